/*
 * Shows the replies under a point comment in a RecyclerView. onBindViewHolder hands each reply,
 * together with parentComment and commentListener, to CommentViewHolder.bind. bind clones the
 * row's ConstraintLayout into a ConstraintSet and lets its helper methods queue visibility and
 * size changes there. It applies the set at the end, so every helper that edits constraintSet must
 * run before applyTo. Click handlers read the holder's currentComment and listener at click time,
 * and the holder also serves as the ReportCallback of the more-options dialog, passing its events
 * on to the listener.
 */
package com.brisazo.vision.vsnapp.square.point

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.ktx.calcCardSize
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateLight
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.showImage
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.brisazo.vision.vsnapp.support.widget.TagUserNameListener
import com.belromex.expression.data.Expression
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer

class PointCommentReplayAdapter : BaseAdapter<NewComment, RecyclerView.ViewHolder>(){
    /**
     * Passed to every holder on each bind, so a new value reaches a row only when that row is
     * bound again.
     */
    var commentListener :CommentActionListener? = null
    /**
     * Compared with each reply's parentId in bindContentText to decide whether the reply gets a
     * "回复了" prefix naming the replied user.
     */
    private var   parentComment : NewComment? = null

    /**
     * The safe cast skips holders of any other type; data is the list kept by BaseAdapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       (holder as? CommentViewHolder)?.bind(data[position],parentComment,commentListener)
    }

    /**
     * Every row inflates the same layout whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_point_common_replay_child)
        return CommentViewHolder(view)
    }

    open class CommentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer, ReportCallback {

        /**
         * Replaced on every bind and read inside the click handlers when they fire, so a recycled
         * holder always acts on the item it currently shows.
         */
        var currentComment: NewComment? = null
            private set

        var listener: CommentActionListener? = null
            private set
        /**
         * Reused across binds and cloned fresh from the layout at the start of each one.
         */
        private var  constraintSet = ConstraintSet()

