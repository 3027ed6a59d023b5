/*
 * Binds an `Article` into a recycled feed row and turns taps and bus events on that row into
 * navigation, playback, network calls and callbacks on an `ArticleActionListener`. `bind` is the
 * entry point: it stores the article, then runs a fixed sequence of refresh methods. Each refresh
 * reads the stored article, lazily inflates the `ViewStub` it needs and shows or hides views. All
 * clicks go through one `onClick` that matches the tapped view by identity. EventBus handlers keep
 * like, lock, purchase and quote state in step with other screens, and unregister the holder once
 * its Activity is gone. Protected open hooks let subclasses change follow support, stock-tag mode,
 * time formatting and click handling.
 */
package com.brisazo.vision.vsnapp.common.adapter

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AuthorList
import com.brisazo.data.pay.ProductType
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.IdText
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.common.listener.ActionCallback
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.AuthorActionListener
import com.brisazo.vision.vsnapp.common.videoList.adater.InfoFlowAuthorListHolder
import com.brisazo.vision.vsnapp.eventbus.IndexCheckedEvent
import com.brisazo.vision.vsnapp.eventbus.LikeArticleEvent
import com.brisazo.vision.vsnapp.eventbus.PositionSelectedEvent
import com.brisazo.vision.vsnapp.eventbus.ProductOrderEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createArticleShare
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeIconState
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ArticleAudioLayout
import com.brisazo.vision.vsnapp.support.widget.ArticleImageLayout
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.IdTypeCallback
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.support.widget.QuoteTagLayout
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.ShareExpandLayout
import com.brisazo.vision.vsnapp.support.widget.StockSelectListener
import com.brisazo.vision.vsnapp.support.widget.TopicOrStockTag
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.audio.lib.AudioSource
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import io.reactivex.schedulers.Schedulers
import kotlinx.android.extensions.LayoutContainer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance is the click listener for every tappable child of the row. It is also the callback
 * target for the report dialog, image layout, quote tags and recommended-author list, so those
 * widgets all report back into the same stored article.
 */
