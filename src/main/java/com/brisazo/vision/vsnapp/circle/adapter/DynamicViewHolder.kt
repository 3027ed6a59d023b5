/*
 * Binds one circle dynamic (a feed post) into a recycler row and turns taps on its parts into
 * calls on the adapter's listener. bind runs the steps in order: author header, featured comment,
 * content text with the purchase-wall height, the video/PDF/image area, the jump link, then the
 * like/comment/reward counts. currentDynamic holds the bound item so that click handlers, the
 * EventBus like callback and the visibility tracking all act on the same object. The video, PDF
 * and purchase-cover views come from ViewStubs, are inflated on first use and are then reused.
 * Parsed content spans are cached on the dynamic itself through expandState, so later rebinds skip
 * parsing.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.user.NewComment
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isEllipsized
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.callback.LetterListener
import com.brisazo.vision.vsnapp.common.comment.adapter.emptyImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.GridImageAdapter
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageDisplayMode
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeCountTextColor
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateMini
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.MatcherData
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ConfirmListener
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_circle_dynamic.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The holder is its own click, confirm and event subscriber, so onClick works out the action by
 * comparing the clicked view against the views it knows.
 */
@NBSInstrumented
class DynamicViewHolder(
    override val containerView: View,
    val adapter: CircleDynamicListAdapter
) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    ItemVisibilityHolder, View.OnClickListener, ConfirmListener,
    EventSubscriber {

    /**
     * These stub-backed views stay null until their inflate method runs; the hide helpers use safe
     * calls, so hiding before inflation does nothing.
     */
    private var purchaseCoverView: ViewGroup? = null
    private var pdfView: ViewGroup? = null
    private var videoView: ViewGroup? = null
    private var videoImageView: ImageView? = null
    private var videoDurationView: TextView? = null
    /**
     * Set by bind and bindCounts; every handler reads it and does nothing while it is null.
     */
    private var currentDynamic: CircleDynamic? = null

    init {
        itemView.setOnClickListener(this)
        containerView.avatar.setOnClickListener(this)
        containerView.tag_user_name.listener = this
        containerView.iv_more.setOnClickListener(this)
        containerView.tv_content.setOnClickListener(this)
        // Like taps are throttled to one per 800 ms, which keeps quick repeat taps from sending
        // repeated like requests to the listener.
        containerView.ll_like.setThrottleClickListener(800L, this)
        containerView.ll_comment.setOnClickListener(this)
        containerView.ll_reward.setOnClickListener(this)
        containerView.tv_jump_link.setOnClickListener(this)
    }


    /**
     * 动态更新计数
     *
     * @param data 动态数据
     */
    fun bindCounts(data: CircleDynamic) {
        currentDynamic = data

        // A live-hall dynamic hides the whole bottom bar, so its like, comment and reward views
        // are left as they were.
        if (data.isLiveHall == true) {
            containerView.ll_bottom_container?.hide()
        } else {
            containerView.ll_bottom_container?.show()
            setLikeIconStateMini(data.isLiked, containerView.ifv_like)
            setLikeCountTextColor(data.isLiked, containerView.tv_like_count)
            containerView.tv_like_count.text =
                if (data.likeCount == 0) "赞" else data.likeCount.formatTenThousands()
            containerView.tv_comment_count.text =
                if (data.commentCount == 0) "评论" else data.commentCount.formatTenThousands()
            if (data.allowReward == true) {
                containerView.ll_reward.show()
                containerView.tv_reward_count.text =
                    if ((data.rewardCounts ?: 0) == 0) "打赏" else (data.rewardCounts ?: 0).formatTenThousands()
            } else {
                containerView.ll_reward.hide()
            }
        }
    }

    private fun onLikeClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onDynamicLike(dynamic, adapterPosition)
        }
    }

    private fun onCommentClick() {
        currentDynamic?.let { dynamic ->
            if (dynamic.status != "审核通过") {
                AppToast.showToast("该动态还未通过审核")
                return
            }
            if (!dynamic.needPurchase()) {
                adapter.listener?.onDynamicMenuClick(dynamic, adapterPosition)
            } else {
                adapter.listener?.onDynamicCollect(dynamic, adapterPosition)
            }
        }
    }

    private fun onRewardClick() {
        currentDynamic?.let { dynamic ->
            if (dynamic.status != "审核通过") {
                AppToast.showToast("该动态还未通过审核")
                return
            }
            adapter.listener?.onDynamicItemClick(dynamic, adapterPosition)
        }
    }

    private fun onJumpLinkClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onDynamicComment(dynamic, adapterPosition)
        }
    }

    private fun onShareClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onDynamicShare(dynamic, adapterPosition)
        }
    }

    private fun onMoreClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onDynamicReport(dynamic)
        }
    }

    private fun onAvatarClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onUserClick(dynamic.userId ?: "")
        }
    }


    private fun onVideoClick() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onDynamicDelete(dynamic)
        }
    }

    private fun onContentTextClick(view: View?) {
        // A TextView using LinkMovementMethod can keep a selection after a span inside it is
        // tapped, so a selection of -1/-1 means the tap was outside any span. The position bounds
        // check also rejects NO_POSITION (-1) while the row is detached.
        if (view != null
            && containerView.tv_content.selectionStart == -1
            && containerView.tv_content.selectionEnd == -1
            && (adapterPosition < adapter.data.size && adapterPosition >= 0)
        ) {
            adapter.listener?.onTabSelect(adapterPosition)
        }
    }

    private fun onItemContainerClick(view: View?) {
        if (adapterPosition < adapter.data.size && adapterPosition >= 0) {
            adapter.listener?.onTabSelect(adapterPosition)
        }
    }

    private fun onPurchaseCoverClick() {
        currentDynamic?.let {
            adapter.listener?.onDynamicCollect(it, adapterPosition)
        }
    }

    private fun bindContentByType(dynamic: CircleDynamic) {
        // Any other contentType binds no text, and tv_content keeps whatever the previous item
        // left there.
        when (dynamic.contentType) {
            "text", "announce" -> bindTextContent(dynamic)
            "pdf" -> bindPdfContent(dynamic)
            "video" -> bindVideoContent(dynamic)
        }
    }

    private fun bindPdfContent(dynamic: CircleDynamic) {
        val pdfContent =
            dynamic.content?.text?.trim()?.replace("\n\\s*\n".toRegex(), "\n")
        bindContentText(dynamic, pdfContent)
    }

    private fun bindVideoContent(dynamic: CircleDynamic) {
        val videoContent =
            dynamic.content?.video?.title?.trim()?.replace("\n\\s*\n".toRegex(), "\n")
        bindContentText(dynamic, videoContent)
    }

    private fun bindTextContent(dynamic: CircleDynamic) {
        val textContent =
            dynamic.content?.text?.trim()?.replace("\n\\s*\n".toRegex(), "\n")
        bindContentText(dynamic, textContent)
    }

    private fun bindContentText(dynamic: CircleDynamic, content: String?) {
        var text = content
        if (dynamic.isHomework == true) {
            // The leading space makes the text non-empty, so a homework dynamic with no text still
            // shows tv_content.
            text = " ${text.orEmpty()}"
        }
        if (text.isNullOrEmpty()) {
            containerView.tv_content.visibility = View.GONE
        } else {
            containerView.tv_content.visibility = View.VISIBLE
            // expandState acts as a cache flag. 0 means not yet parsed, so this pass builds the
            // spans and sets it to -2. -2 and -1 reuse the cached builders. Any other value leaves
            // the old text in place.
            when (dynamic.expandState) {
                -2, -1 -> {
                    containerView.tv_content.movementMethod = LinkMovementMethod.getInstance()
                    containerView.tv_content.text = buildContentText(dynamic)
                }
                0 -> {
                    // parseStockTags returns a pair as an array: index 0 is the text with the
                    // stock tags handled and index 1 is the list of matches. The casts below
                    // depend on that order.
                    val p2 = SpanTextBuilder.parseStockTags(text, dynamic.content?.stocks)
                    // The state is set before building, so a rebind of the same object takes the
                    // cached branch.
                    dynamic.expandState = -2
                    val result =
                        SpanTextBuilder.buildMentionText(p2[0] as String,
                            dynamic.content?.at, object : LetterListener {
                                override fun onLetterSelected(userId: String) {
                                    // Mention taps work only on approved dynamics; otherwise a
                                    // toast is shown.
                                    if (dynamic.status == "审核通过")
                                        adapter.listener?.onUserClick(userId)
                                    else
                                        AppToast.showToast("该动态还未通过审核")
                                }
                            })
                    SpanTextBuilder.applyStockSpans(
                        result,
                        p2[1] as List<MatcherData>
                    ) { stock ->
                        adapter.listener?.onStockClick(stock)
                    }

                    if (dynamic.isHomework == true) {
                        SpanTextBuilder.addHomeworkIcon(result)
                    }

                    dynamic.contentBuilder = result
                    if (dynamic.needPurchase()) {
                        // For a paywalled item the preview is the first 10 characters plus "...".
                        // A 25-character text shows characters 0 through 9 and then the ellipsis,
                        // while text shorter than 10 characters is shown whole.
                        dynamic.hideContentBuilder = result.run {
                            if (result.length >= 10)
                                result.subSequence(0, 10)
                                    .let { it as? SpannableStringBuilder }?.append("...")
                            else result
                        }
                    }
                    // LinkMovementMethod must be set for the mention and stock ClickableSpans to
                    // get taps.
                    containerView.tv_content.movementMethod = LinkMovementMethod.getInstance()
                    containerView.tv_content.text = buildContentText(dynamic)
                }
            }
        }
    }


    /**
     * Picks the full or the truncated cached builder depending on needPurchase, falls back to an
     * empty string, and renders expression tokens at the TextView's current text size.
     */
    fun buildContentText(data: CircleDynamic): SpannableStringBuilder {
        return ExpressionSpanner.buildSpannedText(
            itemView.context, (if (!data.needPurchase()) {
                data.contentBuilder ?: ""
            } else {
                data.hideContentBuilder ?: ""
            }), containerView.tv_content.textSize
        )
    }

    private fun bindVideo(dynamic: CircleDynamic) {
        inflateVideoView()
        // A missing duration is formatted as 0.
        val duration = dynamic.content?.video?.duration ?: 0
        videoDurationView?.text =
            TimeFormatter.formatMinutesSeconds(duration)
        val videoImage = dynamic.content?.video?.image ?: ""
        // Uses the play width and height to size the thumbnail; the trailing numbers are passed
        // through to loadExpressionImage unchanged.
        loadExpressionImage(
            videoImage,
            dynamic.content?.video?.play?.width,
            dynamic.content?.video?.play?.height,
            videoImageView!!,
            200f,
            109f,
            109f
        )
    }

    private fun bindPdfView(dynamic: CircleDynamic) {
        inflatePdfView()
        pdfView?.show()
        containerView.tv_pdf_name.text = dynamic.linkTitle ?: ""
    }

    private fun bindJumpLink(dynamic: CircleDynamic) {
        if (!dynamic.urlTitle.isNullOrBlank()) {
            containerView.tv_jump_link.show()
            val linkText = containerView.resources.getString(R.string.icon_link)
            containerView.tv_jump_link.text = linkText + dynamic.urlTitle
            // The link gets a 12 dp top gap only when the content text is not ellipsized; an
            // ellipsized text gets 0.
            val defaultData = if (!containerView.tv_content.isEllipsized()) {
                DensityUtils.dpToPx(VisionApplication.getInstance(), 12f).toInt()
            } else {
                0
            }
            val layoutParams = containerView.tv_jump_link.layoutParams
            // requestLayout runs only when the margin actually changes, which avoids a layout pass
            // on every rebind.
            if ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin != defaultData) {
                (containerView.tv_jump_link.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    defaultData
                containerView.tv_jump_link.requestLayout()
            }
        } else {
            containerView.tv_jump_link.hide()
        }
    }

    private fun bindExposeComment(c: NewComment?) {
        // An id of 0 or less counts as no featured comment and hides the block.
        if (c != null && c.id > 0) {
            containerView.cl_expose_comment.show()
            val nickname = c.nickname
            val content =
                if (c.content?.text.isNullOrEmpty()) {
                    // A comment with images but no text shows an image placeholder; one with
                    // neither shows only the nickname prefix.
                    if (c.content?.images.isNullOrEmpty()) "" else "「图片」"
                } else {
                    // Every "$" is removed from the comment text before display.
                    c.content?.text?.replace("$", "") ?: ""
                }
            val nicknameId = SpannableString("$nickname: $content")
            // The dark colour covers the nickname and the ": " separator, while the clickable span
            // below covers only the nickname.
            SpanUtils.setColorSpan(
                nicknameId,
                0,
                "$nickname: ".length,
                Color.parseColor("#333333")
            )
            nicknameId.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // Turns off the default link underline so the nickname looks like plain text.
                    ds.isUnderlineText = false
                }

                override fun onClick(view: View) {
                    adapter.listener?.onUserClick(c.userId ?: "")
                }
            }, 0, nickname.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // A tap elsewhere in the LinkTextView goes through parentClick to onItemClick, which
            // handles it like a tap on the row itself.
            containerView.tv_expose_comment.text = nicknameId
            (containerView.tv_expose_comment as LinkTextView).parentClick = {
                onItemClick(containerView.tv_expose_comment)
            }
        } else {
            containerView.cl_expose_comment.hide()
        }
    }

    /**
     * Paywalled items go to the collect callback; others open the item by position if it is still
     * in range. The Unit is only the let block's result.
     */
    private fun onItemClick(view: View?) {
        currentDynamic?.let { dynamic ->
            if (dynamic.needPurchase()) {
                adapter.listener?.onDynamicCollect(dynamic, adapterPosition)
            } else {
                if (adapterPosition < adapter.data.size && adapterPosition >= 0) {
                    adapter.listener?.onTabSelect(adapterPosition)
                }
            }
            Unit
        }
    }

    /**
     * 创建图片适配器
     */
    private fun createImageAdapter(data: List<ImageData>): GridImageAdapter {
        // One image uses MAX_HEIGHT mode in a single column (see bindImages); two or more use
        // square cells.
        return GridImageAdapter().apply {
            displayMode =
                if (data.size <= 1) {
                    ImageDisplayMode.MAX_HEIGHT
                } else {
                    ImageDisplayMode.ONE_TO_ONE
                }

            // Image taps send the dynamic, the adapter's image list and the tapped index.
            imageClickListener = { adapterImages, position ->
                currentDynamic?.let { dynamic ->
                    adapter.listener?.onDynamicImagesClick(dynamic, adapterImages, position)
                }
            }
        }
    }

    /**
     * 收集图片数据
     */
    private fun collectImages(dynamic: CircleDynamic): List<ImageData> {
        // Each image gets its list index as id; missing URLs become empty strings and missing
        // sizes become 0.
        return dynamic.content?.let { content ->
            content.multiImages?.mapIndexed { index, image ->
                ImageData(
                    id = index,
                    url = image.url ?: "",
                    originUrl = image.originUrl ?: "",
                    width = image.imageWidth ?: 0,
                    height = image.imageHeight ?: 0,
                    visible = true
                )
            }
        } ?: emptyList()
    }

    /**
     * 处理4张图片的特殊逻辑
     */
    private fun padImages(data: List<ImageData>): List<ImageData> {
        // With four images an empty cell is inserted at index 2. In a 3-column grid that gives
        // rows [0,1,empty] and [2,3], so the images show as two rows of two.
        return if (data.size == 4) {
            data.toMutableList().apply {
                add(2, emptyImageData())
            }
        } else {
            data
        }
    }

    /**
     * 隐藏图片区域
     */
    private fun hideImages() {
        containerView.rv_pics?.hide()
    }

    /**
     * 绑定内容布局
     */
    private fun bindContentLayout(dynamic: CircleDynamic) {
        // 根据内容类型显示不同的视图
        when (dynamic.contentType) {
            "video" -> {
                // Each content type shows its own block and hides the other two, because a
                // recycled row may still show the views of a different type.
                bindVideo(dynamic)
                hidePdfView()
                hideImages()
            }
            "pdf" -> {
                bindPdfView(dynamic)
                hideVideoView()
                hideImages()
            }
            "text", "announce" -> {
                hidePdfView()
                hideVideoView()
                bindImages(dynamic)
            }
        }
    }

    /**
     * 绑定图片
     */
    private fun bindImages(dynamic: CircleDynamic) {
        val images = dynamic.content?.multiImages
        if (images.isNullOrEmpty()) {
            hideImages()
            return
        }

        containerView.rv_pics?.show()
        // The padded list sets both the column count and the adapter data, so four images become
        // five cells.
        val data = padImages(collectImages(dynamic))

        // 根据图片数量计算列数
        val spanCount = when {
            // Any count above one uses 3 columns; a single image uses 1 column.
            data.size > 1 -> 3
            else -> 1
        }

        val layoutManager = GridLayoutManager(containerView.rv_pics.context, spanCount)
        containerView.rv_pics.layoutManager = layoutManager

        // This local adapter is the image grid adapter and hides the holder's adapter property
        // inside this method. A new layout manager and adapter are created on every bind.
        val adapter = createImageAdapter(data)
        containerView.rv_pics.adapter = adapter
        adapter.data = data
    }

    /**
     * 隐藏PDF视图
     */
    private fun hidePdfView() {
        pdfView?.hide()
    }

    /**
     * 隐藏视频视图
     */
    private fun hideVideoView() {
        videoView?.hide()
    }

    /**
     * 绑定容器高度（购买墙相关）
     */
    fun bindContainerHeight(data: CircleDynamic) {
        // 先绑定内容
        bindContentByType(data)

        if (data.needPurchase()) {
            inflatePurchaseCover()
            showPurchaseCover()
            containerView.content_container?.apply {
                // Paywalled content is held between 76 and 121 dp; unpaid content gets no height
                // limit.
                minHeight = DensityUtils.dpToPx(containerView.context, 76f).toInt()
                maxHeight = DensityUtils.dpToPx(containerView.context, 121f).toInt()
            }
        } else {
            hidePurchaseCover()
            containerView.content_container?.apply {
                minHeight = 0
                maxHeight = Int.MAX_VALUE
            }
        }
    }

    /**
     * 隐藏购买墙
     */
    private fun hidePurchaseCover() {
        purchaseCoverView?.hide()
    }

    /**
     * 显示购买墙
     */
    private fun showPurchaseCover() {
        purchaseCoverView?.show()
    }

    // ============= View Inflation Methods =============

    private fun inflatePurchaseCover() {
        // A ViewStub can be inflated only once, so the cached reference is returned on later
        // calls.
        if (purchaseCoverView != null) return
        containerView.cl_purchase_cover.let { stub ->
            purchaseCoverView = stub.inflate() as ViewGroup
            purchaseCoverView?.setOnClickListener(this)
        }
    }

    private fun inflatePdfView() {
        if (pdfView != null) return
        containerView.cl_pdf.let { stub ->
            pdfView = stub.inflate() as ViewGroup
            pdfView?.setOnClickListener(this)
        }
    }

    private fun inflateVideoView() {
        if (videoView != null) return
        containerView.cl_video.let { stub ->
            videoView = stub.inflate() as ViewGroup
            // The child views are looked up once here and reused by bindVideo.
            videoImageView = videoView?.findViewById(R.id.iv_video_img)
            videoDurationView = videoView?.findViewById(R.id.tv_video_duration)
            videoView?.setOnClickListener(this)
        }
    }

    // ============= Bind Data Methods =============

    fun bind(data: CircleDynamic) {
        currentDynamic = data

        // The avatar and name views are bound directly from the data.
        containerView.avatar?.bind(data.avatar, data.vipType, false)
        containerView.tag_user_name?.setCircleDynamicList(data)

        containerView.iv_host_liked?.setVisibleIf(data.isHostLiked == true)

        val creatAt =
            if (data.createdAt.isNullOrEmpty()) {
                DateTime.now()
            } else {
                // createdAt is parsed as an ISO string and moved to the Asia/Shanghai zone; a
                // missing value shows the current time.
                DateTime.parse(data.createdAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
            }
        containerView.tv_time?.text = creatAt.formatTimeForApp()
        containerView.tv_top?.setVisibleIf(data.isAtTop == true)

        // Order matters: bindContainerHeight sets the content text that bindJumpLink then checks
        // for ellipsizing, and bindCounts comes last.
        bindExposeComment(data.exposeComment)
        bindContainerHeight(data)
        bindContentLayout(data)
        bindJumpLink(data)
        bindCounts(data)
    }

    // ============= View Click Handler =============

    override fun onClick(v: View?) {
        // The lazily inflated views are null until inflated, so their branches can match only
        // after inflation.
        when (v) {
            containerView.tv_jump_link -> onJumpLinkClick()
            containerView.ll_reward -> onRewardClick()
            containerView.ll_comment -> onCommentClick()
            containerView.ll_like -> onLikeClick()
            purchaseCoverView -> onPurchaseCoverClick()
            pdfView -> onShareClick()
            videoView -> onVideoClick()
            containerView.tv_content -> onContentTextClick(v)
            containerView.iv_more -> onMoreClick()
            containerView.avatar -> onAvatarClick()
            itemView -> onItemContainerClick(v)
        }
    }

    // ============= Other Callbacks =============

    override fun onCancelled() {
        currentDynamic?.let { dynamic ->
            adapter.listener?.onUserClick(dynamic.userId ?: "")
        }
    }

    override fun onHidden() {
        // Clearing the flag lets setPosition report the item again the next time it appears.
        currentDynamic?.isTrackShown = false
    }

    override fun onConfirmed() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeDynamicVideo(event: LikeDynamicVideoEvent) {
        val activity = itemView.context as? Activity
        // If the host Activity is missing or destroyed, the holder unregisters itself from
        // EventBus and ignores the event.
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }

        currentDynamic?.let { dynamic ->
            dynamic.content?.video?.id?.let {
                // Only the row whose video id matches takes the event. It updates the model and
                // then redraws just the counts.
                if (event.videoId == it) {
                    dynamic.isLiked = event.isDigged
                    dynamic.likeCount = event.likeCount
                    bindCounts(dynamic)
                }
            }
        }
    }

    override fun isItemVisible(): Boolean {
        // An unbound holder reports itself as not visible.
        return currentDynamic?.isTrackShown ?: false
    }

    override fun setPosition(position: Int?) {
        val s = adapter.searchKey
        currentDynamic?.let { dynamic ->
            if (dynamic.isTrackShown) return
            dynamic.isTrackShown = true

            val paramBuilder = HashMap<String, Any?>().apply {
                put("userId", UserHelper.getUser().userId)
                // The "groupid" field is filled from the adapter's searchKey.
                put("groupid", s)
                put("trendid", dynamic.id)
            }

            SensorsDataHelper.EventBuilder("AutoAppClick").apply {
                setEventName("动态显示在屏幕上")
                setTitle("圈子动态信息流")
                putAll(paramBuilder)
            }.track()
        }
    }
}
