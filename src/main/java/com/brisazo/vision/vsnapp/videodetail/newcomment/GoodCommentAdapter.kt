/*
 * Renders a list of comments in a RecyclerView, one row layout per item. onBindViewHolder casts
 * each element to NewComment and passes it to GoodCommentHolder.bind, then sets the row divider.
 * The holder finds child views once through a SparseArray cache. It wires the avatar, like toggle,
 * optional image, styled text, date, options menu and user tag. It also keeps the last bound
 * comment and listener, because the options dialog calls back into the holder after bind has
 * returned.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.TagUserNameListener
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.imageResource

/**
 * T is unconstrained, but onBindViewHolder casts every element to NewComment, so data must hold
 * only NewComment instances or binding throws ClassCastException.
 */
class GoodCommentAdapter<T> : BaseAdapter<T, RecyclerView.ViewHolder>() {

    /**
     * Passed to the holder on each bind. A listener set after rows are bound reaches them only
     * when they are rebound.
     */
    private var listener: CommentActionListener? = null

    fun setCommentListener(listener: CommentActionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type. attachToRoot is false because RecyclerView attaches the row
        // itself.
        return GoodCommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_good_comment, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GoodCommentHolder
        bindComment(viewHolder, data[position] as NewComment)
        // Runs after bind. The divider depends on position against the current data size, not on
        // the comment.
        viewHolder.updateDividerLine(data, position)
    }

    private fun bindComment(holder: GoodCommentHolder, comment: NewComment) {
        holder.bind(comment, listener)
    }


    class GoodCommentHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer, ReportCallback {

        /**
         * Kept with listener so onReportTarget and onReportContent, fired later from the options
         * dialog, act on the comment currently shown. Rebinding a recycled holder replaces both.
         */
        private var comment: NewComment? = null
        private var listener: CommentActionListener? = null
        /**
         * Created lazily on the first findChildView call and reused across rebinds of this holder.
         */
        private var viewCache: SparseArray<View>? = null
        fun bind(comment: NewComment, listener: CommentActionListener?) {
            this.comment = comment
            this.listener = listener
            containerView.setOnClickListener { listener?.onLikeClick(comment) }

            val ivHead = findChildView(R.id.iv_head) as BigVAvatar
            ivHead.bind(
                comment.user?.avatar,
                comment.user?.vipType ?: 0,
                false,
                pendantUrl = comment.user?.pendantImage
            )
            val tvLikeNum = findChildView(R.id.tv_like_num) as TextView
            setNumText(tvLikeNum, comment.likeCount)
            val isLiked = comment.isLiked
            val icon_like = findChildView(R.id.icon_like) as ImageView
            setLikeIcon(isLiked, icon_like)
            val like_container = findChildView(R.id.like_container) as ImageView
            // The like state is not changed on tap. The bounce animation runs first, and the liked
            // flag, icon and count are updated only in its end listener.
            like_container.setOnClickListener {
                val ivFavorite = findChildView(R.id.icon_like) as ImageView
                val set2 = createScaleBounceSet(ivFavorite)
                set2.addListener(AnimatorCallbackListener().apply {
                    setEndListener {
                        // Mutates the bound NewComment itself, so the toggled state survives a
                        // rebind from the same data list.
                        comment.isLiked = !comment.isLiked
                        setLikeIcon(comment.isLiked, findChildView(R.id.icon_like) as ImageView)
                        // updateLikeCount returns the new count, which is written back so later
                        // binds show it.
                        comment.likeCount = updateLikeCount(
                            comment.isLiked,
                            findChildView(R.id.tv_like_num) as TextView,
                            comment.likeCount
                        )
                        listener?.onDeleteClick(comment)
                    }
                })
                set2.start()
            }
            bindImages(comment, listener)
            bindContent(findChildView(R.id.tv_content) as TextView, comment, listener!!)

            (findChildView(R.id.tv_date) as TextView).text = comment.createDateTime.formatTimeForApp()
            val icon_menu = findChildView(R.id.iv_reply_more_option) as IconFontView
            icon_menu.setOnClickListener {
                listener?.onCommentClick(comment)
                showCommentMenu(containerView.context, comment)
            }
            findChildView(R.id.anchor_info_view).setDebouncedClick {
                listener?.anchorInfoClick(comment)
            }

            val tagUserName = findChildView(R.id.tag_user_name) as TagUserName
            tagUserName.setVideoComment(comment)
            tagUserName.listener = object : TagUserNameListener {
                override fun onCancelled() {
                    listener?.anchorInfoClick(comment)
                }

                override fun onConfirmed() {
                    listener?.onRefresh()
                }
            }

        }