        open fun bind(
            comment: NewComment,
            parentComment: NewComment?,
            listener: CommentActionListener?
        ) {
            // Starts from the layout's current constraints; the views whose visibility bind
            // controls are each set explicitly below, so values left by the previous item are
            // overwritten rather than carried over.
            with(constraintSet){
                clone(containerView as ConstraintLayout)
            }
            currentComment = comment
            this.listener = listener

            bindClickListeners()

            // Rows with status "local" hide their date and reply button; triggerReply also ignores
            // taps on them.
            if (comment.status == "local"){
                constraintSet.setVisibility(R.id.tv_date, View.GONE)
                constraintSet.setVisibility(R.id.tv_reply, View.GONE)
            }else{
                constraintSet.setVisibility(R.id.tv_date, View.VISIBLE)
                constraintSet.setVisibility(R.id.tv_reply, View.VISIBLE)
            }

            val ivHead = containerView.findViewById<BigVAvatar>(R.id.iv_head)
            // A missing user or vipType falls back to 0.
            val vipType = comment.user?.vipType ?: 0
            ivHead.bind(comment.user?.avatar, vipType, false, pendantUrl = comment.user?.pendantImage)

            containerView.findViewById<TagUserName>(R.id.tag_user_name).setPointReplay(
                        comment)


            // bindLikeState and bindImage both run before applyTo, which matters because bindImage
            // queues visibility and size changes into constraintSet.
            bindLikeState(comment)

            bindImage(comment)


            // bindContentText also queues the content view as visible in constraintSet.
            val contentText = containerView.findViewById<TextView>(R.id.tv_content)
            bindContentText(contentText, comment, parentComment,listener)

            val tvDate = containerView.findViewById<TextView>(R.id.tv_date)

            tvDate.setText(comment.createDateTime.formatTimeForApp())
            // When the user is null the badge is hidden, so a recycled row does not keep the
            // previous item's badge state.
            if (comment.user != null){
                // A null highQualityUser counts as false, which hides both the badge and the
                // anchor icon.
                val visibility = if (comment.user?.highQualityUser ?:false)View.VISIBLE else View.GONE
                constraintSet.setVisibility(R.id.img_renzheng, visibility)
                constraintSet.setVisibility(R.id.iv_anchor, visibility)
            } else {
                constraintSet.setVisibility(R.id.img_renzheng, View.GONE)
                constraintSet.setVisibility(R.id.iv_anchor, View.GONE)
            }

            // The visibility and size changes queued above take effect only here; an edit to
            // constraintSet made after this line waits until the next bind.
            constraintSet.applyTo(containerView.findViewById<ConstraintLayout>(R.id.replay_constraint_layout))

        }
        
        
        /**
         * Runs on every bind and replaces the previous listeners; the handlers use the
         * currentComment and listener properties, not the bind arguments.
         */
        open fun bindClickListeners() {
            containerView.findViewById<View>(R.id.content_container)?.setOnClickListener {
                triggerReply()
            }

            // Taps on the content text take the same reply path as taps on the container.
            containerView.findViewById<LinkTextView>(R.id.tv_content).parentClick ={
                triggerReply()
            }

            // Unlike triggerReply, this button opens the reply list without checking the comment's
            // status.
            containerView.findViewById<TextView>(R.id.tv_reply).setOnClickListener {
                currentComment?.let {
                    listener?.onReplyListShow(
                        it,
                        CommentSourceType.REPLAY_CONTENT.name,
                        ArrayList()
                    )
                }
            }

            containerView.findViewById<View>(R.id.like_container).setOnClickListener {
                currentComment?.let { comment ->
                    val iconLike = containerView.findViewById<IconFontView>(R.id.icon_like)
                    val animatorSet = createScaleBounceSet(iconLike)
                    // Toggle the like state once the bounce animation has finished
                    animatorSet.addListener(AnimatorCallbackListener().apply {
                        setEndListener {
                            comment.isLiked = !comment.isLiked
                            setLikeIconStateLight(comment.isLiked, iconLike)
                            comment.likeCount =
                                updateLikeCount(
                                    comment.isLiked,
                                    containerView.findViewById<TextView>(R.id.tv_like_num),
                                    comment.likeCount
                                )
                            if (comment.isLiked){
                                containerView.findViewById<TextView>(R.id.tv_like_num).setTextColor(
                                    ContextCompat.getColor(containerView.findViewById<TextView>(
                                        R.id.tv_like_num
                                    ).context,R.color.comment_liked_text))
                            }else{
                                containerView.findViewById<TextView>(R.id.tv_like_num).setTextColor(
                                    ContextCompat.getColor(containerView.findViewById<TextView>(
                                        R.id.tv_like_num
                                    ).context,R.color.color_999999))
                            }
                            // The listener is told only after the local like state and count have
                            // already changed, and it gets the tag "评论".
                            listener?.onCommentTagClick(comment, "评论")
                        }
                    })
                    animatorSet.start()
                }
            }
            // Uses the first original image when there is one, otherwise the first entry of
            // images, and passes index 0 along with the comment.
            containerView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener {
                currentComment?.let {
                    listener?.imageClick(
                        listOf(
                            it.content?.originImages?.getOrNull(0)
                                ?: it.content!!.images!![0]
                        ),
                        0,
                        it)
                }
            }

            // onCommentDelete is sent to the listener before the dialog opens; the dialog then
            // reports back through this holder's ReportCallback methods.
            containerView.findViewById<IconFontView>(R.id.iv_reply_more_option).setOnClickListener {
                currentComment?.let {
                    listener?.onCommentDelete(it)
                    openMoreDialog(containerView.context, it)
                }
            }
            containerView.findViewById<View>(R.id.anchor_info_view)
                .throttleClick { currentComment?.let { listener?.anchorInfoClick(it) } }
            val tagUserName = containerView.findViewById<TagUserName>(R.id.tag_user_name)
            // Cancel goes to anchorInfoClick, just as a tap on the anchor view does; confirm asks
            // the listener to refresh.
            tagUserName.listener = object : TagUserNameListener{
                override fun onCancelled() {
                    currentComment?.let { listener?.anchorInfoClick(it) }
                }

                override fun onConfirmed() {
                    listener?.onRefresh()
                }

            }
        }


        /**
         * Checks run in order: status "审核不通过" shows a toast and stops, status "local" stops
         * silently, and any other status opens the reply list with an empty list.
         */
        private fun triggerReply() {
            currentComment?.let {
                if (it.status == "审核不通过"){
                    AppToast.showToast("不可回复已删除内容")
                    return
                }
                if (it.status == "local"){
                    return
                }
                listener?.onReplyListShow(
                    it,
                    CommentSourceType.REPLAY_CONTENT.name,
                    ArrayList()
                )
            }
        }

        /**
         * Reads the count and liked state from the model on every bind, so a recycled row does not
         * keep another item's like state.
         */
        open fun bindLikeState(comment: NewComment) {
            val tvLike = containerView.findViewById<TextView>(R.id.tv_like_num)
            setNumText(tvLike, comment.likeCount, "")
            setLikeIconStateLight(comment.isLiked, containerView.findViewById<IconFontView>(R.id.icon_like))
        }

