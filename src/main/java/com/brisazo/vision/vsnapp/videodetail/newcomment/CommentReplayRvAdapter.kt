/*
 * Shows a comment's replies as a RecyclerView list, either in full or collapsed to a short
 * preview. setData replaces the list and clears the collapsed state, while addCollapsedComments
 * appends either every reply or, for three or more, a three-row preview whose floor numbers go
 * into commentPositions. When collapsed, getItemViewType turns the second-to-last row into an
 * expand row whose click calls hideClickCallback. Each comment row is filled by
 * CommentHolder.bindComment and bindImage, and its reply, like, image and user-tag clicks are
 * passed to listener, with replyComment's target copied onto the tapped reply first.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeCountLightTextColor
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateLight
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ConfirmListener
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer

class CommentReplayRvAdapter(listener: CommentActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through the constructor; rows read it at click time, so a null listener makes those
     * clicks do nothing beyond local UI changes.
     */
    var listener: CommentActionListener? = listener
        private set
    /**
     * When its target is non-null, that target is written onto a reply right before a row or image
     * click is handed to listener.
     */
    var replyComment: NewComment? = null
    private val items: MutableList<NewComment> = mutableListOf()
    /**
     * True only after addCollapsedComments got three or more replies; it switches both the row
     * type and the floor-number source.
     */
    private var collapsed: Boolean = false

    private val viewTypeHide = 1001
    private val viewTypeComment = 1002

    fun setData(list: MutableList<NewComment>) {
        this.items.clear()
        this.items.addAll(list)
        // A full list is not collapsed, so bindComment numbers floors as position + 1.
        collapsed = false
        notifyDataSetChanged()
    }

    var hideClickCallback: (() -> Unit)? = null

    fun addCollapsedComments(list: List<NewComment>) {
        // For five replies the preview adds replies 0, 1 and 4, giving three rows.
        if (list.size >= 3) {
            collapsed = true
            //两条展示的信息和最后一条信息
            items.add(list[0])
            items.add(list[1])
            items.add(list[list.size - 1])
            //设置楼号
            commentPositions.add(1)
            commentPositions.add(2)
            commentPositions.add(list.size)
        } else {
            collapsed = false
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Read only while collapsed, at index position in bindComment, so it has to line up with
     * items.
     */
    private val commentPositions = mutableListOf<Int>()
    override fun getItemViewType(position: Int): Int {
        // With three preview rows, row 1 (items.size - 2) is drawn as the expand row instead of
        // the reply stored there.
        return if (position == items.size - 2 && collapsed) {
            viewTypeHide
        } else {
            viewTypeComment
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HideCommentHolder) {
            holder.itemView.setOnClickListener {
                hideClickCallback?.invoke()
            }
        }
        if (holder is CommentHolder) {
            val bottomLine = holder.containerView.findViewById<View>(R.id.bottom_line)
            // Hides the divider only under the last row.
            bottomLine.visibleIf(position != itemCount - 1)
            holder.bindComment(items[position], position, commentPositions, collapsed, listener)
            holder.itemView.setOnClickListener {
                // Replies with this status can't be answered; a toast is shown and listener is not
                // called.
                if (items[position].status == "审核不通过") {
                    AppToast.showToast("不可回复已删除内容")
                    return@setOnClickListener
                }
                //设置父评论信息并且本地绑定
                if (replyComment?.target != null) {
                    replyComment!!.target?.apply {
                        items[position].target = this
                    }
                }
                // Also passes every reply shown above the tapped one, as a subList view of items.
                listener?.onReplyListShow(items[position], "引用评论", items.subList(0, position))
            }
            holder.containerView.findViewById<View>(R.id.rv_item_like_container).setOnClickListener {
                val likeIcon = holder.containerView.findViewById<IconFontView>(R.id.rv_item_icon_like)
                val animatorSet = likeIcon.createScaleBounceSet()
                animatorSet.addListener(AnimatorCallbackListener().apply {
                    // State changes wait for the bounce animation to end; position is the one
                    // captured when the row was bound.
                    onEnd {
                        items[position].isLiked = !items[position].isLiked
                        setLikeIconStateLight(items[position].isLiked,
                            holder.containerView.findViewById<IconFontView>(R.id.rv_item_icon_like))
                        // updateLikeCount returns the new count, which is stored back so later
                        // binds show it.
                        items[position].likeCount =
                            updateLikeCount(items[position].isLiked, holder.containerView.findViewById<TextView>(R.id.rv_item_tv_like_num), items[position].likeCount)
                        setLikeCountLightTextColor(items[position].isLiked,
                            holder.containerView.findViewById<TextView>(R.id.rv_item_tv_like_num))

                        // Notified after the local like state, count and color are already
                        // updated.
                        this@CommentReplayRvAdapter.listener?.onCommentTagClick(items[position], "引用评论")
                    }
                })
                animatorSet.start()
            }
            bindImage(position, holder)
            val tagUserName = holder.containerView.findViewById<TagUserName>(R.id.tag_user_name)
            // Only a cancel from the tag is forwarded, as anchorInfoClick with false; confirm does
            // nothing.
            tagUserName.listener = object : ConfirmListener {
                override fun onCancelled() {
                    listener?.anchorInfoClick(items[position], false)
                }

                override fun onConfirmed() {

                }
            }
            
        }
    }

    private fun bindImage(position: Int, holder: CommentHolder) {
        // Only the first image is used; a null or empty URL hides the image view and skips the
        // click listener and loading.
        val iUrl = items[position].content?.images?.getOrNull(0)
        if (iUrl.isNullOrEmpty()) {
            (holder.findViewCached(R.id.iv_pic) as ImageView).hide()
            return
        }
        val iWidth = items[position].content?.imageWidth?.getOrNull(0)
        val iHeight = items[position].content?.imageHeight?.getOrNull(0)
        (holder.findViewCached(R.id.iv_pic) as ImageView).show()
        (holder.findViewCached(R.id.iv_pic) as ImageView).setOnClickListener {
            if (replyComment?.target != null) {
                replyComment!!.target?.apply {
                    items[position].target = this
                }
            }
            listener?.apply {
                // Opens the original-size image when present, else the displayed URL.
                val originUrl = items[position].content?.originImages?.getOrNull(0) ?: iUrl
                this.imageClick(listOf(originUrl),
                        0, fromLiveRoom = true)
            }
        }
        // Loads into the image view with 90f passed as both the size argument and maxHeight.
        CommentImageLoader.loadExpressionImage(iUrl, iWidth, iHeight, holder.findViewCached(R.id.iv_pic) as ImageView, 90f, maxHeight = 90f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeHide) {
            HideCommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_hide_layout, parent, false))
        } else {
            CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.new_comment_rv_rv_item, parent, false))
        }
    }

    class HideCommentHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer


    class CommentHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindComment(
            comment: NewComment,
            position: Int,
            commentPositionList: List<Int>,
            collapsed: Boolean,
            listener: CommentActionListener?
        ) {
            // The collapsed floor numbers apply only when commentPositions has entries; otherwise
            // positions count from 1.
            if (collapsed && commentPositionList.isNotEmpty()) {
                (findViewCached(R.id.replay_comment_lou_index) as TextView).text = "${commentPositionList[position]}"
            } else {
                (findViewCached(R.id.replay_comment_lou_index) as TextView).text = "${position + 1}"
            }
            (findViewCached(R.id.tag_user_name) as TagUserName).setReplayComment(comment)

            val stockText = comment.content?.text
            if (!stockText.isNullOrEmpty()) {
                // The built span text is cached on the comment's content, so later binds reuse it
                // instead of rebuilding and re-attaching the stock click handler.
                var spanTextBuilder = comment.content?.spanText
                if (spanTextBuilder == null) {
                    spanTextBuilder = SpanTextBuilder.buildStockText(comment.content?.text.orEmpty(), comment.stocks) { stock ->
                        listener?.onStockClick(stock)
                    }
                    comment.content?.spanText = spanTextBuilder
                }
                (findViewCached(R.id.rv_item_tv_content) as TextView).text = ExpressionSpanner.buildSpannedText(itemView.context, spanTextBuilder, (findViewCached(R.id.rv_item_tv_content) as TextView).textSize)
                (findViewCached(R.id.rv_item_tv_content) as TextView).movementMethod = LinkClickMovementMethod
                (findViewCached(R.id.rv_item_tv_content) as TextView).show()
            } else {
                (findViewCached(R.id.rv_item_tv_content) as TextView).hide()
            }
            (findViewCached(R.id.rv_item_tv_date) as TextView).text = comment.createDateTime.formatTimeForApp()
            setLikeIconStateLight(comment.isLiked, findViewCached(R.id.rv_item_icon_like) as IconFontView)
            setLikeCountText(findViewCached(R.id.rv_item_tv_like_num) as TextView, comment.likeCount)
            setLikeCountLightTextColor(comment.isLiked, findViewCached(R.id.rv_item_tv_like_num) as TextView)
        }

        fun setLikeCountText(numView: TextView, like: Int) {
            // Count text comes from formatTenThousands.
            numView.text = like.formatTenThousands()
        }

        /**
         * Created lazily on the first lookup and kept for the life of this holder.
         */
        private var viewCache: SparseArray<View>? = null

        // 按 id 缓存已查找到的子 View
        fun findViewCached(id: Int): View? {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view: View? = viewCache!!.get(id)
            // A missing id stores null, which reads back as a miss, so it is looked up again on
            // every call.
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!!.put(id, view)
            }
            return view
        }

    }

}