open class ArticleViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer, View.OnClickListener, IdTypeCallback,
    ItemVisibilityHolder, ReportCallback, EventSubscriber,
    StockSelectListener, ActionCallback, AuthorActionListener {

    /**
     * Log tag used by the show-audio, show-image and show-content debug lines, which also print
     * the adapter position.
     */
    private val TAG = "ArticleViewHolder"

    /**
     * 图片列表
     */
    private var vsImage: ArticleImageLayout? = null

    /**
     * 音频
     */
    private var vsAudio: ArticleAudioLayout? = null
    private var vsQuoteTag: QuoteTagLayout? = null

    /**
     * 主播点赞标志
     */
    private var hostLiked: ImageView? = null
    /**
     * Inflated lazily from a stub by `ensureAuthorList`. While null, the recommended-author list
     * has never been shown for this row.
     */
    private var vsAuthorContainer: ViewGroup? = null
    /**
     * Inflated once by `ensureShareContainer`. `onClick` compares the tapped view against this
     * field, so it must hold the inflated view and not the stub.
     */
    private var shareContainer: ViewGroup? = null
    private var shareExpandLayout: ShareExpandLayout? = null


    /**
     * Created together with `vsAuthorContainer` in `ensureAuthorList`, so the two are either both
     * null or both set.
     */
    private var authorListHolder: InfoFlowAuthorListHolder? = null
    /**
     * The article currently bound. Every refresh and click handler reads it and returns early when
     * it is null, so nothing runs before the first `bind`.
     */
    private var article: Article? = null
    private var articleActionListener: ArticleActionListener? = null
    private var authorListener: AuthorActionListener? = null
    /**
     * Row configuration flags, set by the adapter through the setters below. They are read during
     * the next `bind`, not applied immediately.
     */
    private var showOrganization = false
    private var showQuoteTags = false
    private var shareSource: String? = null
    private var selfPage = false
    /**
     * Combined with `isFollowSupported()` in `refreshFollow`. Both must be true for the follow
     * button to be updated, otherwise it is hidden.
     */
    private var followEnabled = true
    private var livingAvatarEnabled = true
    private var tagEnabled = true

    /**
     * Page refresh only re-reads the author's follow state, so a follow change made elsewhere
     * shows up without a full rebind.
     */
    override fun onPageRefresh() {
        refreshFollow()
    }

    /**
     * Sends the article's current `isLiked` value as a JSON body of the form {"flag": true|false}
     * on the IO scheduler. `LikeObserver` discards the response, so the UI never waits on or rolls
     * back from this call.
     */
    private fun likeArticle(article: Article) {
        val data = JsonObject()
        data.addProperty("flag", article.isLiked)
        HttpApiFactory.relationApi.likeArticle(
            article.id, RequestBody.create("application/json".toMediaType(), data.toString())
        ).subscribeOn(Schedulers.io()).subscribe(LikeObserver())
    }

    /**
     * Clearing the tracked flag makes `isItemVisible` report the row as visible again the next
     * time it appears.
     */
    override fun onHidden() {
        article?.isTrackShown = false
    }


    /**
     * The bottom info strip and the top author block (`setAuthorInfoVisible`) are alternatives.
     * `refreshBindArea` shows exactly one of them, depending on `isFollowSupported()`.
     */
    private fun setBottomInfoVisible(visible: Boolean) {
        containerView.findViewById<TextView>(R.id.tv_bottom_nickname).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_bottom_publish_time).setVisible(visible)
        containerView.findViewById<IconFontView>(R.id.iv_bottom_report).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_bottom_artificial).setVisible(visible)
    }

    private fun setAuthorInfoVisible(visible: Boolean) {
        containerView.findViewById<BigVAvatar>(R.id.bv_author_avatar).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_author_name).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_institution).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_publish_time).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_vip_certification).setVisible(visible)
        containerView.findViewById<TextView>(R.id.follow_state).setVisible(visible)
        containerView.findViewById<IconFontView>(R.id.iv_top_report).setVisible(visible)
        containerView.findViewById<TextView>(R.id.tv_top_artificial).setVisible(visible)
    }

    /**
     * Used for every non-single-image layout. It shows the content container, then lets audio,
     * images and text each decide their own visibility inside it.
     */
    private fun showArticleBody() {
        containerView.findViewById<RelativeLayout>(R.id.content_container).show()
        refreshAudio()
        refreshImage()
        refreshContent()
    }

    private fun showHostLikedIcon() {
        hostLiked?.show()
    }

    private fun showInstitution() {
        containerView.findViewById<TextView>(R.id.tv_institution).show()
    }

    private fun onBottomReportClick() {
        showReportDialog()
    }

    /**
     * Shows the recommended-author list only when the article carries one and `isShowAuthors` is
     * set. When the container exists it is simply shown. The fallback inflates it, shows it and
     * binds the authors, with this holder as the `AuthorActionListener`.
     */
    private fun refreshAuthorList() {
        val item: Article = article ?: return
        val authors: AuthorList? = item.recommendAuthors
        if (authors != null && item.isShowAuthors) {
            vsAuthorContainer?.show() ?: run {
                ensureAuthorList()
                vsAuthorContainer?.show()
                authorListHolder?.bind(authors, this)
            }
        } else {
            vsAuthorContainer?.hide()
        }
    }

    /**
     * The dialog needs an Activity context, so rows hosted elsewhere silently skip it. The holder
     * becomes the dialog's `ReportCallback`, which routes results to `onReportTarget` and
     * `onReportContent`.
     */
    private fun showReportDialog() {
        val activity = itemView.context as? Activity ?: return
        val item = article ?: return
        CommentMoreOptionDialog(activity, shareSource).apply {
            listener = this@ArticleViewHolder
            setData(item)
            show()
        }
    }

    /**
     * Only a not-yet-liked article, with `isLiked` false or null, triggers the short share pop
     * window; liked articles leave the share layout alone.
     */
    private fun collapseShare() {
        val item = article ?: return
        if (item.isLiked != true) {
            shareExpandLayout?.showShortPopWindow()
        }
    }


    /**
     * Decides the compact layout. Exactly one image means a title plus a cover thumbnail instead
     * of the full body, and a three-line title limit in `refreshTitle`.
     */
    private fun isSingleImage(): Boolean {
        val item = article ?: return false
        return item.showImage() && item.getImageCount() == 1
    }

    /**
     * Builds the collapsed body text once per article and caches it on the article through
     * `setFormattedContent`. Later binds of the same article return the cached span without
     * measuring again.
     */
    private fun buildFormattedContent(c: Article): CharSequence {
        c.getFormattedContent()?.let { return it }
        // Trims the text and collapses any run of blank lines into one newline. The greedy `\s*`
        // swallows whitespace and newlines between the two newline ends, so "a\n\n  \nb" becomes
        // "a\nb".
        val contentNoBlank = (c.getOriginalContent() as CharSequence).trim().toString().replace("\n\\s*\n".toRegex(), "\n")
        val res: Resources = VisionApplication.instance.resources
        // Text width is the screen width minus 40dp of horizontal padding. `wrapText` fits the
        // text into 3 lines at the feed text size while reserving 100dp on the last line for the
        // suffix.
        val availableWidth = res.displayMetrics.widthPixels - VisionApplication.instance.dp2px(40f)
        val collapsedReplacement = VisionApplication.instance.dp2px(100f)
        val wrapped = wrapText(
            contentNoBlank, VisionApplication.instance.resources.getDimensionPixelSize(R.dimen.info_flow_content_text_size).toFloat(),
            availableWidth, 3, collapsedReplacement
        )
        // `wrapText` returns something other than its input only when it had to cut the text. In
        // that case the read-more suffix is appended, and its last two characters are colored by
        // the span set from `length - 2` to `length`. For a 50-character result that span covers
        // indices 48 to 50.
        val content = if (wrapped != contentNoBlank) {
            val finalContent = "$wrapped...全文"
            // Stock names inside the text become clickable spans that route to `onStockTagClick`
            // with this article.
            SpanTextBuilder.buildStockText(finalContent, c.stocks) { onStockTagClick(it, c) }
                .also {
                    SpanUtils.setColorSpanBuilder(
                        it, it.length - 2, it.length,
                        Color.parseColor("#4C97FF")
                    )
                }
        } else {
            SpanTextBuilder.buildStockText(contentNoBlank.trim(), c.stocks) { onStockTagClick(it, c) }
        }

        return content.also { c.setFormattedContent(it) }
    }

    /**
     * Opens the quote page for the tapped stock first, then reports the stock and article to the
     * listener. Non-Activity contexts do neither.
     */
    protected open fun onStockTagClick(stock: VisionStock, article: Article) {
        val activity = itemView.context as? Activity ?: return
        VisionNavigator.navigateToQuoteDetail(activity, StockHelper.toParamMap(stock))
        articleActionListener?.onStockArticleAction(stock, article)
    }

    /**
     * The duration is stored in milliseconds and converted to whole seconds before formatting, so
     * 65000 becomes 65. Clicks are throttled to one per 1000ms, and `onClick` matches the layout
     * through `vsAudio`.
     */
    private fun refreshAudio() {
        val item = article ?: return
        LogUtil.d(TAG, "===showAudio: ${item.showAudio()}, position: $adapterPosition")
        if (item.showAudio()) {
            ensureAudioLayout()
            vsAudio?.show()
            vsAudio?.bindAudio(TimeFormatter.formatDuration(item.getFixedAudioDuration() / 1000), item.covers)
            vsAudio?.setThrottleClickListener(1000, this)
        } else {
            vsAudio?.hide()
        }
    }

    private fun bindBottomNickname() {
        val item = article ?: return
        val author = item.author
        containerView.findViewById<TextView>(R.id.tv_bottom_nickname).text = author?.nickname
    }

    /**
     * Bottom mode shows the pinned label from `isTop()` directly. The top block goes through the
     * overridable `isTopArticle` instead.
     */
    private fun bindBottomTime() {
        val item = article ?: return
        val publishTime = formatPublishTime(item)
        containerView.findViewById<TextView>(R.id.tv_bottom_publish_time).text = publishTime
        containerView.findViewById<TextView>(R.id.tv_bottom_artificial).setVisible(item.isTop())
    }

    private fun hideBottomReport() {
        containerView.findViewById<IconFontView>(R.id.iv_bottom_report).hide()
    }

    private fun hideHostLiked() {
        hostLiked?.hide()
    }

    /**
     * The button is only updated when an author exists. `AppUtil.updateFollowState` renders the
     * followed state, and `onClick` maps taps on it to `onFollowClick`.
     */
    private fun refreshFollow() {
        if (isFollowEnabled() && isFollowSupported()) {
            val a = article
            val author = a?.author
            if (author != null) {
                val followed = author.isFollowed
                AppUtil.updateFollowState(containerView.findViewById<TextView>(R.id.follow_state), followed)
                containerView.findViewById<TextView>(R.id.follow_state).setOnClickListener(this)
            }
        } else {
            containerView.findViewById<TextView>(R.id.follow_state).hide()
        }
    }

    /**
     * Each `ensure*` method inflates its `ViewStub` at most once. A stub can be inflated only one
     * time and is replaced by its layout, so the cached field is what marks the view as present.
     */
    private fun ensureQuoteTag() {
        if (vsQuoteTag == null) {
            vsQuoteTag = (containerView.findViewById<ViewStub>(R.id.qtl_quote_container)).inflate() as? QuoteTagLayout
        }
    }

    private fun refreshHostLiked() {
        val item = article ?: return
        if (item.isHostLiked()) {
            ensureHostLikedIcon()
            showHostLikedIcon()
        } else {
            hideHostLiked()
        }
    }

    private fun ensureAudioLayout() {
        if (vsAudio == null) {
            vsAudio = (containerView.findViewById<ViewStub>(R.id.vs_article_audio)).inflate() as ArticleAudioLayout
        }
    }

    /**
     * The image layout reports taps back through `onTypeSelected`, with the index and URL of the
     * tapped image.
     */
    private fun refreshImage() {
        val item = article ?: return
        val needImage = item.showImage()
        LogUtil.d(TAG, "===showImage: $needImage, position: $adapterPosition")
        if (needImage) {
            ensureImageLayout()
            vsImage?.show()
            vsImage?.setImages(item.getAllImages())
            vsImage?.setListener(this)
        } else {
            vsImage?.hide()
        }
    }

    /**
     * Uses the application context for the window background color. The `!!` is safe because the
     * container was assigned on the previous line.
     */
    private fun ensureAuthorList() {
        if (vsAuthorContainer == null) {
            val app = VisionApplication.instance.applicationContext
            vsAuthorContainer = (containerView.findViewById<ViewStub>(R.id.author_list_container)).inflate() as ViewGroup
            vsAuthorContainer?.setBackgroundColor(app.resources.getColor(R.color.window_background))
            authorListHolder = InfoFlowAuthorListHolder(vsAuthorContainer!!)
        }
    }

    /**
     * An institution is shown only if the author has a non-blank organization name and the adapter
     * enabled `showOrganization`. A null author or null name counts as blank.
     */
    private fun refreshInstitution() {
        val item = article ?: return
        val institution: String = item.author?.organizationName ?: ""
        if (institution.isNotBlank() && showOrganization) {
            showInstitution()
            containerView.findViewById<TextView>(R.id.tv_institution).text = institution
        } else {
            hideInstitution()
        }
    }

    /**
     * `comment` selects the variant built by `WebViewDataFactory.createArticleData`. Comment
     * clicks pass true and content clicks pass false. The call returns without opening anything
     * when no article is bound or the view has no context.
     */
    protected open fun openArticleWeb(comment: Boolean) {
        val article = article ?: return
        val context = containerView.context ?: return
        Intent(context, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleData(article, comment))
        }.run { context.startActivity(this) }
    }

    protected open fun isTopArticle(item: Article): Boolean {
        return item.isTop()
    }

    /**
     * Returns "" when there is no certification. Otherwise it prefixes the certification with the
     * separator resource only when something precedes it on the line, that is a non-blank publish
     * time or a pinned label. With an empty time on an unpinned article, the certification is
     * returned bare.
     */
    protected open fun buildCertificationText(item: Article, publishTime: String): String? {
        val vipCertification = item.getVipCertification()
        return if (vipCertification.isNullOrBlank()) "" else if (
            publishTime.isNotBlank() || item.isTop()
        ) VisionApplication.instance.getString(
            R.string.certification_dot
        ) + vipCertification else vipCertification
    }

    protected open fun formatPublishTime(item: Article): String {
        return item.getPublishDateTime().formatTimeForApp()
    }

    private fun ensureHostLikedIcon() {
        if (hostLiked == null) {
            hostLiked = (containerView.findViewById<ViewStub>(R.id.iv_host_liked)).inflate() as ImageView
        }
    }

    private fun hideInstitution() {
        containerView.findViewById<TextView>(R.id.tv_institution).hide()
    }

    /**
     * Hidden content returns before the text is built, so `buildFormattedContent` (and its
     * caching) runs only for articles whose `showContent()` is true. `LinkClickMovementMethod`
     * lets the stock spans receive taps.
     */
    private fun refreshContent() {
        val item = article ?: return
        val showContent = item.showContent()
        LogUtil.d(TAG, "===showContent: $showContent, position: $adapterPosition")
        if (!showContent) {
            containerView.findViewById<TextView>(R.id.tv_content).hide()
            return
        }
        containerView.findViewById<TextView>(R.id.tv_content).show()
        containerView.findViewById<TextView>(R.id.tv_content).text = buildFormattedContent(item)
        containerView.findViewById<TextView>(R.id.tv_content).movementMethod = LinkClickMovementMethod
    }

    private fun ensureImageLayout() {
        if (vsImage == null) {
            vsImage = (containerView.findViewById<ViewStub>(R.id.vs_item_article_image)).inflate() as ArticleImageLayout
        }
    }

    /**
     * A count of exactly 0 shows the like label instead of a number. A null count reaches
     * `formatNum` through `?.`, yields null and leaves the text empty. The color follows
     * `isLiked`, with null treated as not liked.
     */
    private fun refreshLikeCount() {
        val item = article ?: return
        val context = containerView.context
        containerView.findViewById<TextView>(R.id.tv_like_count)
            .apply {
                text = if (item.likeCount == 0) {
                    context.getString(R.string.like)
                } else {
                    item.likeCount?.formatNum()
                }
                val colorRes = if (item.isLiked ?: false) R.color
                    .video_list_has_like_count else R.color.video_list_no_like_count
                setTextColor(context.resources.getColor(colorRes))
            }
    }

    /**
     * 刷新点赞图标
     */
    private fun refreshLikeIcon() {
        val item = article ?: return
        val liked = item.isLiked ?: false
        setLikeIconState(liked, containerView.findViewById<IconFontView>(R.id.icon_like))
    }

    /**
     * Chooses between the top author block and the bottom info strip. Only the top mode refreshes
     * avatar, follow, time, institution and the host-liked badge. The bottom mode hides its report
     * icon after binding.
     */
    protected fun refreshBindArea() {
        if (isFollowSupported()) {
            setAuthorInfoVisible(true)
            setBottomInfoVisible(false)
            refreshAuthorAvatar()
            refreshAuthorName()
            refreshFollow()
            refreshTopInfo()
            refreshInstitution()
            refreshHostLiked()
        } else {
            setBottomInfoVisible(true)
            setAuthorInfoVisible(false)
            bindBottomNickname()
            bindBottomTime()
            hideBottomReport()
        }
    }

    /**
     * For articles that need unlocking or purchase, the title gets a locked prefix. An image span
     * replaces its first three characters, so the prefix renders as the unlock icon followed by
     * two spaces. `SPAN_EXCLUSIVE_INCLUSIVE` lets the span grow over text inserted right after
     * index 3.
     */
    private fun refreshTitle() {
        val item = article ?: return
        var title: CharSequence = item.title ?: ""
        if (item.needUnlock() || item.needPurchase()) {
            title = SpannableStringBuilder("待解锁  $title").apply {
                setSpan(
                    VerticallyCenteredImageSpan(VisionApplication.instance, R.drawable.icon_unlock_article, ImageSpan.ALIGN_BASELINE),
                    0,
                    3,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        containerView.findViewById<TextView>(R.id.tv_article_title).apply {
            text = title
            maxLines = if (isSingleImage()) 3 else 2
        }
    }

    /**
     * Writes the media label, article id and title onto the article's own author object before
     * passing it on. The listener receives the same mutated instance the article holds.
     */
    private fun setArticleAuthorShare() {
        article?.let {
            val roomAuthor = it.author ?: return
            roomAuthor.media = "文章"
            roomAuthor.articleId = it.id
            roomAuthor.articleTitle = it.title
            articleActionListener?.onRoomAuthorFollow(roomAuthor)
        }
    }

    /**
     * The placeholder drawable is loaded as a thumbnail request with the same center-crop. The
     * cover is then swapped in once loaded.
     */
    private fun refreshTitleImage() {
        val item = article ?: return
        containerView.findViewById<ImageView>(R.id.iv_title_image).apply {
            show()
            val transform = CenterCrop()
            val requestOptions = GlideApp.with(this)
                .load(R.drawable.global_place_video_horizontal)
                .transform(transform)
            GlideApp.with(containerView.context)
                .load(item.getCoverUrl())
                .thumbnail(requestOptions)
                .transform(transform)
                .into(this)
        }
    }

    /**
     * A count of 0 shows the comment label. Taps on the comment area are throttled to one per
     * 500ms.
     */
    protected fun refreshCommentCount() {
        val item = article ?: return
        if (item.commentCount == 0) {
            containerView.findViewById<TextView>(R.id.tv_comment_count).setText(R.string.comment)
        } else {
            containerView.findViewById<TextView>(R.id.tv_comment_count).text =
                item.commentCount?.formatNum()
        }
        containerView.findViewById<ConstraintLayout>(R.id.comment_container).setThrottleClickListener(500, this)
    }

    /**
     * `ReportCallback` result from the report dialog, forwarded to the listener together with the
     * bound article.
     */
    override fun onReportTarget(info: String) {
        val item = article ?: return
        articleActionListener?.onObjectTrack(item, info)
    }

    override fun onReportContent(data: String) {
        val item = article ?: return
        articleActionListener?.onObjectAction(item, data)
    }


    /**
     * Subclasses override this to change the share area. The base version only makes sure the
     * share container exists.
     */
    protected open fun refreshShareArea() {
        ensureShareContainer()
    }

    /**
     * The inner share layout is looked up with a safe cast, so `shareExpandLayout` stays null if
     * that view is not a `ShareExpandLayout`. `collapseShare` then does nothing.
     */
    open fun ensureShareContainer() {
        if (shareContainer == null) {
            shareContainer = (containerView.findViewById<ViewStub>(R.id.share_container)).inflate() as ViewGroup

            shareContainer?.setOnClickListener(this)
            shareExpandLayout = shareContainer?.findViewById<View>(R.id.share_layout) as? ShareExpandLayout
        }
    }

    /**
     * Open so subclasses can restyle the like area. `onLikeArticleEvent` calls it to repaint after
     * another screen changed the like state.
     */
    open fun refreshLikeArea() {
        refreshLikeCount()
        refreshLikeIcon()
        containerView.findViewById<ConstraintLayout>(R.id.like_container)
            .setThrottleClickListener(500, this)
    }

    private fun bindReportClicks() {
        containerView.findViewById<IconFontView>(R.id.iv_top_report).setOnClickListener(this)
        containerView.findViewById<IconFontView>(R.id.iv_bottom_report).setOnClickListener(this)
    }


    /**
     * Image taps open a full-screen picture viewer at the tapped index over all of the article's
     * images. The listener is notified through `onArticleShare`.
     */
    override fun onTypeSelected(position: Int, url: String) {
        val item = article ?: return
        val activity = itemView.context as? Activity ?: return
        MultiPictureDialog(activity).showImageUrls(item.getAllImages(), position)
        articleActionListener?.onArticleShare(item)
    }

    /**
     * The order matters. `refreshBindArea` and `refreshTitle` come first. The single-image check
     * then picks the compact or the full layout, and `onPrepared` must run before the topic tag so
     * the top icon glyph that `onArrowClick` reads is set. The row itself and the content text
     * both route to `onContentClick`.
     */
    open fun bind(item: Article) {
        article = item
        refreshBindArea()
        refreshTitle()
        if (isSingleImage()) {
            vsAudio?.hide()
            containerView.findViewById<RelativeLayout>(R.id.content_container).hide()
            refreshTitleImage()
        } else {
            (containerView.findViewById<ImageView>(R.id.iv_title_image)?.hide())
            showArticleBody()
        }
        refreshShareArea()
        refreshCommentCount()
        refreshLikeArea()
        bindReportClicks()
        refreshQuoteTags()
        onPrepared()
        refreshTopicTag(item)

        itemView.setOnClickListener(this)
        containerView.findViewById<TextView>(R.id.tv_content).setOnClickListener(this)
    }

    fun setActionListener(listener: ArticleActionListener?) {
        this.articleActionListener = listener
    }

    /**
     * Opens the web view on the comment variant, then reports the click position to the listener.
     */
    protected open fun onCommentClick() {
        val item = article ?: return
        openArticleWeb(true)
        articleActionListener?.onArticlePositionAction(item, adapterPosition)
    }

    protected open fun onContentClick() {
        val item = article ?: return
        openArticleWeb(false)
        articleActionListener?.onArticleShareAt(item, adapterPosition)
    }

    /**
     * In stock-tag mode the event's jump URL decides the target. App-scheme links are resolved
     * through `BrisazoUrlRouter`, http(s) links open in the web view, and any other URL does
     * nothing. In topic mode a missing topic returns before the listener hears about the click. In
     * stock mode the listener is told even when there was no URL.
     */
    protected open fun onJumpClick() {
        val item = article ?: return
        val context = containerView.context
        val activity = context as? Activity ?: return
        if (isStockTag()) {
            val jumpUrl = item.event?.jumpUrl
            if (jumpUrl != null) {
                if (jumpUrl.startsWith("brisazo://")) {
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                    if (null != jumpMessage) {
                        // An app link whose page type is unknown to this build also triggers an
                        // update-status query, and the router's intents are still launched.
                        if (jumpMessage.type === PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val data2 = Intent()
                        data2.putExtra("JumpMessage", jumpMessage)
                        NotificationCenter.launchIntents(activity, VisionNavigator.resolveIntents(activity, data2))
                    }
                } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(jumpUrl)
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                }
            }
        } else {
            val topicTag = item.topic ?: return
            activity.startActivity(
                SquareTopicDetailActivity.createIntent(
                    activity, topicTag.id,
                    topicTag.title ?: ""
                )
            )
        }
        articleActionListener?.onArticleDetail(item)
    }

    /**
     * In stock-tag mode `item.event` is dereferenced with `!!`, so a subclass returning true from
     * `isStockTag` must only bind articles that carry an event. In topic mode the tag shows only
     * for a non-blank topic title.
     */
    protected open fun refreshTopicTag(item: Article) {
        if (!tagEnabled) {
            containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).hide()
        } else {
            if (isStockTag()) {
                containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).apply {
                    show()
                    setTodayTagEventData(item.event!!)
                    setThrottleClickListener(500, this@ArticleViewHolder)
                }
            } else {
                val title = item.topic?.title
                if (title.isNullOrBlank()) {
                    containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).hide()
                } else {
                    containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).apply {
                        setThrottleClickListener(500, this@ArticleViewHolder)
                        show()
                        setTopicTag(item.topic!!)
                    }
                }
            }
        }
    }

    /**
     * The top icon has three states. Own articles on the user's own page, when the user is an
     * anchor, get the "more" glyph. Followed authors with recommended authors get an up or down
     * arrow matching `isShowAuthors`. Everything else hides it. `onArrowClick` later reads the
     * glyph back to decide what a tap does.
     */
    protected open fun refreshTopReportIcon() {
        val item = article ?: return
        val author = item.author
        val isFollow = author?.isFollowed ?: false
        val context = containerView.context
        if (isSelfPage() && item.authorUid == UserHelper.getUser().userId && UserHelper.getUser().isAnchorUser()) {
            containerView.findViewById<IconFontView>(R.id.iv_top_report).apply {
                show()
                text = context.getString(R.string.icon_more)
            }
        } else if (isFollow && isFollowSupported() && item.hasRecommendAuthors()) {
            containerView.findViewById<IconFontView>(R.id.iv_top_report).apply {
                show()
                if (item.isShowAuthors) {
                    text = context.getString(R.string.icon_arrow_up)
                } else {
                    text = context.getString(R.string.icon_arrow_down)
                }
            }
        } else {
            containerView.findViewById<IconFontView>(R.id.iv_top_report).hide()
        }
    }

    /**
     * Visible for tracking means not yet marked as shown. Without a bound article the row never
     * counts as visible.
     */
    override fun isItemVisible(): Boolean {
            val item = article ?: return false
            return !item.isTrackShown
        }

    /**
     * The adapter position is passed along so the listener can update the right row after the
     * follow call.
     */
    private fun onFollowClick() {
        val a = article ?: return
        val roomAuthor = a.author ?: return
        articleActionListener?.onRoomAuthorArticleAction(roomAuthor, adapterPosition, a)
    }

    /**
     * The publish time is computed once and reused for the certification separator, so a blank
     * time both hides the time view and drops the separator.
     */
    protected open fun refreshTopInfo() {
        val item = article ?: return
        containerView.findViewById<TextView>(R.id.tv_top_artificial).setVisible(isTopArticle(item))
        val publishTime = formatPublishTime(item)
        if (publishTime.isBlank()) {
            containerView.findViewById<TextView>(R.id.tv_publish_time).hide()
        } else {
            containerView.findViewById<TextView>(R.id.tv_publish_time).apply {
                text = publishTime
                show()
            }
        }
        val certification = buildCertificationText(item, publishTime)
        if (certification.isNullOrBlank()) {
            containerView.findViewById<TextView>(R.id.tv_vip_certification).hide()
        } else {
            containerView.findViewById<TextView>(R.id.tv_vip_certification).apply {
                show()
                text = certification
            }
        }
    }

    /**
     * `ActionCallback` hook; the position argument is ignored and the listener gets the bound
     * article.
     */
    override fun setPosition(position: Int?) {
        val item = article ?: return
        articleActionListener?.onArticleComment(item)
    }

    /**
     * 点赞
     */
    open fun onLikeClick() {
        val item = article ?: return
        collapseShare()
        //动画
        val listener = AnimatorCallbackListener()
        createScaleBounceSet(containerView.findViewById<IconFontView>(R.id.icon_like))
            .apply {
                listener.setEndListener {
                    item.isLiked = !(item.isLiked ?: false)
                    val isLike = item.isLiked ?: false
                    item.likeCount = updateLikeCount(
                        isLike, containerView.findViewById<TextView>(R.id.tv_like_count), item.likeCount ?: 0
                    )
                }
                addListener(listener)
            }.start()

        // The request, the bus event and the listener callback all run right after `start()`,
        // without waiting for the animation.
        likeArticle(item)

        val isLike = item.isLiked ?: false
        // Other holders showing the same article id update through `onLikeArticleEvent`. This
        // holder receives the event too if it is registered.
        EventBus.getDefault().post(LikeArticleEvent(item.id, isLike, item.likeCount ?: 0))
        articleActionListener?.onArticleClickAt(item, adapterPosition)
    }

    open fun onMoreClick() {
        val item = article ?: return
        articleActionListener?.onArticleLikeAt(item, adapterPosition)
    }

    private fun onShareClick() {
        val item = article ?: return
        articleActionListener?.onShare(
            item,
            share = createArticleShare(item, AppUtil.buildArticleShareUrl(item, false))
        )
    }

    /**
     * Does nothing when there is no audio URL. Locked articles only show a toast. Playback needs
     * an Activity context: the current article is set on `AudioPlayerManager` before `play`, and
     * the global audio view is then shown. The listener callback runs after the Activity check,
     * whatever its outcome.
     */
    protected open fun onAudioClick() {
        val c = article ?: return
        val audio = c.audio
        if (audio.isNullOrBlank()) {
            return
        }

        // 根据权限判断当前展示状态
        if (c.needUnlock()) {
            AppToast.showToast("请解锁后查看")
            return
        }

        containerView.context.let { context ->
            (context as? Activity)?.run {
                val source = AudioSource(
                    c.id, audio, c.title ?: "",
                    c.getFixedAudioDuration()
                )
                AudioPlayerManager.article = IdText(c.id, c.title)
                AudioPlayerManager.play(source)
                getGlobalViewHelper()?.showView(GlobalViewType.AUDIO)
            }
        }

        articleActionListener?.onArticleCollect(c)
    }

    /**
     * The icon's current glyph is the state. Down expands the author list and flips to up, up
     * collapses it and flips to down, the more glyph defers to `onMoreClick`, and any other text
     * opens the report dialog.
     */
    private fun onArrowClick() {
        val context = containerView.context
        val textView = containerView.findViewById<IconFontView>(R.id.iv_top_report)
        when (textView.text) {
            context.getString(R.string.icon_arrow_down) -> {
                article?.isShowAuthors = true
                textView.text = context.getString(R.string.icon_arrow_up)
                refreshAuthorList()
                articleActionListener?.onFollowChanged(true)
            }
            context.getString(R.string.icon_arrow_up) -> {
                article?.isShowAuthors = false
                textView.text = context.getString(R.string.icon_arrow_down)
                refreshAuthorList()
                articleActionListener?.onFollowChanged(false)
            }
            context.getString(R.string.icon_more) -> {
                onMoreClick()
            }
            else -> showReportDialog()
        }
    }

    protected fun getArticle(): Article? {
        return article
    }

    protected fun setArticle(article: Article?) {
        this.article = article
    }

    /**
     * Has no effect.
     */
    fun setOptionEnabled(enabled: Boolean) {
    }

    fun setShareSource(shareSource: String?) {
        this.shareSource = shareSource
    }

    open fun isSelfPage(): Boolean {
        return selfPage
    }

    open fun setSelfPage(selfPage: Boolean) {
        this.selfPage = selfPage
    }

    /**
     * A repeated state is ignored. Otherwise the flag is stored and only the title is redrawn,
     * because the locked prefix depends on the unlock and purchase checks.
     */
    protected open fun onPurchaseStateChanged(state: Boolean) {
        val item = article ?: return
        if (item.isPurchased() == state) {
            return
        }
        item.setPurchased(state)
        refreshTitle()
    }

    /**
     * Unlike `refreshAuthorList`, this always rebinds the author list when it should be shown. A
     * recycled row therefore gets the current article's authors. `setPosition(null)` is then
     * passed to the holder.
     */
    override fun onPrepared() {
        val item = article ?: return
        refreshTopReportIcon()
        val authors = item.recommendAuthors
        if (authors != null && item.isShowAuthors) {
            ensureAuthorList()
            vsAuthorContainer?.show()
            authorListHolder?.bind(authors, this)
            authorListHolder?.setPosition(null)
        } else {
            vsAuthorContainer?.hide()
        }
    }

    open fun isFollowEnabled(): Boolean {
        return followEnabled
    }

    open fun setFollowEnabled(followEnabled: Boolean) {
        this.followEnabled = followEnabled
    }

    fun setShowOrganization(showOrganization: Boolean) {
        this.showOrganization = showOrganization
    }

    fun setLivingAvatarEnabled(livingAvatarEnabled: Boolean) {
        this.livingAvatarEnabled = livingAvatarEnabled
    }

    fun setShowQuoteTags(showQuoteTags: Boolean) {
        this.showQuoteTags = showQuoteTags
    }

    fun setTagEnabled(tagEnabled: Boolean) {
        this.tagEnabled = tagEnabled
    }

    fun setAuthorListener(authorListener: AuthorActionListener?) {
        this.authorListener = authorListener
    }

    /**
     * Subclasses return false to switch the row to the bottom info strip and disable follow
     * entirely.
     */
    protected open fun isFollowSupported(): Boolean {
        return true
    }

    /**
     * Subclasses return true to make the topic tag show the article's event, which then requires a
     * non-null event.
     */
    protected open fun isStockTag(): Boolean {
        return false
    }

    /**
     * Matches by view identity in order and the first matching branch wins. `findViewById` is
     * evaluated per branch. The content text and the row itself share one branch, so both open the
     * article.
     */
    override fun onClick(view: View?) {
        when (view) {
            shareContainer -> {
                onShareClick()
            }
            containerView.findViewById<View>(R.id.author_info) -> {
                setArticleAuthorShare()
            }
            containerView.findViewById<TextView>(R.id.follow_state) -> {
                onFollowClick()
            }
            vsAudio -> {
                onAudioClick()
            }
            containerView.findViewById<ConstraintLayout>(R.id.like_container) -> {
                onLikeClick()
            }
            containerView.findViewById<ConstraintLayout>(R.id.comment_container) -> {
                onCommentClick()
            }
            containerView.findViewById<TextView>(R.id.tv_content), itemView -> {
                onContentClick()
            }
            containerView.findViewById<IconFontView>(R.id.iv_top_report) -> {
                onArrowClick()
            }
            containerView.findViewById<IconFontView>(R.id.iv_bottom_report) -> {
                onBottomReportClick()
            }
            containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag) -> {
                onJumpClick()
            }
        }
    }

    /**
     * `StockSelectListener` from the quote tags. It reports to the listener first, then opens the
     * quote detail when the context is an Activity. Without a bound article neither happens.
     */
    override fun onStockChanged(stock: VisionStock) {
        val c = article
        articleActionListener?.onStockShare(stock, c ?: return)
        val activity = itemView.context as? Activity ?: return
        VisionNavigator.navigateToQuoteDetail(activity, StockHelper.toParamMap(stock))
    }

    /**
     * Live decorations on the avatar are enabled only when the article is live and the adapter
     * allows living avatars. A missing author is treated as vipType 0. Taps on the author block
     * are throttled to one per 300ms.
     */
    private fun refreshAuthorAvatar() {
        val a = article ?: return
        val author = a.author
        val isVerified = author?.vipType ?: 0
        val avatarEnabled = a.isLiving() && livingAvatarEnabled
        containerView.findViewById<BigVAvatar>(R.id.bv_author_avatar).bind(
            a.author?.avatar, isVerified, avatarEnabled,
            avatarEnabled, a.pendantImage()
        )
        containerView.findViewById<View>(R.id.author_info)
            .setThrottleClickListener(300, this)
    }

    private fun refreshAuthorName() {
        val a = article ?: return
        containerView.findViewById<TextView>(R.id.tv_author_name).text = a.author?.nickname
    }

    /**
     * Needs both the adapter flag and a non-empty stock list. The `QuoteTagLayout` receives this
     * holder as its `StockSelectListener`.
     */
    private fun refreshQuoteTags() {
        if (showQuoteTags && !article?.getStockList().isNullOrEmpty()) {
            val stocks = article?.getStockList()
            ensureQuoteTag()
            vsQuoteTag?.bindStocks(stocks, this)
            return
        }
        vsQuoteTag?.hide()
    }

    /**
     * Runs on the posting thread by default. Once the hosting Activity is destroyed or absent, the
     * holder unregisters itself so the bus stops delivering to a dead row. The event's position is
     * compared with the article id, and only the matching article updates its lock flag and title.
     */
    @Subscribe
    fun syncLockState(event: PositionSelectedEvent) {
        val activity = itemView.context as? Activity
        if (null == activity || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        article?.run {
            if (id != event.position) {
                return
            }

            isLocked = event.selected
            refreshTitle()
        }
    }

    /**
     * Copies the like state and count from the event onto the matching article and repaints the
     * like area. Unrelated ids are ignored. It also unregisters on a destroyed Activity.
     */
    @Subscribe
    fun onLikeArticleEvent(event: LikeArticleEvent) {
        val activity = itemView.context as? Activity
        if (null == activity || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        article?.run {
            if (id != event.id) {
                return
            }

            isLiked = event.isLike
            likeCount = event.likeCount
            refreshLikeArea()
        }
    }

    /**
     * Live quote updates reach the tags only while quote tags are enabled and the tag layout has
     * been inflated.
     */
    @Subscribe
    fun onNewStock(event: StockEvent) {
        val activity = itemView.context as? Activity
        if (null == activity || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        event.stock?.let { stock ->
            if (showQuoteTags) {
                vsQuoteTag?.updateStock(stock)
            }
        }
    }

    /**
     * Delivered on the main thread. Only a column-article order whose product id equals this
     * article's id changes its purchase state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderEnsureEvent(event: ProductOrderEvent) {
        val a = article ?: return
        if (event.productType == ProductType.COLUMN_ARTICLE && event.productId == a.id) {
            onPurchaseStateChanged(event.selected)
        }
    }

    /**
     * Main-thread handler that treats the event's index as an article id and forwards its checked
     * value as the purchase state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncArticlePurchaseState(event: IndexCheckedEvent) {
        article?.run {
            if (event.index == id) {
                onPurchaseStateChanged(event.checked)
            }
        }
    }

    /**
     * Completes the fire-and-forget like request from `likeArticle`; a successful result is
     * dropped.
     */
    class LikeObserver : ResultSingleObserver<Any>() {

        override fun onData(value: Optional<Any>) {
            // Result is ignored.
        }
    }

    /**
     * Follows made from the recommended-author list are reported with a fixed source label.
     * `onAuthorUnfollowed` uses the same label.
     */
    override fun onAuthorFollowed(author: RoomAuthor) {
        articleActionListener?.onRoomAuthorAction(author, "关注后推荐播主")
    }

    /**
     * Relays the author-list load to the separately set `authorListener`, not to the article
     * listener.
     */
    override fun onAuthorListLoaded(authorList: AuthorList) {
        this.authorListener?.onAuthorListLoaded(authorList)
    }

    override fun onAuthorUnfollowed(author: RoomAuthor) {
        articleActionListener?.onRoomAuthorShare(author, "关注后推荐播主")
    }
}
