/*
 * Binds a comment item into a list row, adding a cover image, a wrapped and decorated text body,
 * and an optional strip of recommended authors. bind runs the parent's binding and then
 * onPrepared. onPrepared sets the arrow glyph from the follow state and the item's isShowAuthors
 * flag, then shows or hides the author strip. Tapping the arrow goes through openMoreOptionDialog,
 * which flips isShowAuthors on the item, swaps the glyph and rebinds the strip. The strip lives in
 * a ViewStub that is inflated on first need, and child views that have been looked up are kept in
 * a per-holder SparseArray.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.brisazo.data.IRecommendAuthors
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AuthorList
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.common.listener.ActionCallback
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.belromex.expression.keyboard2.ExpressionSpanner

open class HomePointViewHolder(view: View, pageData: PageData, private val listener: VideoItemListener) :
    InfoFlowPointViewHolder(view, pageData, listener), ActionCallback, AuthorActionListener {

    /**
     * Stays null until the ViewStub is inflated, so a null here means the strip has never been
     * shown by this holder.
     */
    private var authorListContainer: ViewGroup? = null
    private var authorListHolder: InfoFlowAuthorListHolder? = null
    /**
     * Created on the first findCachedView call and maps view ids to views found under
     * containerView.
     */
    private var viewCache: SparseArray<View>? = null
    /**
     * The last spannable this holder built, compared by identity in bindCommentText to decide
     * whether the item's cached spanText can be reused.
     */
    private var builtSpan: Any? = null

    override fun onPrepared() {
        // Items without recommended authors return before updateMoreOption, so neither the arrow
        // nor the strip is touched for them.
        val item = (comment as? IRecommendAuthors) ?: return
        updateMoreOption()
        val recommendAuthors = item.recommendAuthors
        if (recommendAuthors != null && item.isShowAuthors) {
            ensureAuthorList()
            authorListContainer?.visible()
            authorListHolder?.bind(recommendAuthors, this)
            authorListHolder?.setPosition(null)
        } else {
            authorListContainer?.gone()
        }
    }

    /**
     * Forwards the loaded author list to the row's VideoItemListener.
     */
    override fun onAuthorListLoaded(item: AuthorList) {
        listener.onAuthorListLoaded(item)
    }

    override fun onAuthorFollowed(anchor: RoomAuthor) {
        // InfoFlowAuthorAdapter reports a tap on the author card through onAuthorFollowed and a tap
        // on its follow button through onAuthorUnfollowed, so the card tap is forwarded as a click.
        listener.onAuthorClick(anchor, "关注后推荐播主")
    }

    /**
     * The follow-button tap reaches here and is passed on as a follow, with the same source label
     * as the card tap.
     */
    override fun onAuthorUnfollowed(anchor: RoomAuthor) {
        listener.onAuthorFollow(anchor, "关注后推荐播主")
    }

    /**
     * Inflates the stub at most once. A ViewStub can be inflated only a single time, after which
     * findViewById no longer finds it, so the null check keeps a second call from failing. The
     * background uses the window color from application resources.
     */
    private fun ensureAuthorList() {
        if (authorListContainer != null) return
        val context = VisionApplication.instance().applicationContext
        authorListContainer = containerView.findViewById<ViewStub>(R.id.author_list_container).inflate() as ViewGroup
        authorListContainer?.setBackgroundColor(context.resources.getColor(R.color.window_background))
        authorListHolder = InfoFlowAuthorListHolder(authorListContainer!!)
    }

    /**
     * Same show and hide logic as onPrepared, but it neither updates the arrow nor resets the list
     * position. It is used after the arrow is toggled.
     */
    private fun refreshAuthorList() {
        val newComment = (comment as? IRecommendAuthors) ?: return
        val recommendAuthors = newComment.recommendAuthors
        if (recommendAuthors != null && newComment.isShowAuthors) {
            // An already inflated list is shown again and rebound to the current item.
            if (authorListContainer != null) {
                authorListContainer?.visible()
                authorListHolder?.bind(recommendAuthors, this)
            } else {
                ensureAuthorList()
                authorListContainer?.visible()
                authorListHolder?.bind(recommendAuthors, this)
            }
        } else {
            authorListContainer?.gone()
        }
    }

    override fun bind(
        comment: NewComment,
        position: Int,
        keyword: String?,
        showMenu: Boolean,
        listener: CommentActionListener?
    ) {
        // onPrepared runs after super.bind so that the arrow and the author strip reflect the
        // newly bound item.
        super.bind(comment, position, keyword, showMenu, listener)
        onPrepared()
    }

    /**
     * The arrow's current glyph serves as the state. Down means the strip is collapsed, so a tap
     * sets isShowAuthors true, flips the glyph up, rebinds the strip and reports
     * setFollowed(true). Up does the reverse, and any other glyph falls through to the parent's
     * dialog.
     */
    protected override fun openMoreOptionDialog() {
        val context = containerView.context
        val text = (findCachedView(R.id.iv_reply_more_option) as IconFontView).text
        if (text == context.getString(R.string.icon_arrow_down)) {
            (comment as? IRecommendAuthors)?.isShowAuthors = true
            (findCachedView(R.id.iv_reply_more_option) as IconFontView).text = context.getString(R.string.icon_arrow_up)
            refreshAuthorList()
            listener.setFollowed(true)
        } else if (text == context.getString(R.string.icon_arrow_up)) {
            (comment as? IRecommendAuthors)?.isShowAuthors = false
            (findCachedView(R.id.iv_reply_more_option) as IconFontView).text = context.getString(R.string.icon_arrow_down)
            refreshAuthorList()
            listener.setFollowed(false)
        } else {
            super.openMoreOptionDialog()
        }
    }

    /**
     * Sets the arrow in both the constraint set and the view itself. The glyph points up when
     * isShowAuthors is true and down otherwise. The arrow is hidden when the user isn't followed
     * (a null user counts as not followed) or when the item has no recommended authors.
     */
    private fun updateMoreOption() {
        val item = comment ?: return
        val isFollow = item.user?.isFollowed ?: false
        val context = containerView.context
        // The arrow is shown only for a followed user whose comment has recommended authors;
        // shouldShowHeader is always true here.
        if (isFollow && shouldShowHeader(item) && item.hasRecommendAuthors()) {
            if (item.isShowAuthors) {
                constraintSet.setVisibility(R.id.iv_reply_more_option, View.VISIBLE)
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).visible()
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).text = context.getString(R.string.icon_arrow_up)
            } else {
                constraintSet.setVisibility(R.id.iv_reply_more_option, View.VISIBLE)
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).visible()
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).text = context.getString(R.string.icon_arrow_down)
            }
        } else {
            constraintSet.setVisibility(R.id.iv_reply_more_option, View.GONE)
            (findCachedView(R.id.iv_reply_more_option) as IconFontView).gone()
        }
    }

    override fun shouldShowHeader(data: NewComment): Boolean {
        return true
    }

    /**
     * True whenever an item is bound, and false only when comment is null.
     */
    override fun hasRelationTarget(): Boolean {
        val view = comment
        if (view != null) {
            return true
        }
        return false
    }

    /**
     * A tap on the cover image opens the reply list for the bound comment, with the MAIN_CONTENT
     * source and an empty list. Nothing happens if no comment is bound.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        (findCachedView(R.id.iv_pic) as RoundedImageView).setOnClickListener {
            comment?.let { it1 ->
                actionListener?.onReplyListShow(it1, CommentSourceType.MAIN_CONTENT.name, arrayListOf())
            }
        }
    }

    override fun supportsStockTag(): Boolean {
        return false
    }

    /**
     * A comment with at least one image is shown as a card with its first image as the cover.
     */
    private fun hasCoverImage(comment: NewComment) = !comment.content?.images.isNullOrEmpty()

    /**
     * Loads only the first image, resized to 112x84 dp and center-cropped, with the vertical video
     * placeholder shown both while loading and on error. The non-null assertions hold because
     * hasCoverImage has just checked the list.
     */
    override fun bindImages(comment: NewComment) {
        if (hasCoverImage(comment)) {
            constraintSet.setVisibility(R.id.iv_cover_wrapper, View.VISIBLE)
            val app = VisionApplication.instance()
            val imgTargetSize2 = intArrayOf(app.dp(112f).toInt(), app.dp(84f).toInt())
            GlideApp.with(app).load(comment.content!!.images!![0]).override(imgTargetSize2[0], imgTargetSize2[1]).centerCrop()
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .into(findCachedView(R.id.iv_pic) as RoundedImageView)
        } else {
            constraintSet.setVisibility(R.id.iv_cover_wrapper, View.GONE)
        }
    }

    /**
     * Empty text hides the view. Otherwise the text size is 16dp for cover cards and 18dp for
     * plain rows, and the span is either reused or rebuilt, then the view is made visible.
     */
    override fun bindCommentText(mTvContent: TextView, comment: NewComment, callback: CommentActionListener?) {
        if (TextUtils.isEmpty(comment.content?.text)) {
            constraintSet.setVisibility(mTvContent.id, View.GONE)
        } else {
            val isAuthorCard = hasCoverImage(comment)
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isAuthorCard) 16f else 18f)
            // The item's spanText is reused only if it is the exact object this holder built last,
            // so a span built by any other holder is rebuilt.
            if (comment.content?.spanText != null && comment.content?.spanText === builtSpan) {
                mTvContent.text = comment.content?.spanText
                mTvContent.movementMethod = LinkClickMovementMethod
            } else {
                val showStar = isRecommendEnabled() && comment.isRecommend == true
                val showLabelSelected = canShowSelected() && comment.isSelected == true
                // Trims the text and collapses runs of blank lines, so "a\n  \nb" becomes "a\nb".
                // A null text yields an empty string.
                val text = comment.content?.text?.trim()?.replace("\n\\s*\n".toRegex(), "\n") ?: ""

                val app = VisionApplication.instance()
                // Cover cards leave 160dp of the screen width for the image and margins, and plain
                // rows leave 40dp. For example, on a 1080px-wide screen at density 3, a card gets
                // 1080 - 480 = 600px per line.
                val widthOffset = if (isAuthorCard) 160f else 40f
                // The last line keeps this much room free (wrapText's indent) for the "...全文" link:
                // 90dp, or 165dp when the selected label is shown too.
                val heightOffset = if (showLabelSelected) 165f else 90f
                val maxWidth = app.resources.displayMetrics.widthPixels - app.dp(widthOffset)
                val maxHeight = app.dp(heightOffset)
                // Card bodies are cut at 3 lines and plain bodies at 6.
                var wrappedText = wrapText(
                    text,
                    mTvContent.textSize,
                    maxWidth.toInt(),
                    if (isAuthorCard) 3 else 6,
                    maxHeight.toInt(),
                    mTvContent.typeface
                )
                // Any change made by wrapText means the text was cut, which adds the "...全文" link.
                val hasMore = wrappedText != text
                // leading spaces reserve room for the flag icons added below
                if (showStar) {
                    wrappedText = " $wrappedText"
                }
                if (showLabelSelected) {
                    wrappedText = " $wrappedText"
                }
                val contentSpan = if (hasMore) {
                    "$wrappedText...全文".buildStockSpan(comment.stocks).also {
                        // Colors only the last two characters, the 全文 part, and leaves the dots in
                        // the normal text color.
                        SpanUtils.setColorSpanBuilder(it, it.length - 2, it.length, Color.parseColor("#4C97FF"))
                    }
                } else {
                    wrappedText.buildStockSpan(comment.stocks)
                }
                // Each mention click also stamps lastClickTime.
                SpanTextBuilder.applyCommentMentions(contentSpan, comment.content?.at, callback) {
                    lastClickTime = System.currentTimeMillis()
                }
                if (showStar) {
                    SpanTextBuilder.addStarFlagIcon(contentSpan)
                }
                if (showLabelSelected) {
                    // The selected-label icon goes on the second leading space when the star is
                    // also shown, and on the first otherwise.
                    SpanTextBuilder.addLabelSelectedIcon(contentSpan, if (showStar) 1 else 0, if (showStar) 2 else 1)
                }
                // Expression codes are converted last, sized to the view's text size. The result
                // is saved on the item and in builtSpan, so the next bind of the same item in this
                // holder skips this work.
                val spannable = ExpressionSpanner.buildSpannedText(app.applicationContext, contentSpan, mTvContent.textSize)
                mTvContent.text = spannable
                mTvContent.movementMethod = LinkClickMovementMethod
                comment.content?.spanText = spannable
                builtSpan = spannable
            }
            constraintSet.setVisibility(mTvContent.id, View.VISIBLE)
        }
    }

    override fun formatPublishTime(comment: NewComment): String {
        return comment.publishDateTime.formatTimeForApp()
    }

    override fun hasInstitution(): Boolean {
        return true
    }

    /**
     * Without stocks the text becomes a plain builder. Otherwise stock names become clickable
     * spans that stamp lastClickTime and pass the stock to actionListener.
     */
    private fun String.buildStockSpan(stockMap: Map<String, VisionStock>?): SpannableStringBuilder {
        return if (stockMap.isNullOrEmpty()) {
            SpannableStringBuilder(this)
        } else {
            SpanTextBuilder.buildStockText(this, stockMap) {
                lastClickTime = System.currentTimeMillis()
                actionListener?.onStockClick(it)
            }
        }
    }

    /**
     * Looks up each child of containerView once per id and serves later calls from viewCache.
     * Returns null when containerView is null. The lazy value is read straight away by put, so the
     * lookup happens on the first call.
     */
    fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: SparseArray<View>().also { viewCache = it }
        return cache.get(viewId) ?: run {
            val resolvedContainer = containerView ?: return null
            val resolvedView by lazy(LazyThreadSafetyMode.NONE) { resolvedContainer.findViewById<View>(viewId) }
            cache.put(viewId, resolvedView)
            return resolvedView
        }
    }

}