        open fun bindContentText(
            textView: TextView,
            comment: NewComment,
            parentComment: NewComment?,
            listener: CommentActionListener?
        ) {
            // Prefix with the replied user's name unless this replies directly to the parent comment
            if (parentComment?.id != comment.parentId?.toInt()) {
                // Example: with parent id 10 and reply parentId 12 the ids differ, so the text
                // becomes "回复了 name: " followed by the content; with parentId 10 only the content
                // is shown. A missing nickname leaves just ": " in blue.
                val parentUserName = comment.parentUser?.nickname ?: ""
                val replyText = SpannableStringBuilder("回复了 ")
                replyText.append(
                    "$parentUserName: ",
                    ForegroundColorSpan(Color.parseColor("#4C97FF")),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                replyText.append(buildContentText(comment, listener, textView))
                textView.text = replyText
            } else {
                textView.text = buildContentText(comment, listener, textView)
            }
            // Lets spans in the text that handle clicks, such as stocks and mentions, receive
            // taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // This change is only queued; it takes effect when bind applies constraintSet.
            constraintSet.setVisibility(textView.id, View.VISIBLE)
        }

        /**
         * Builds the text in three steps: stock spans over the content text (empty when it is
         * missing), with clicks going to onStockClick; then mention spans added into the same
         * builder; then expression spans sized to the text view's text size.
         */
        private fun buildContentText(
            comment: NewComment,
            listener: CommentActionListener?,
            textView: TextView
        ): SpannableStringBuilder {
            // Uses the application context rather than the row's context.
            val context = VisionApplication.getInstance().applicationContext
            val text = SpanTextBuilder.buildStockText(comment.content?.text ?: "", comment.stocks) {
                listener?.onStockClick(it)
            }
            SpanTextBuilder.applyCommentMentions(text, comment.content?.at, listener)
            return ExpressionSpanner.buildSpannedText(context, text, textView.textSize)
        }


        /**
         * A null context opens no dialog; the holder registers itself as the dialog's listener.
         */
        private fun openMoreDialog(context: Context?, comment: NewComment) {
            context?.let {
                val dialog = CommentMoreOptionDialog(it, null)
                dialog.listener = this
                dialog.setData(comment)
                dialog.show()
            }
        }


        open fun bindImage(comment: NewComment) {

            val imageUrl : String? = comment.content?.images?.getOrNull(0)

            // A blank or missing first image hides the picture and skips the rest of the method.
            if (imageUrl.isNullOrBlank()){
                constraintSet.setVisibility(R.id.iv_pic, View.GONE)
                return
            }


            // Images that are known GIF emotions are shown from the expression set
            val gifDrawable = Expression.getGifEmotionByUrl(imageUrl)
            // A match is shown straight away, with no size constraints and no Glide load.
            if (gifDrawable != null){
                constraintSet.setVisibility(R.id.iv_pic ,View.VISIBLE)
                gifDrawable.showImage(containerView.findViewById<ImageView>(R.id.iv_pic))
            }else {
                // Shows the picture only when the first entry of images is non-empty; otherwise it
                // stays hidden.
                val imagesSize = comment.content?.images?.size ?: 0
                if (imagesSize > 0 && (comment.content?.images!![0]?.isNotEmpty() == true)) {
                    constraintSet.setVisibility(R.id.iv_pic , View.VISIBLE)
                    val ivPic = containerView.findViewById<ImageView>(R.id.iv_pic)
                    // Missing dimensions default to 0 before calcCardSize sees them.
                    val imgWidth = comment.content?.imageWidth?.getOrNull(0) ?: 0
                    val imgHeight = comment.content?.imageHeight?.getOrNull(0) ?: 0
                    // The returned size is also the decode size given to Glide, so the bitmap
                    // matches the box queued in constraintSet.
                    val cardSize = ivPic.constrainImageSize(imgWidth, imgHeight)

                    GlideApp.with(VisionApplication.getInstance())
                        .load(comment.content!!.images!![0])
                        .override(cardSize[0], cardSize[1])
                        .centerCrop()
                        .placeholder(R.drawable.global_place_video_vertical)
                        .error(R.drawable.global_place_video_vertical)
                        .into(containerView.findViewById<ImageView>(R.id.iv_pic))
                } else {
                    constraintSet.setVisibility(R.id.iv_pic, View.GONE)
                }
            }
        }

        /**
         * size[0] is the width and size[1] the height; both are queued on this view's id in
         * constraintSet and applied at the end of bind.
         */
        private fun ImageView.constrainImageSize(imageWidth: Int, imageHeight: Int): IntArray {
            val size = calcCardSize(imageWidth, imageHeight)
            with(constraintSet){
                constrainHeight(id, size[1])
                constrainWidth(id, size[0])
            }
            return size
        }



        /**
         * Target reports are sent to onCommentLinkClick and content reports to
         * onCommentMentionClick, each with the current comment.
         */
        override fun onReportTarget(item: String) {
            currentComment?.let {
                listener?.onCommentLinkClick(it,item)
            }
        }

        override fun onReportContent(item: String) {
            currentComment?.let {
                listener?.onCommentMentionClick(it,item)
            }
        }

        /**
         * Adds no behaviour of its own beyond the inherited default.
         */
        override fun onReportSubmit(data: IReportData) {
            super.onReportSubmit(data)
        }
    }
}
