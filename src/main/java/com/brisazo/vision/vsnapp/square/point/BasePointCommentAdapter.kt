/*
 * Shows comments and their direct replies in one flat RecyclerView list, built on
 * BaseHeaderAdapter's header and content slots. Each incoming page passes through expandReplies,
 * which places every reply right after its parent and marks it with childFlag and parentLocalRef.
 * insertComment uses those marks to find where a new reply belongs, and it keeps totalCount in
 * step. CommentViewHolder binds one row by staging visibility and size changes in a ConstraintSet
 * cloned at creation, applies that set once at the end of bindComment, and forwards taps to the
 * shared CommentActionListener. When the content count equals getBaseItemCount, rows are typed
 * EMPTY_VIEW_TYPE and built as EmptyViewHolder.
 */
package com.brisazo.vision.vsnapp.square.point

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.ktx.calcCardSize
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateLight
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.showImage
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseHeaderAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.TagUserNameListener
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.belromex.expression.data.Expression
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer

/**
 * Header slots hold String titles and content slots hold NewComment rows. Subclasses change
 * layouts, header count, base item count and reply type through the open methods.
 */
open class BasePointCommentAdapter : BaseHeaderAdapter<String, RecyclerView.ViewHolder, NewComment, RecyclerView.ViewHolder>() {

    /**
     * Count of flattened rows (each comment plus its replies) from the last updateTotalCount call,
     * raised by insertComment for each reply position it adds. Top-level inserts are placed at
     * getHeaderCount() + totalCount.
     */
    var totalCount = 0
        private set

    /**
     * Counts insertComment calls since the last replaceData, which resets it to zero; appendData
     * leaves it as it is.
     */
    var commentCount = 0
        private set

    /**
     * When true and the list is empty, getContentItemCount reserves one extra slot so the empty
     * view can show.
     */
    var hasFooter = false

    /**
     * View type for empty-state rows. createContentViewHolder compares against it, so it must
     * differ from every type the base adapter returns for normal rows.
     */
    private val EMPTY_VIEW_TYPE = 111

    /**
     * Offset added to the top-level insert position in insertComment.
     */
    open fun getHeaderCount(): Int = 0

    /**
     * Given to every CommentViewHolder at bind time and read by EmptyViewHolder only when its
     * button is tapped, so it can be set after holders exist.
     */
    var commentListener: CommentActionListener? = null

