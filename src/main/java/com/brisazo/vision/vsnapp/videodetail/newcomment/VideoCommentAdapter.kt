/*
 * Shows a comment thread in a RecyclerView as one flat list, where each top-level comment is
 * followed directly by its replies. Loaded pages pass through flattenReplies, which gives every
 * reply childFlag and a parentLocalRef to its top-level comment. childFlag then picks the row
 * type, and so the holder, in getItemViewType and onCreateViewHolder. Single new comments go
 * through insertReply, which keeps that order and also adds the reply to its parent's replies
 * list. Top-level rows are bound by VideoCommentHolder, which sends taps, likes and dialog choices
 * to the listener set by setCommentCallback.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setHidden
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibility
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.databinding.ItemVideoCommentBinding
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateLight
import com.brisazo.vision.vsnapp.ktx.updateLikeNumAndColor
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.square.point.PointCommentReplayAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.TagUserNameListener
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.belromex.expression.keyboard2.ExpressionSpanner

open class VideoCommentAdapter : BaseAdapter<NewComment, RecyclerView.ViewHolder>() {

    /**
     * Passed to the holder on every bind, so a new listener reaches each row only when that row is
     * bound again.
     */
    private var callback: CommentActionListener? = null

    /**
     * 把回复展开到列表中，紧跟在所属评论之后
     */
    private fun flattenReplies(list: List<NewComment>): List<NewComment> {
        // For input [A with replies a1, a2; B] the result is [A, a1, a2, B]. The reply objects are
        // changed in place, so they stay shared with their parent's replies list.
        val temp = ArrayList<NewComment>()
        list.forEach { entry ->
            temp.add(entry)
            entry.replies?.also { replies ->
                if (replies.isNullOrEmpty().not()) {
                    replies.forEach {
                        it.childFlag = true
                        it.parentLocalRef = entry
                    }
                    temp.addAll(entry.replies!!)
                }
            }
        }
        return temp
    }

    /**
     * Both appendData and replaceData flatten first, so each loaded reply sits right after its
     * comment, which findReplyInsertIndex relies on.
     */
    override fun appendData(datas: List<NewComment>) {
        super.appendData(flattenReplies(datas))
    }

    override fun replaceData(datas: List<NewComment>) {
        super.replaceData(flattenReplies(datas))
    }

    /**
     * 插入一条评论，一级评论插在最前面，二级评论插在所属一级评论的回复末尾。
     * @return true 插入成功。
     */
    open fun insertReply(item: NewComment): Boolean {
        // A parentId of 0 marks a top-level comment, which keeps index 0 and goes to the top of
        // the list.
        var insertIndex = 0
        if (item.parentId != 0L) {
            // Only a comment whose id matches parentId can be a parent. If no row matches,
            // indexOfFirst returns -1 and the reply is not inserted.
            val parentIndex = data.indexOfFirst { item.parentId == it.id.toLong() }
            if (parentIndex < 0) return false
            item.childFlag = true
            val parent = data[parentIndex]
            if (parent.childFlag) {
                // 回复的是二级评论，挂到它所属的一级评论下
                insertIndex = findReplyInsertIndex(parentIndex)
                linkToParent(item, parent.parentLocalRef)
            } else {
                // Starting one past the top-level comment skips its existing replies. A reply to A
                // in [A, a1, a2, B] also gets index 3, and a reply to B gets 4, the list size.
                insertIndex = findReplyInsertIndex(parentIndex + 1)
                linkToParent(item, parent)
            }
        }
        // The list changes before notifyItemInserted, so the RecyclerView reads the new row at
        // insertIndex. It then scrolls there so the new comment is visible.
        data.add(insertIndex, item)
        onDataChanged()
        notifyItemInserted(insertIndex)
        getRecyclerView()?.scrollToPosition(insertIndex)
        return true
    }

    /**
     * 构造父子关系
     */
    protected fun linkToParent(child: NewComment, parent: NewComment?) {
        // With a null parent, such as a reply-of-reply whose parentLocalRef is null, insertReply
        // still inserts the row, but no link is made.
        parent ?: return
        child.parentLocalRef = parent
        if (parent.replies == null) {
            parent.replies = ArrayList<NewComment>()
        }
        parent.replies!!.add(child)
    }

    /**
     * 指定插入位置，寻找子评论的插入下标
     */
    protected fun findReplyInsertIndex(index: Int): Int {
        val list = data
        // A negative start is raised to 0. A start at or past size returns size, which means
        // append at the end.
        var position = index.coerceAtLeast(0)
        val size = list.size
        // 跳过连续的二级评论
        while (position < size && list[position].childFlag) {
            position++
        }
        // Both branches give size when the loop runs off the end, so the result is always in
        // 0..size and valid for add.
        return position.takeIf { it < size } ?: data.size
    }

    fun setCommentCallback(listener: CommentActionListener?) {
        callback = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is a top-level comment and type 1 is a reply; onCreateViewHolder maps them to the
        // two holder classes.
        return if (data[position].childFlag) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are checked by class, so a holder of any other class is left unbound.
        if (holder is VideoCommentHolder) {
            holder.bindComment(data[position], callback)
        } else if (holder is PointCommentReplayAdapter.CommentViewHolder) {
            // Replies also receive their top-level comment, taken from the parentLocalRef set by
            // flattenReplies or linkToParent.
            holder.bind(data[position], data[position].parentLocalRef, callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_video_comment, parent, false)
                VideoCommentHolder(view)
            }

            else -> {
                val view = parent.inflateLayout(R.layout.item_point_common_replay_child)
                PointCommentReplayAdapter.CommentViewHolder(view)
            }
        }
    }

    /**
     * Keeps the bound comment and listener in fields, so the report dialog callbacks below can act
     * on the row's current comment.
     */
    class VideoCommentHolder(containerView: View) : RecyclerView.ViewHolder(containerView), ReportCallback {
        private val binding: ItemVideoCommentBinding = ItemVideoCommentBinding.bind(containerView)
        private var comment: NewComment? = null
        private var callback: CommentActionListener? = null

        /**
         * Reads the stored comment, so it is correct only after bindComment has set that field;
         * bindContent depends on this order.
         */
        private val isRewardComment: Boolean
            get() = comment?.subTargetType == "REWARD"

        /**
         * A null context shows nothing. The holder itself is the dialog's listener, so its choices
         * come back through onReportTarget and onReportContent.
         */
        private fun showReportDialog(context: Context?, comment: NewComment) {
            context?.also {
                CommentMoreOptionDialog(it, null).apply {
                    listener = this@VideoCommentHolder
                    setData(comment)
                    show()
                }
            }
        }

        /**
         * Only the first image is shown. A null list, a missing first entry or an empty string
         * hides the cover.
         */
        private fun bindImages(comment: NewComment, callback: CommentActionListener?) {
            val images = comment.content?.images
            val firstImage = images?.getOrNull(0)

            if (firstImage.isNullOrEmpty()) {
                binding.imageCover.setHidden(true)
                return
            }

            binding.imageCover.show()
            binding.imageCover.setOnClickListener {
                // A tap opens the full-size first image when originImages has one; otherwise it
                // opens the displayed image, at index 0.
                callback?.imageClick(
                    listOf(comment.content?.originImages?.getOrNull(0) ?: firstImage), 0, comment
                )
            }
            loadExpressionImage(
                firstImage,
                comment.content?.imageWidth?.getOrNull(0),
                comment.content?.imageHeight?.getOrNull(0),
                binding.imageCover,
                expectWidth = defaultSize,
                smallWidth = 80f
            )
        }

        override fun onReportTarget(item: String) {
            // Does nothing until a comment has been bound.
            comment?.also { callback?.onCommentLinkClick(it, item) }
        }

        override fun onReportContent(item: String) {
            comment?.also { callback?.onCommentMentionClick(it, item) }
        }

        fun bindComment(comment: NewComment, callback: CommentActionListener?) {
            this.comment = comment
            this.callback = callback
            // The divider above the row is hidden only at the first adapter position.
            binding.commentTopLine.setVisibility(bindingAdapterPosition != 0)
            itemView.setOnClickListener {
                // A row tap opens the reply list, with two exceptions: status local ignores the
                // tap, and the other listed status shows a toast instead.
                when {
                    comment.status == "审核不通过" -> AppToast.showToast("不可回复已删除内容")
                    comment.status == "local" -> {
                    }
                    else -> callback?.onReplyListShow(comment, "主评论", ArrayList())
                }
            }
            if (comment.status == "local") {
                binding.replyCountText.setVisible()
            } else {
                binding.replyCountText.show()
            }
            binding.replyCountText.setOnClickListener {
                callback?.onReplyListShow(comment, "回复按钮", ArrayList())
            }

            binding.avatar.bindUrl(
                comment.user?.avatar,
                comment.user?.vipType ?: 0,
                false,
                pendantUrl = comment.user?.pendantImage
            )
            binding.userName.setVideoComment(comment)
            setLikeIconStateLight(comment.isLiked, binding.iconAction)
            updateLikeNumAndColor(
                comment.isLiked, binding.likeCountText, comment.likeCount, ""
            )

            binding.iconAction.setOnClickListener {
                createScaleBounceSet(binding.iconAction).apply {
                    addListener(AnimatorCallbackListener().apply {
                        // The state changes only when the bounce animation ends. The count is
                        // clamped: unliking at 0 stays 0, and liking at 4 gives 5.
                        setEndListener {
                            comment.isLiked = !comment.isLiked
                            setLikeIconStateLight(comment.isLiked, binding.iconAction)
                            comment.likeCount =
                                if (comment.isLiked) comment.likeCount + 1 else (comment.likeCount - 1).coerceAtLeast(0)
                            updateLikeNumAndColor(
                                comment.isLiked, binding.likeCountText, comment.likeCount, ""
                            )
                            // The listener is told after the local update, so the comment already
                            // holds its new like state.
                            callback?.onCommentTagClick(comment, "评论")
                        }
                    })
                    start()
                }
            }

            bindImages(comment, callback)
            bindContent(binding.contentText, comment, callback!!)
            binding.timeText.text = comment.createDateTime.formatTimeForApp()

            binding.iconMore.setOnClickListener {
                callback?.onCommentDelete(comment)
                showReportDialog(this@VideoCommentHolder.itemView.context, comment)
            }

            binding.avatar.clickWithDelay {
                callback?.anchorInfoClick(comment)
            }
            binding.userName.listener = object : TagUserNameListener {
                override fun onCancelled() {
                    callback?.anchorInfoClick(comment)
                }

                override fun onConfirmed() {
                    callback?.onRefresh()
                }

            }
        }

        fun bindContent(
            content: TextView, comment: NewComment, commentClickLis: CommentActionListener
        ) {
            // Empty or null text hides the view and returns early, so the text, color and movement
            // method stay as a previous bind left them.
            if (TextUtils.isEmpty(comment.content?.text)) {
                content.setHidden(true)
                return
            } else if (isRewardComment) {
                content.text = comment.content?.text
                content.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.color_FF7C05
                    )
                )
                content.show()
            } else {
                // The color is set on every normal bind because a recycled view may still carry
                // the reward color.
                content.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.comment_content
                    )
                )
                // A cached spanText is reused as it is. Otherwise the text is built with stock
                // links, mention spans are added, and the result is stored in content.spanText so
                // later binds skip this work. The also call applies only to newly built text,
                // because it binds tighter than the elvis operator.
                val text = (comment.content?.spanText ?: let {
                    (comment.content?.text ?: "").let { text ->
                        SpanTextBuilder.buildStockText(text, comment.stocks) { stock ->
                            commentClickLis.onStockClick(stock)
                        }
                    }
                }.also {
                    SpanTextBuilder.applyCommentMentions(it, comment.content?.at, commentClickLis)
                    comment.content?.apply { spanText = it }
                })
                // Needed so the clickable stock and mention spans receive taps.
                content.movementMethod = LinkMovementMethod.getInstance()
                // Expression spans are rebuilt on every bind over the cached span text, sized to
                // the view's text size.
                content.text = ExpressionSpanner.buildSpannedText(itemView.context, text, content.textSize)
                content.show()
            }
        }
    }
}