        /**
         * With 5 items, position 4 hides the line and positions 0 to 3 show it. INVISIBLE keeps
         * the line's space, so the last row's height does not change.
         */
        fun <T> updateDividerLine(data: List<T>, position: Int) {
            if (position == data.size - 1) {
                val good_comment_line = findChildView(R.id.good_comment_line)
                good_comment_line.visibility = View.INVISIBLE
            } else {
                val good_comment_line = findChildView(R.id.good_comment_line)
                good_comment_line.show()
            }
        }


        fun setLikeIcon(isLike: Boolean, likeIcon: ImageView) {
            if (isLike) {
                likeIcon.imageResource = R.mipmap.icon_like_area_stroke_big
            }else {
                likeIcon.imageResource = R.mipmap.icon_like_line_big
            }
        }

        private fun bindImages(comment: NewComment, listener: CommentActionListener?) {
            // Only the first image is shown, even if the comment carries several.
            val imageId = comment.content?.images?.getOrNull(0)

            // A null or empty id hides the image and returns before any click handler or size
            // lookup.
            if (imageId.isNullOrEmpty()) {
                val commentImage = findChildView(R.id.iv_pic) as ImageView
                commentImage.setGone(true)
                return
            }

            val commentImage = findChildView(R.id.iv_pic) as ImageView
            commentImage.show()
            (findChildView(R.id.iv_pic) as ImageView).setOnClickListener {
                // Prefers the first original-image entry and falls back to the display id when
                // none exists.
                listener?.onUrlClick(comment.content?.originImages?.getOrNull(0) ?: imageId.toString())
            }

            // Width and height may be null when the lists are missing or shorter than the image
            // list.
            val imageWidth = comment.content?.imageWidth?.getOrNull(0)
            val imageHeight = comment.content?.imageHeight?.getOrNull(0)
            loadExpressionImage(
                imageId,
                imageWidth,
                imageHeight,
                commentImage,
                expectWidth = defaultSize,
                smallWidth = 80f
            )
        }

        private fun showCommentMenu(context: Context?, comment: NewComment) {
            // With a null context no menu is shown and nothing is reported.
            if (context != null) {
                val dialog = CommentMoreOptionDialog(context, null)
                // The holder is the dialog's ReportCallback, so report choices come back through
                // onReportTarget and onReportContent.
                dialog.listener = this
                dialog.setData(comment)
                dialog.show()
            }
        }

        /**
         * Reads the stored comment field, which bind sets before calling bindContent, so the check
         * applies to the comment being bound.
         */
        private fun isRewardComment(): Boolean = comment?.subTargetType == "REWARD"

        private fun bindContent(messageTextView: TextView, comment: NewComment, listener: CommentActionListener) {
            // Branch order matters. Empty text hides the view first, reward comments get plain
            // colored text, and only other comments get stock, mention and expression spans.
            when {
                comment.content?.text.isNullOrEmpty() -> messageTextView.setGone(true)
                isRewardComment() -> {
                    messageTextView.text = comment.content?.text
                    messageTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FF7C05))
                    messageTextView.show()
                }
                else -> {
                    messageTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.comment_content))
                    // Build the styled text once and cache it on the comment content
                    val spannableString = comment.content?.spanText ?: SpanTextBuilder
                        .buildStockText(comment.content?.text.orEmpty(), comment.stocks, listener::onStockClick)
                        .apply {
                            // Click handlers capture the listener passed on the first build. The
                            // cached spans keep that listener after a different one is set.
                            SpanTextBuilder.applyNewCommentMentions(this, comment.content?.at, listener)

                            comment.content?.spanText = this
                        }

                    // Without LinkMovementMethod the clickable stock and mention spans would not
                    // react to taps.
                    messageTextView.movementMethod = LinkMovementMethod.getInstance()
                    // Expression markers in the span text are rendered at the current text size so
                    // emoji match the surrounding text.
                    messageTextView.text = ExpressionSpanner.buildSpannedText(
                        itemView.context,
                        spannableString,
                        messageTextView.textSize
                    )
                    messageTextView.show()
                }
            }
        }


        /**
         * If no comment has been bound yet, the call does nothing and yields Unit.
         */
        override fun onReportTarget(item: String) =
            comment?.let { listener?.onReplyClick(it, item) } ?: Unit

        override fun onReportContent(item: String) =
            comment?.let { listener?.onReplyTargetClick(it, item) } ?: Unit

        // Looks up child views by id, caching them for later binds
        fun findChildView(id: Int): View {
            if (viewCache == null)
                viewCache = SparseArray()
            // SparseArray returns null for a missing key, which triggers a single findViewById
            // lookup per id per holder.
            var childView = viewCache!![id]
            if (childView == null) {
                childView = containerView.findViewById(id)
                viewCache!!.put(id, childView)
            }
            return childView
        }

        /**
         * Defers to the ReportCallback interface's own implementation with no extra handling here.
         */
        override fun onReportSubmit(data: IReportData) = super.onReportSubmit(data)
    }
}