    /**
     * The inflated layout's root must be a ConstraintLayout, because CommentViewHolder casts it in
     * init.
     */
    open fun createCommentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CommentViewHolder(parent.inflateLayout(getContentLayoutRes()))
    }

    /**
     * isDataEmpty compares the base content count with this value; the default 0 means the list is
     * empty only when it has no rows.
     */
    open fun getBaseItemCount(): Int = 0

    /**
     * Replies are flattened before the base adapter stores the page, so rows already in the list
     * are not changed.
     */
    override fun appendData(datas: List<NewComment>) {
        super.appendData(expandReplies(datas))
    }

    /**
     * Flattens each comment followed by its direct replies, linking every reply to its parent.
     */
    private fun expandReplies(list: List<NewComment>): List<NewComment> {
        val expanded = mutableListOf<NewComment>()

        list.forEach { comment ->
            expanded.add(comment)

            val replies = comment.replies

            if (!replies.isNullOrEmpty()) {
                // Reply objects are changed in place. childFlag is what findNextTopLevelIndex and
                // insertComment test to tell replies from top-level rows. Example: A with replies
                // r1 and r2, then B with none, gives [A, r1, r2, B].
                replies.forEach { reply ->
                    reply.childFlag = true
                    reply.parentLocalRef = comment
                }
                expanded.addAll(replies)
            }
        }

        return expanded
    }

    /**
     * Counts each top-level comment once plus its replies; for three comments with 2, 0 and 1
     * replies the total is 3 + 3 = 6. insertComment uses the result as an insert index, so it
     * should describe the rows that were loaded.
     */
    fun updateTotalCount(datas: List<NewComment>) {
        totalCount = datas.sumBy { parent -> 1 + (parent.replies?.size ?: 0) }
    }

    /**
     * commentCount is reset before the new rows replace the old ones.
     */
    override fun replaceData(datas: List<NewComment>) {
        commentCount = 0
        super.replaceData(expandReplies(datas))
    }

    /**
     * Example: with hasFooter true and no rows, the base count plus one is returned, which gives
     * the empty view a slot.
     */
    override fun getContentItemCount(): Int {
        if (hasFooter && isDataEmpty()) {
            return super.getContentItemCount() + 1
        }
        return super.getContentItemCount()
    }

    /**
     * While the list is empty, every content position gets EMPTY_VIEW_TYPE, so the empty view is
     * the only content row shown.
     */
    override fun getContentViewType(position: Int, headerCnt: Int): Int {
        return if (isDataEmpty()) {
            EMPTY_VIEW_TYPE
        } else {
            super.getContentViewType(position, headerCnt)
        }
    }

    /**
     * A missing title binds as an empty string; holders of any other type are left untouched.
     */
    override fun bindHeaderViewHolder(vh: RecyclerView.ViewHolder, position: Int, widthId: Int) {
        (vh as? CommentHeaderViewHolder)?.bindTitle(getHeader(position) ?: "")
    }

    /**
     * Whether a header exists at this position decides isHeaderCreated, which hides the top
     * divider line under a header.
     */
    override fun bindContentViewHolder(vh: RecyclerView.ViewHolder, position: Int, headerCnt: Int) {
        when (vh) {
            is CommentViewHolder -> {
                vh.bindComment(
                    data[position],
                    position,
                    findHeaderAt(headerCnt),
                    getReplyType(),
                    getHeader(position) != null,
                    commentListener
                )
            }
            is EmptyViewHolder -> {
            }
        }
    }

    /**
     * Passed to bindComment as type; empty by default.
     */
    open fun getReplyType(): String = ""


    override fun createHeaderViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return CommentHeaderViewHolder(parent.inflateLayout(getHeaderLayoutRes()))
    }

    /**
     * The value received is checked against EMPTY_VIEW_TYPE, the type getContentViewType gives
     * while the list is empty; any other value builds a comment row.
     */
    override fun createContentViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        if (position == EMPTY_VIEW_TYPE) {
            return EmptyViewHolder(parent.inflateLayout(getEmptyLayoutRes()), this)
        }
        return createCommentViewHolder(parent)
    }

    // ================= ViewHolder Classes =================

    class CommentHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Does nothing if the layout has no tv_common_title view.
         */
        fun bindTitle(title: String) {
            itemView.findViewById<TextView>(R.id.tv_common_title)?.text = title
        }
    }

    /**
     * Subclasses override this and the two getters below to swap the row, empty and header
     * layouts.
     */
    open fun getContentLayoutRes(): Int = R.layout.item_point_common_replay

    //获取子类布局id
    open fun getEmptyLayoutRes() = R.layout.item_comment_common_empty

    open fun getHeaderLayoutRes() = R.layout.item_point_common_title

    /**
     * Keeps the comment last bound, so click handlers act on whatever row the holder shows now. As
     * a ReportCallback it receives the choices made in the more-options dialog.
     */
    open class CommentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ReportCallback {

        var listener: CommentActionListener? = null

        var comment: NewComment? = null

        private val constraintSet = ConstraintSet()

        /**
         * Set when a stock or mention span is clicked; the tv_content click handler ignores taps
         * that come within 500 ms of it.
         */
        var lastClickTime: Long = 0

        /**
         * The span this holder last built; bindContent reuses a cached span only when it is this
         * same object.
         */
        private var builtSpan: Any? = null

        init {
            // The clone captures the layout's starting constraints. Each bind edits this copy and
            // applies it once, so the root view must be a ConstraintLayout.
            constraintSet.clone(containerView as ConstraintLayout)
        }

        /**
         * Called with the adapter position; subclasses can hide the top line for chosen rows.
         */
        open fun isTopLineVisible(headerPosition: Int): Boolean {
            return true
        }

        /**
         * Off by default, which keeps the excellent tag hidden whatever isExcellent holds.
         */
        open fun isExcellentTagEnabled(): Boolean {
            return false
        }


        /**
         * The bind steps before applyTo only record visibility and size changes in constraintSet,
         * and none of them reach the screen until the final applyTo. listener must be non-null
         * here, because bindContent receives it with !!.
         */
        open fun bindComment(
            comment: NewComment,
            position: Int,
            commentHeaderText: String?,
            type: String,
            isHeaderCreated: Boolean,
            listener: CommentActionListener?
        ) {
            this.comment = comment
            this.listener = listener
            bindClickListeners()
            // A local comment hides the resend and remove actions; any other status shows them.
            if (comment.status == "local") {
                constraintSet.setVisibility(R.id.tv_send_again, View.GONE)
                constraintSet.setVisibility(R.id.tv_remove, View.GONE)
            } else {
                constraintSet.setVisibility(R.id.tv_send_again, View.VISIBLE)
                constraintSet.setVisibility(R.id.tv_remove, View.VISIBLE)
            }
            bindTopLine(isHeaderCreated, position)
            // Missing user data binds as a null avatar and pendant with a vip type of 0.
            containerView.findViewById<BigVAvatar>(R.id.iv_head).bindUrl(comment.user?.avatar, comment.user?.vipType ?: 0, false, false, comment.user?.pendantImage)
            containerView.findViewById<TagUserName>(R.id.tag_user_name).setPointDetail(comment)
            bindLikeState(comment)
            bindImage(comment)
            bindContent(containerView.findViewById(R.id.tv_content), comment, listener!!)
            containerView.findViewById<TextView>(R.id.tv_date).text = comment.createDateTime.formatTimeForApp()
            bindExcellentTag(comment)
            constraintSet.applyTo(containerView.findViewById(R.id.constraint_layout))
        }

        open fun bindClickListeners() {
            // content_container is optional in the layout; if it is absent, only the text view
            // opens the replies.
            containerView.findViewById<View>(R.id.content_container)?.setOnClickListener {
                onContentClicked()
            }
            containerView.findViewById<TextView>(R.id.tv_content)
                .setOnClickListener {
                    // a click on a stock or mention span just before must not open the replies
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        // Example: a stock span tapped at 1000 ms followed by a text click at 1300
                        // ms gives 300, which is not above 500, so the reply list stays closed.
                        onContentClicked()
                    }
                }

            containerView.findViewById<TextView>(R.id.tv_reply)
                .setOnClickListener {
                    comment?.let {
                        // Opens the sub-comments with an empty starting list.
                        listener?.onSubCommentsLoaded(it, arrayListOf())
                    }
                }

            // The like state flips only when the bounce animation ends. After that, the icon,
            // count and color follow the new state and the listener is told.
            containerView.findViewById<View>(R.id.like_container)!!
                .setOnClickListener {
                    comment?.let { current ->
                        val target = containerView.findViewById<IconFontView>(R.id.icon_like)
                        val set = createScaleBounceSet(target)

                        val callback = AnimatorCallbackListener()
                        callback.setEndListener {
                            current.isLiked = !current.isLiked
                            setLikeIconStateLight(current.isLiked, containerView.findViewById(R.id.icon_like))
                            // updateLikeCount returns the adjusted count, which is stored back so
                            // the next bind shows it.
                            current.likeCount = updateLikeCount(current.isLiked, containerView.findViewById(R.id.tv_like_num), current.likeCount, "")
                            if (current.isLiked) {
                                containerView.findViewById<TextView>(R.id.tv_like_num)?.setTextColor(ContextCompat.getColor(containerView.findViewById<TextView>(R.id.tv_like_num).context, R.color.comment_liked_text))
                            } else {
                                containerView.findViewById<TextView>(R.id.tv_like_num)?.setTextColor(ContextCompat.getColor(containerView.findViewById<TextView>(R.id.tv_like_num).context, R.color.color_999999))
                            }
                            listener?.onCommentTagClick(current, "评论")
                        }

                        set.addListener(callback)
                        set.start()
                    }
                }


            // The original image is preferred. When originImages has no first entry, the first
            // display image is used, and only that one image is passed, at index 0.
            containerView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener {
                comment?.let {
                    val content = it.content
                    listener?.let { listener ->
                        val firstImage = content?.originImages?.getOrNull(0)
                            ?: it.content!!.images!![0]
                        listener.imageClick(listOf(firstImage), 0, it)
                    }
                }
            }

            containerView.findViewById<IconFontView>(R.id.iv_reply_more_option)
                .setOnClickListener {
                    comment?.let {
                        listener?.onCommentDelete(it)
                        // The dialog gets this holder as its ReportCallback, so its choices come
                        // back through onReportContent and onReportTarget.
                        showMoreOptions(containerView.context, it, listener)
                    }
                }

            // Tapping the anchor area and cancelling in the user-name tag both lead to
            // anchorInfoClick with the current comment.
            containerView.findViewById<View>(R.id.anchor_info_view).setThrottledClick {
                comment?.let {
                    listener?.anchorInfoClick(it)
                }
            }
            containerView.findViewById<TagUserName>(R.id.tag_user_name).listener =
                object : TagUserNameListener {
                    override fun onConfirmed() {
                        // Confirming in the user-name tag asks the listener to reload.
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
         * The status string checked first shows a toast. Local comments do nothing, and any other
         * status opens the reply list with the content source type.
         */
        private fun onContentClicked() {
            comment?.let {
                if (it.status == "审核不通过") {
                    AppToast.showToast("不可回复已删除内容")
                } else if (it.status != "local") {
                    listener?.onReplyListShow(it, CommentSourceType.REPLAY_CONTENT.name, arrayListOf())
                }
            }
        }

        /**
         * The view is addressed by a literal id, and its visibility is staged in constraintSet
         * like the others.
         */
        open fun bindExcellentTag(comment: NewComment) {
            if (isExcellentTagEnabled() && comment.isExcellent == true) {
                constraintSet.setVisibility(2131363572, View.VISIBLE)
            } else {
                constraintSet.setVisibility(2131363572, View.GONE)
            }
        }


        /**
         * Both the count text and its color follow isLiked, using the same colors as the like
         * click handler, so a rebind matches the animated state.
         */
        open fun bindLikeState(comment: NewComment) {
            setNumText(containerView.findViewById<TextView>(R.id.tv_like_num), comment.likeCount, "")
            setLikeIconStateLight(comment.isLiked, containerView.findViewById<IconFontView>(R.id.icon_like))
            if (comment.isLiked) {
                containerView.findViewById<TextView>(R.id.tv_like_num)?.setTextColor(ContextCompat.getColor(containerView.findViewById<TextView>(R.id.tv_like_num).context, R.color.comment_liked_text))
            } else {
                containerView.findViewById<TextView>(R.id.tv_like_num)?.setTextColor(ContextCompat.getColor(containerView.findViewById<TextView>(R.id.tv_like_num).context, R.color.color_999999))
            }
        }

        /**
         * The line shows only when no header sits at this position and isTopLineVisible allows it.
         */
        open fun bindTopLine(isHeaderCreated: Boolean, position: Int) {
            val visibility = if (!isHeaderCreated && isTopLineVisible(position)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            constraintSet.setVisibility(R.id.comment_top_line, visibility)
        }

        /**
         * A null context skips the dialog.
         */
        private fun showMoreOptions(context: Context?, comment: NewComment, listener: CommentActionListener?) {
            context?.let {
                val dialog = CommentMoreOptionDialog(context, null)
                dialog.listener = this
                dialog.setData(comment)
                dialog.show()
            }
        }

        /**
         * Without stocks the text is wrapped as plain text. Otherwise stock spans record
         * lastClickTime before calling onStockClick, which keeps the text click from firing as
         * well.
         */
        private fun buildContentSpan(text: String, stocks: Map<String, VisionStock>?): SpannableStringBuilder {
            return if (stocks.isNullOrEmpty()) SpannableStringBuilder(text)
            else {
                SpanTextBuilder.buildStockText(text, stocks) {
                    lastClickTime = System.currentTimeMillis()
                    listener?.onStockClick(it)
                }
            }
        }


        /**
         * Forwards to onCommentMentionClick with the bound comment; nothing happens if no comment
         * is bound.
         */
        override fun onReportContent(item: String) {
            comment?.let { listener?.onCommentMentionClick(it, item) }
        }

        /**
         * Forwards to onCommentLinkClick with the bound comment.
         */
        override fun onReportTarget(item: String) {
            comment?.let {
                listener?.onCommentLinkClick(it, item)
            }
        }

        /**
         * Empty or missing text hides the text view through constraintSet.
         */
        open fun bindContent(tvContent: TextView, comment: NewComment, commentClickLis: CommentActionListener) {
            if (comment.content?.text.isNullOrEmpty()) {//动态评论内容为空需要隐藏占位
                constraintSet.setVisibility(tvContent.id, View.GONE)
            } else {
                // A span built earlier by this holder is cached on the content and reused, so
                // mentions, stocks and expressions are not rebuilt on every bind.
                if (comment.content?.spanText != null && comment.content?.spanText === builtSpan) {
                    tvContent.text = comment.content?.spanText
                    tvContent.movementMethod = LinkClickMovementMethod
                } else {
                    // A span cached by another holder differs from builtSpan and is rebuilt here.
                    // The build order is stock spans, then mentions, then expressions sized to the
                    // view's text size.
                    val text = comment.content?.text ?: ""
                    val builder = buildContentSpan(text, comment.stocks)
                    SpanTextBuilder.applyCommentMentions(
                        builder, comment.content?.at, commentClickLis
                    ) {
                        lastClickTime = System.currentTimeMillis()
                    }
                    val span = ExpressionSpanner.buildSpannedText(tvContent.context, builder, tvContent.textSize)
                    tvContent.text = span
                    comment.content?.spanText = span
                    builtSpan = span
                    tvContent.movementMethod = LinkClickMovementMethod
                }
                // The text color is set on both paths, since a recycled view keeps the previous
                // row's color.
                if (comment.isRewardComment()) {
                    tvContent.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_FF7C05))
                } else {
                    tvContent.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
                }
                constraintSet.setVisibility(tvContent.id, View.VISIBLE)
            }
        }


        /**
         * Only the first image is shown; a blank or missing first URL hides the view.
         */
        open fun bindImage(comment: NewComment) {
            val imgUrl =
                comment.content?.images?.getOrNull(0) ?: ""
            if (imgUrl.isBlank()) {
                constraintSet.setVisibility(R.id.iv_pic, View.GONE)
                return
            }
            val emotionByUrl =
                Expression.getGifEmotionByUrl(imgUrl)
            // A URL that matches a GIF expression is shown through the expression's own loader and
            // skips sizing.
            if (emotionByUrl != null) {
                constraintSet.setVisibility(R.id.iv_pic, View.VISIBLE)
                emotionByUrl.showImage(containerView.findViewById<ImageView>(R.id.iv_pic))
            } else if ((comment.content?.images?.size ?: 0) > 0 && !comment.content?.images!![0].isNullOrEmpty()) {
                constraintSet.setVisibility(R.id.iv_pic, View.VISIBLE)
                // A missing width or height becomes 0 and goes to calcCardSize unchanged.
                val w = comment.content?.imageWidth?.getOrNull(0) ?: 0
                val h = comment.content?.imageHeight?.getOrNull(0) ?: 0
                val calcImageSize = adjustImageSize(containerView.findViewById(R.id.iv_pic), w, h)
                // Glide decodes at the computed card size and center-crops, matching the
                // constraints staged in adjustImageSize.
                GlideApp.with(VisionApplication.getInstance())
                    .load(comment.content!!.images!![0])
                    .override(calcImageSize[0], calcImageSize[1])
                    .centerCrop()
                    .placeholder(R.drawable.global_place_video_vertical)
                    .error(R.drawable.global_place_video_vertical)
                    .into(containerView.findViewById<ImageView>(R.id.iv_pic))
            } else {
                constraintSet.setVisibility(R.id.iv_pic, View.GONE)
            }
        }

        /**
         * The result of calcCardSize is read as width at index 0 and height at index 1. Both are
         * staged on constraintSet and take effect at the applyTo in bindComment.
         */
        private fun adjustImageSize(iv_pic: ImageView, imageWidth: Int, imageHeight: Int): IntArray {
            val showSize = calcCardSize(imageWidth, imageHeight)
            constraintSet.constrainHeight(iv_pic.id, showSize[1])
            constraintSet.constrainWidth(iv_pic.id, showSize[0])
            return showSize
        }
    }

    /**
     * Links child and parent both ways: parentLocalRef on the child and an entry in the parent's
     * replies, creating that list if needed. A null parent leaves child unchanged.
     */
    private fun attachReply(child: NewComment, parent: NewComment?) {
        if (parent != null) {
            child.parentLocalRef = parent
            if (parent.replies == null) {
                parent.replies = arrayListOf()
            }
            parent.replies!!.add(child)
        }
    }


    /**
     * A parentId of 0 marks a top-level comment; any other value is a reply, which goes at the end
     * of its thread.
     */
    fun insertComment(item: NewComment) {
        commentCount++
        if (item.parentId == 0L) {
            // 一级评论 → 插入到已加载评论之后
            data.add(getHeaderCount() + totalCount, item)
        } else {
            // The loop visits each row whose id equals parentId, in order, and collects one insert
            // position per match.
            var parentIndex = data.indexOfFirst { it.id.toLong() == item.parentId }
            item.childFlag = true

            val replyList = mutableListOf<Int>()

            var indexStep = 0
            while (parentIndex >= 0) {
                val currentParent = data[parentIndex]
                if (currentParent.childFlag) {
                    // current 是回复，挂到它的一级评论下
                    replyList.add(findNextTopLevelIndex(parentIndex))
                    attachReply(item, currentParent.parentLocalRef)
                } else {
                    // current 自身就是一级
                    replyList.add(findNextTopLevelIndex(parentIndex + 1))
                    attachReply(item, currentParent)
                }

                // The search stops after a match found beyond totalCount; each match at or below
                // it adds one to totalCount.
                if (parentIndex > totalCount) {
                    break
                }
                indexStep += 1
                val searchStart = (parentIndex + 1).coerceAtLeast(0)
                parentIndex = (searchStart until data.size).firstOrNull { data[it].id.toLong() == item.parentId } ?: -1
            }

            totalCount += indexStep

            // Positions come in non-decreasing order, so each earlier insert shifts the later ones
            // by one, and adding index makes up for that. Example: rows [A, r1, B] and a reply to
            // A give position 2 and the list [A, r1, new, B], with totalCount one higher.
            replyList.forEachIndexed { index, nextParent ->
                data.add(nextParent + index, item)
            }
        }

        // onDataChanged runs before the full refresh.
        onDataChanged()
        notifyDataSetChanged()
    }

    /**
     * Returns the first top-level row at or after start; a negative start counts from 0.
     */
    private fun findNextTopLevelIndex(start: Int): Int {
        for (i in start.coerceAtLeast(0) until data.size) {
            if (!data[i].childFlag) {
                return i
            }
        }
        // no later top-level comment: insert at the end
        return data.size
    }

    /**
     * Its button calls the adapter's commentListener at tap time, so a listener set later is still
     * used.
     */
    class EmptyViewHolder(override val containerView: View, val adapter: BasePointCommentAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.findViewById<TextView>(R.id.tv_send_comment).setOnClickListener {
                adapter.commentListener?.onLoadMore()
            }
        }
    }

    /**
     * Example: with getBaseItemCount 0 and no content rows, 0 equals 0 and the list counts as
     * empty.
     */
    fun isDataEmpty(): Boolean {
        return super.getContentItemCount() == this.getBaseItemCount()
    }
}
