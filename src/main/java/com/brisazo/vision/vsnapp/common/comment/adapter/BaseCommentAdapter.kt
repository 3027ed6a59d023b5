/*
 * Backs a sectioned comment list in which each group has a title header and a content row built
 * from `data[group]`. When the base content count equals `emptyThreshold`, every content row
 * switches to a placeholder type, and tapping the placeholder calls `onLoadMore`.
 * `CommentViewHolder.bind` stores the comment and `CommentActionListener`, then wires click
 * handlers that read those fields at tap time. It also fills the avatar, likes, text spans, first
 * image and a nested reply list. Subclasses change layouts, the empty threshold, reply visibility,
 * the comment type string and the content holder through the open members.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeCountLightTextColor
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateLight
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseHeaderAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.ConfirmListener
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.brisazo.vision.vsnapp.videodetail.newcomment.defaultSize
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.brisazo.vision.vsnapp.videodetail.newcomment.CommentReplayRvAdapter
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer

open class BaseCommentAdapter : BaseHeaderAdapter<String, RecyclerView.ViewHolder, NewComment, RecyclerView.ViewHolder>() {

    /**
     * View type reported for every content row while `isListEmpty` is true;
     * `createContentViewHolder` checks for it to build the placeholder instead of a comment row.
     */
    private val emptyViewType = 111

    /**
     * Passed into every `CommentViewHolder.bind` and read by `EmptyViewHolder` when its button is
     * tapped, so while it is null, rows show plain text and taps call nothing.
     */
    var commentListener: CommentActionListener? = null
        private set

    open val headerLayoutRes : Int
        get() = R.layout.item_comment_common_title

    open val contentLayoutRes: Int
        get() = R.layout.item_comment_common_content

    open val emptyLayoutRes: Int
        get() = R.layout.item_comment_common_empty

    /**
     * Base content count at which the list counts as empty; with the default 0, a list with no
     * comments shows the placeholder, and a subclass returning 1 makes a single base row count as
     * empty.
     */
    open val emptyThreshold: Int
        get() = 0

    /**
     * Called per content row with the group and the row type from `bindContentViewHolder`; false
     * hides the nested reply list.
     */
    open fun shouldShowReplies(groupIndex: Int, childIndex: Int): Boolean = true

    open val commentType : String
        get() = ""

    /**
     * Only when this is true and the list is empty does `getContentItemCount` add one slot for the
     * placeholder.
     */
    private var showHeader = false

    /**
     * Example: with `showHeader` true, `emptyThreshold` 0 and no base rows, the count is 0 + 1 =
     * 1, and `getContentViewType` gives that row `emptyViewType`.
     */
    override fun getContentItemCount(): Int {
        return if (showHeader && isListEmpty) super.getContentItemCount() + 1
        else super.getContentItemCount()
    }

    /**
     * While `isListEmpty` holds, every content position reports `emptyViewType` whatever its group
     * and index.
     */
    override fun getContentViewType(group: Int, index: Int): Int {
        return if (isListEmpty) {
            emptyViewType
        } else {
            super.getContentViewType(group, index)
        }
    }

    /**
     * Only `CommentHeaderViewHolder` rows get a title; a null header is shown as empty text.
     */
    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, group: Int, type: Int) {
        if (holder is CommentHeaderViewHolder) {
            holder.bindTitle(getHeader(group) ?: "")
        }
    }

    /**
     * The group picks the comment from `data` and is passed as its position; the type argument
     * serves both as the header lookup key and as the child index for `shouldShowReplies`.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, group: Int, type: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(
                    data[group],
                    group,
                    findHeaderAt(type),
                    commentType,
                    shouldShowReplies(group, type),
                    commentListener
            )
        }
    }

    override fun createHeaderViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommentHeaderViewHolder(parent.inflateLayout(headerLayoutRes))
    }

    /**
     * Only the placeholder type is handled here; every other type goes to
     * `createContentViewHolder2`, which subclasses override for their own rows.
     */
    override fun createContentViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == emptyViewType) EmptyViewHolder(parent.inflateLayout(emptyLayoutRes), this)
        else createContentViewHolder2(parent, type)
    }

    /**
     * Reads the base count rather than `getContentItemCount`, so the extra placeholder slot never
     * changes the result.
     */
    val isListEmpty: Boolean
        get() = super.getContentItemCount() == emptyThreshold

    open fun createContentViewHolder2(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return BaseCommentAdapter.CommentViewHolder(parent.inflateLayout(contentLayoutRes))
    }

    /**
     * Holds one comment row and also serves as the `ReportCallback` of its more-options dialog,
     * turning report callbacks into listener calls on the bound comment.
     */
    open class CommentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ReportCallback {

        private val lineView: View? = (containerView.findViewById(R.id.comment_bottom_line) as View?)
        /**
         * Hook for subclasses to hide the bottom divider by row position; the base version always
         * shows it.
         */
        open fun isBottomLineVisible(position: Int): Boolean = true
        open fun canShowExcellentFlag(): Boolean = false

        var comment: NewComment? = null
            private set
        var listener: CommentActionListener? = null
            private set
        /**
         * The comment and listener are stored before `bindClickListeners` because every handler
         * reads these fields when tapped, not when registered. Each view here is cast without a
         * null check, so the content layout must contain all these ids or binding throws.
         */
        open fun bind(comment: NewComment,
                      position: Int,
                      tagInfo: String?,
                      commentType: String,
                      shouldShowReplay:Boolean,
                      commentListener: CommentActionListener?) {
            this.comment = comment
            this.listener = commentListener
            bindClickListeners()
            // Local comments get no reply button; the container click also skips opening replies
            // for this status.
            if (comment.status == "local") {
                hideView(findViewCached(R.id.tv_reply) as TextView)
            } else {
                showView(findViewCached(R.id.tv_reply) as TextView)
            }

            (findViewCached(R.id.tag_user_name) as TagUserName).setCircleDynamicDetail(comment)

            findViewCached(R.id.comment_bottom_line)?.setViewVisible(isBottomLineVisible(position))

            (findViewCached(R.id.iv_head) as BigVAvatar).bind(comment.user?.avatar, comment.user?.vipType ?: 0, false)
            setNumText(findViewCached(R.id.tv_like_num) as TextView, comment.likeCount)
            setLikeIconStateLight(comment.isLiked, findViewCached(R.id.icon_like) as IconFontView)
            setLikeCountLightTextColor(comment.isLiked, findViewCached(R.id.tv_like_num) as TextView)
            bindImages(comment)
            // Without a CommentActionListener the text is shown plainly, with no clickable spans.
            val contentView = findViewCached(R.id.tv_content) as TextView
            if (commentListener != null) {
                bindContent(contentView, comment, commentListener)
            } else {
                contentView.setViewVisible(!TextUtils.isEmpty(comment.content?.text))
                contentView.text = comment.content?.text
            }
            (findViewCached(R.id.tv_date) as TextView).text = comment.createDateTime.formatTimeForApp()
            // When the adapter hides replies, the nested list is hidden even if the comment has
            // parents.
            if (shouldShowReplay) {
                bindReplies(comment, commentListener, containerView)
            } else {
                hideView(findViewCached(R.id.replay_rv) as FixedRecyclerView)
            }
            (findViewCached(R.id.iv_homework_good_flag) as ImageView).setViewVisible(canShowExcellentFlag() && comment.isExcellent == true)

        }

        /**
         * Runs on every bind and replaces the earlier listeners, so a recycled holder keeps no
         * handlers from a previous row.
         */
        open fun bindClickListeners() {
            containerView.setOnClickListener {
                comment?.let {
                    // A comment with this status only shows a toast; any other status except local
                    // opens the reply list tagged as a main-comment tap with an empty extra list.
                    if (comment?.status == "审核不通过") {
                        AppToast.showToast("不可回复已删除内容")
                    } else {
                        if (comment?.status != "local") {
                            listener?.onReplyListShow(it, "主评论", arrayListOf())
                        }
                    }
                }
            }

            (findViewCached(R.id.tv_reply) as TextView).setOnClickListener {
                comment?.let {
                    listener?.onReplyListShow(it, "回复按钮", arrayListOf())
                }
            }

            val likeContainer = findViewCached(R.id.like_container)
            // The toggle runs in the animation's end callback, so the model's `isLiked` and
            // `likeCount` change only after the bounce finishes. The listener is then told with
            // the already-toggled comment. `this@run` is the comment bound when tapped, and the
            // non-null assertion throws if the layout lacks the container.
            likeContainer!!.setOnClickListener {
                comment?.run {
                    val animatorSet = createScaleBounceSet(findViewCached(R.id.icon_like) as IconFontView).apply {
                        val callbackListener = AnimatorCallbackListener()
                        callbackListener.setEndListener {
                            this@run.isLiked = !this@run.isLiked
                            // 这里先处理，image的点赞状态，然后处理like count
                            setLikeIconStateLight(this@run.isLiked, findViewCached(R.id.icon_like) as IconFontView)
                            this@run.likeCount = updateLikeCount(this@run.isLiked, findViewCached(R.id.tv_like_num) as TextView, this@run.likeCount)
                            // 处理点赞数的文字颜色
                            setLikeCountLightTextColor(this@run.isLiked, findViewCached(R.id.tv_like_num) as TextView)

                            listener?.onCommentTagClick(this@run, "评论")
                        }
                        addListener(callbackListener)
                    }

                    animatorSet.start()
                }
            }

            (findViewCached(R.id.iv_pic) as RoundedImageView).setOnClickListener {
                comment?.let {
                    listener?.let { commentListener ->
                        val url = it.content?.originImages?.getOrNull(0) ?: it.content!!.images!![0]
                        commentListener.imageClick(listOf(url), 0, it)
                    }
                }
            }
            (findViewCached(R.id.iv_reply_more_option) as IconFontView).setOnClickListener {
                // `onCommentDelete` is called before the options dialog opens, on every tap of
                // this icon.
                comment?.let {
                    listener?.onCommentDelete(it)
                    showCommentDialog(containerView.context, it)
                }
            }

            findViewCached(R.id.anchor_info_view)!!.setOnThrottleClickListener {
                comment?.let {
                    listener?.anchorInfoClick(it)
                }
            }

            (findViewCached(R.id.tag_user_name) as TagUserName).listener = object : ConfirmListener {
                override fun onConfirmed() {
                    listener?.onRefresh()

                }

                override fun onCancelled() {
                    comment?.let {
                        listener?.anchorInfoClick(it)
                    }
                }
            }
        }

        /**
         * Builds a new `CommentReplayRvAdapter` on each bind from the comment's parents, so reply
         * state does not carry between recycled rows.
         */
        private fun bindReplies(comment: NewComment, commentListener: CommentActionListener?, container: View) {
            if (!comment.parents.isNullOrEmpty()) {
                val replyText = findViewCached(R.id.replay_rv) as FixedRecyclerView
                showView(replyText)
                val replyRvAdapter = CommentReplayRvAdapter(commentListener)
                replyRvAdapter.replyComment = comment

                (findViewCached(R.id.replay_rv) as FixedRecyclerView).apply {
                    // Vertical scrolling is turned off so the nested list does not scroll on its
                    // own inside the outer list.
                    layoutManager = object : LinearLayoutManager(container.context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    adapter = replyRvAdapter
                }
                if (comment.parents.isNullOrEmpty().not()) {
                    // The cast requires `parents` to be a `MutableList` at runtime.
                    replyRvAdapter.addCollapsedComments(comment.parents as MutableList<NewComment>)
                }

                // When the reply adapter invokes this callback, the listener retries first and the
                // adapter is then refilled with a fresh copy of all parents.
                replyRvAdapter.hideClickCallback = {
                    commentListener?.onRetry()
                    replyRvAdapter.setData(comment.parents!!.toMutableList())
                }
            } else {
                hideView(findViewCached(R.id.replay_rv) as FixedRecyclerView, true)
            }
        }


        /**
         * Only the first image is shown, with the first entries of the width and height lists,
         * which may be null; a null or empty URL hides the view.
         */
        private fun bindImages(newComment: NewComment) {
            val picUrl = newComment.content?.images?.getOrNull(0)
            if (picUrl.isNullOrEmpty()) {
                hideView(findViewCached(R.id.iv_pic) as RoundedImageView, true)
            } else {
                showView(findViewCached(R.id.iv_pic) as RoundedImageView)
                loadExpressionImage(picUrl,
                        newComment.content?.imageWidth?.getOrNull(0),
                        newComment.content?.imageHeight?.getOrNull(0),
                        findViewCached(R.id.iv_pic) as RoundedImageView,
                        expectWidth = defaultSize)
            }
        }

        /**
         * A null context shows nothing; the holder becomes the dialog's listener so the report
         * overrides below receive its results.
         */
        private fun showCommentDialog(context: Context?, newComment: NewComment) {
            context?.let {
                CommentMoreOptionDialog(it, null).apply {
                    listener = this@CommentViewHolder
                    setData(newComment)
                    show()
                }
            }
        }

        override fun onReportSubmit(data: IReportData) {
            super.onReportSubmit(data)
        }

        /**
         * Report targets are forwarded as link clicks on the bound comment.
         */
        override fun onReportTarget(target: String) {
            comment?.let {
                listener?.onCommentLinkClick(it, target)
            }
        }

        /**
         * Report content is forwarded as a mention click on the bound comment.
         */
        override fun onReportContent(content: String) {
            comment?.let {
                listener?.onCommentMentionClick(it, content)
            }
        }


        /**
         * Per-holder lookup cache keyed by view id; the views belong to `containerView`, which a
         * holder keeps for life, so entries stay valid across rebinds.
         */
        private var viewCache: SparseArray<View>? = null

        fun findViewCached(id: Int): View? {
            val cache = viewCache
                    ?: SparseArray<View>().also {
                        viewCache = it
                    }

            // A missing view stores null, so the next lookup for that id searches again.
            return cache[id] ?: containerView.findViewById<View>(id).also {
                cache[id] = it
            }
        }

        /**
         * Spanned text is cached on the model in `content.spanText`. The first bind builds stock
         * spans, mention spans and expression images, and later binds reuse the stored result
         * without rebuilding, so its clickable spans keep the listener given on that first build.
         */
        fun bindContent(container: TextView, comment: NewComment, commentClickLis: CommentActionListener) {

            if (!TextUtils.isEmpty(comment.content?.text)) {
                showView(container)
                val contentText = comment.content?.spanText ?: SpanTextBuilder.buildStockText(
                        comment.content?.text ?: "",
                        comment.stocks,
                        onStockClick = { stock -> commentClickLis.onStockClick(stock) })
                        .run {
                            SpanTextBuilder.applyCommentMentions(this, comment.content?.at, commentClickLis)
                            ExpressionSpanner.buildSpannedText(container.context, this, container.textSize)
                        }.run {
                            comment.content?.spanText = this
                            this
                        }

                // Needed for the clickable stock and mention spans to receive taps.
                container.movementMethod = LinkMovementMethod.getInstance()
                container.text = contentText
            } else {
                hideView(container, true)
            }
        }
    }

    /**
     * Placeholder row; it keeps the adapter rather than the listener so a tap reads whatever
     * `commentListener` holds at click time.
     */
    class EmptyViewHolder(override val containerView: View, val adapter: BaseCommentAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            (findViewCached(R.id.tv_send_comment) as TextView).setOnClickListener {
                // Calls `onLoadMore` on the adapter's listener; nothing happens while it is null.
                adapter.commentListener?.onLoadMore()
            }
        }

        private var viewCache: SparseArray<View>? = null

        /**
         * Same id cache as in `CommentViewHolder`.
         */
        fun findViewCached(id: Int): View? {
            val cache = viewCache
                    ?: SparseArray<View>().also {
                        viewCache = it
                    }

            return cache[id] ?: containerView.findViewById<View>(id).also {
                cache[id] = it
            }
        }
    }

    class CommentHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * If the layout has no title view, the nullable cast makes this a no-op.
         */
        fun bindTitle(title: String) {
            (itemView.findViewById(R.id.tv_common_title) as TextView?)?.text = title
        }

    }
}
