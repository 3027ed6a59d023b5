/*
 * Binds one NewComment into a comment card inside a RecyclerView and routes the card's taps to a
 * CommentActionListener. Calls to bind() mostly record visibility in a shared ConstraintSet, which
 * is cloned from the root in init and applied once near the end of bind(). Text, images, colours
 * and click listeners are written straight onto the views. After the first bind, comment and stock
 * event handlers are created and registered on the default EventBus. The page callbacks reset or
 * refresh the tracking and like/follow state, and open hooks let subclasses change behaviour per
 * page type.
 */
package com.brisazo.vision.vsnapp.square.point

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.ProgramOrderStatus
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.emptyImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.common.comment.adapter.GridImageAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageDisplayMode
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.setLikeIconState
import com.brisazo.vision.vsnapp.ktx.setNumText
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.square.point.handler.PointCommentEventHandler
import com.brisazo.vision.vsnapp.square.point.handler.PointStockEventHandler
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.support.widget.ReportCallback
import com.brisazo.vision.vsnapp.support.widget.TopicOrStockTag
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

/**
 * Base holder for comment cards; subclasses override the open hooks (header, stock tag, expose,
 * report, extra binding) rather than bind() itself.
 */
open class PointViewHolder(override val containerView: View, private val pageData: PageData) :
    RecyclerView.ViewHolder(containerView), LayoutContainer,
    ReportCallback, EventSubscriber {

    /**
     * Shared across every item this holder binds, so each binder sets a visibility in both
     * branches; a view left untouched would keep the previous item's state. Changes only reach the
     * layout when applyTo runs at the end of bind().
     */
    protected val constraintSet = ConstraintSet()

    /**
     * Set by mention and stock span clicks so that the content TextView's own click, fired by the
     * same tap, can be ignored for 500 ms.
     */
    protected var lastClickTime: Long = 0

    /**
     * The last span this holder built, compared by identity with item.content.spanText to decide
     * whether a rebuild is needed.
     */
    private var builtSpan: Any? = null

    /**
     * Created lazily by createHandlers and kept for the holder's lifetime, so rebinding does not
     * register a second handler.
     */
    private var commentHandler: PointCommentEventHandler? = null
    private var stockHandler: PointStockEventHandler? = null

    protected var actionListener: CommentActionListener? = null
        private set

    var adapter: RecyclerView.Adapter<*>? = null

    var showFollow: Boolean = true
    var showLiving: Boolean = true
    var showTop: Boolean = true
    var showSelected: Boolean = true
    var showExpose: Boolean = true
    /**
     * Read by shouldShowTopLine; bind's parameter with the same name goes to bindDivider and does
     * not change this field.
     */
    private var topLineEnabled: Boolean = true

    /**
     * Cleared by onPageShown and set by onPageHidden.
     */
    var exposed: Boolean = false
        private set
    var comment: NewComment? = null
        private set
    var itemPosition: Int? = null
        private set

    init {
        // Requires the item root to be a ConstraintLayout; any other root fails this cast when the
        // holder is created.
        constraintSet.clone(containerView as ConstraintLayout)
    }

    open fun isTrackEnabled(): Boolean = true

    /**
     * False when no comment has been bound yet.
     */
    fun hasTrackShown(): Boolean = comment?.isTrackShown ?: false

    /**
     * Stores the item, listener and position first because the click lambdas, hasRelationTarget
     * and isTodayTagPage read these fields rather than parameters. Then runs each binder against
     * the shared ConstraintSet, applies it, and registers the event handlers.
     */
    open fun bind(
        item: NewComment,
        position: Int,
        entranceStr: String?,
        topLineEnabled: Boolean,
        actionListener: CommentActionListener?
    ) {
        this.comment = item
        this.actionListener = actionListener
        this.itemPosition = position
        // Listeners are reassigned on every bind; each one reads comment when it is clicked, not
        // the item passed here.
        bindClickListeners()
        // Resets these two to VISIBLE before bindDivider decides their final state, so a previous
        // item's GONE does not carry over.
        constraintSet.setVisibility(R.id.comment_top_line, ConstraintSet.VISIBLE)
        constraintSet.setVisibility(R.id.space, ConstraintSet.VISIBLE)
        if (shouldShowHeader(item)) {
            setCommentViewsVisible(true)
            bindHeader(item)
        } else {
            setCommentViewsVisible(false)
        }
        // The steps below run after the header step, so bindFollow and bindHeader's top label can
        // override what setCommentViewsVisible set for the same ids.
        bindReplyCount(item)
        bindDivider(topLineEnabled, position)
        bindFollow(item)
        if (supportsStockTag()) {
            bindTopicOrStock(item)
        } else {
            constraintSet.setVisibility(R.id.topic_stock_tag, ConstraintSet.GONE)
        }
        bindLike(item)
        bindImages(item)
        // Not null-safe: every layout used with this holder must contain tv_content.
        val contentTv = containerView.findViewById<TextView>(R.id.tv_content)
        bindCommentText(contentTv, item, actionListener)
        // Resolved to GONE when the user is null, because constraintSet is reused between items.
        val visible = if (item.user?.highQualityUser == true) View.VISIBLE else View.GONE
        constraintSet.setVisibility(R.id.img_group, visible)
        constraintSet.setVisibility(R.id.iv_divide, visible)
        // bindExposeComment can still switch fl_look back to GONE when the item has no valid
        // expose comment.
        if (isExposeEnabled()) {
            constraintSet.setVisibility(R.id.fl_look, ConstraintSet.VISIBLE)
            bindExposeComment(item)
        } else {
            constraintSet.setVisibility(R.id.fl_look, ConstraintSet.GONE)
        }
        bindRelationTarget(item)
        // Runs before applyTo so a subclass's ConstraintSet changes are applied in the same pass.
        onBindExtra(item)
        // All visibility set on constraintSet above takes effect only here; direct view changes
        // made earlier are already live.
        constraintSet.applyTo(containerView.findViewById(R.id.constraint_layout))
        createHandlers()
    }

    open fun onBindExtra(item: NewComment) {

    }

    /**
     * False on the quote-detail and search-info-flow pages; this also stops stock handler
     * registration and the stock refresh in onPageHidden.
     */
    open fun supportsStockTag(): Boolean {
        return pageData.pageType != PageType.QUOTE_DETAIL
                && pageData.pageType != PageType.SEARCH_INFO_FLOW
    }

    open fun isRecommendEnabled(): Boolean {
        return true
    }

    open fun isFollowEnabled(): Boolean = showFollow

    open fun isLivingEnabled(): Boolean = showLiving

    open fun isExposeEnabled(): Boolean = showExpose

    open fun shouldShowHeader(item: NewComment): Boolean = true

    open fun shouldShowTopLine(position: Int): Boolean {
        return topLineEnabled
    }

    protected open fun isReportEnabled(): Boolean = false

    /**
     * Clearing isTrackShown on the bound comment lets exposure tracking report it again after the
     * page returns.
     */
    override fun onPageShown() {
        exposed = false
        comment?.isTrackShown = false
    }

    /**
     * Re-binds like and follow state from the comment, which the event handlers may have changed.
     * bindFollow's visibility goes into constraintSet without applyTo here, so only the button
     * state set through AppUtil changes immediately.
     */
    override fun onPageHidden() {
        exposed = true
        val c = comment ?: return
        bindLike(c)
        bindFollow(c)
        // Same priority as bindTopicOrStock: the stock tag is refreshed only when there is no
        // today event tag and no valid topic.
        if (supportsStockTag() && !isTodayTagPage() && !c.hasValidTopic()) {
            c.stock?.convertToFdStock()?.let {
                containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).setStockTag(it)
            }
        }
        // The card-expand event is tracked only for relation targets of type "program".
        if (hasRelationTarget() && c.relationTarget?.type == "program") {
            EventTracker.trackCommentCardExpand(pageData.sensorPageName, c)
        }
    }

    /**
     * Idempotent across binds thanks to the null checks; the stock handler is only created if
     * supportsStockTag is true when this first runs with it null.
     */
    private fun createHandlers() {
        if (commentHandler == null) {
            commentHandler = PointCommentEventHandler(this)
            EventBus.getDefault().register(commentHandler)
        }
        if (supportsStockTag() && stockHandler == null) {
            stockHandler = PointStockEventHandler(this)
            EventBus.getDefault().register(stockHandler)
        }
    }

    /**
     * Called by CommentMoreOptionDialog, which gets this holder as its listener; forwards to the
     * listener only while a comment is bound.
     */
    override fun onReportTarget(linkJson: String) {
        comment?.let {
            actionListener?.onCommentLinkClick(it, linkJson)
        }
    }

    override fun onReportContent(content: String) {
        comment?.let {
            actionListener?.onCommentMentionClick(it, content)
        }
    }

    /**
     * Every lookup here except tv_content is null-safe, so layouts without those views still bind.
     */
    open fun bindClickListeners() {
        containerView.findViewById<View>(R.id.rv_pics)?.setOnClickListener {
            replyToComment()
        }

        itemView.setOnClickListener {
            replyToComment()
        }

        // Example: a mention span tap sets lastClickTime at 1000 ms and this click arrives at 1100
        // ms; 100 is not greater than 500, so no reply list opens. Unlike the mention and stock
        // callbacks, this path never updates lastClickTime.
        containerView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 500) {
                replyToComment()
            }
        }

        containerView.findViewById<View>(R.id.share_container)?.setOnClickListener {
            collapseComment()
        }

        containerView.findViewById<View>(R.id.reply_container)?.setOnClickListener {
            // Comments with status "local" are ignored here and in replyToComment.
            val rootComment = comment ?: return@setOnClickListener
            if (rootComment.status == "local") {
                return@setOnClickListener
            }
            actionListener?.onSubCommentsLoaded(rootComment, arrayListOf())
        }

        containerView.findViewById<View>(R.id.like_container)?.setOnClickListener {
            onLikeClick()
        }

        // With reporting enabled the subclass hook handles the tap; otherwise the base dialog flow
        // runs.
        containerView.findViewById<IconFontView>(R.id.iv_reply_more_option)?.setOnClickListener {
            if (isReportEnabled()) {
                val c = comment ?: return@setOnClickListener
                onReplyMoreClick(c)
            } else {
                openMoreOptionDialog()
            }
        }

        containerView.findViewById<View>(R.id.anchor_info_view)?.throttleClick {
            val c = comment ?: return@throttleClick
            actionListener?.anchorInfoClick(c)
        }

        containerView.findViewById<View>(R.id.view_splendid)?.throttleClick {
            actionListener?.onRefresh()
        }

        // debounceClick with 1000 ms; the adapter position is read when the click fires, not the
        // bound itemPosition.
        followButton()?.debounceClick(1000L) {
            val c = comment ?: return@debounceClick
            actionListener?.onFollowClick(c, adapterPosition)
        }

        // Checks in the same order as bindTopicOrStock: today event, then topic, then stock. On
        // the today page nothing happens when the comment has no event.
        containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag)?.throttleClick {
            val c = comment ?: return@throttleClick
            if (isTodayTagPage()) {
                if (c.event != null) {
                    actionListener?.onCommentReplyClick(c)
                }
            } else if (c.hasValidTopic()) {
                actionListener?.onCommentDetailOpen(c)
            } else if (c.stock != null) {
                actionListener?.onCommentLikeClick(c)
            }
        }

        // The link container reports false and the order button below reports true, so the
        // listener can tell the two taps apart.
        containerView.findViewById<View>(R.id.relation_link_container)?.debounceClick(1000L) {
            val c = comment ?: return@debounceClick
            actionListener?.onCommentExpandChanged(c, false)
        }

        containerView.findViewById<TextView>(R.id.tv_order_action)?.throttleClick {
            val c = comment ?: return@throttleClick
            actionListener?.onCommentExpandChanged(c, true)
        }
    }

    /**
     * True only on the today-list page and only when the bound comment has a valid today event.
     */
    protected open fun isTodayTagPage(): Boolean {
        return pageData.pageType == PageType.TODAY_LIST && comment?.hasValidTodayEvent() == true
    }

    protected open fun onReplyMoreClick(data: NewComment) {
    }

    /**
     * Only records visibility in constraintSet (autoSetVisible is left false), so nothing changes
     * on screen until applyTo at the end of bind().
     */
    protected open fun setCommentViewsVisible(show: Boolean) {
        if (show) {
            showView(containerView.findViewById(R.id.tv_attention))
            showView(containerView.findViewById(R.id.iv_head))
            showView(containerView.findViewById(R.id.tv_app_title))
            showView(containerView.findViewById(R.id.anchor_info_view))
            showView(containerView.findViewById(R.id.tv_date))
            showView(containerView.findViewById(R.id.iv_splendid))
            showView(containerView.findViewById(R.id.view_splendid))
            showView(containerView.findViewById(R.id.tv_vip_certification))
            showView(containerView.findViewById(R.id.tv_top))
            showView(containerView.findViewById(R.id.iv_reply_more_option))
        } else {
            hideView(containerView.findViewById(R.id.tv_attention))
            hideView(containerView.findViewById(R.id.iv_head))
            hideView(containerView.findViewById(R.id.tv_app_title))
            hideView(containerView.findViewById(R.id.anchor_info_view))
            hideView(containerView.findViewById(R.id.tv_date))
            hideView(containerView.findViewById(R.id.iv_splendid))
            hideView(containerView.findViewById(R.id.view_splendid))
            hideView(containerView.findViewById(R.id.tv_vip_certification))
            hideView(containerView.findViewById(R.id.tv_top))
            hideView(containerView.findViewById(R.id.iv_reply_more_option))
        }
    }

    /**
     * Notifies the listener with onCommentDelete before the dialog is shown.
     */
    protected open fun openMoreOptionDialog() {
        val c = comment ?: return
        actionListener?.onCommentDelete(c)
        showMoreOptionDialog(containerView.context, c)
    }

    /**
     * Rejected comments show a toast and return; "local" comments are ignored with no feedback.
     */
    private fun replyToComment() {
        val c = comment ?: return
        if (c.status == "审核不通过") {
            AppToast.showToast("不可回复已删除内容")
            return
        }
        if (c.status == "local") {
            return
        }
        actionListener?.onReplyListShow(c, CommentSourceType.MAIN_CONTENT.name, arrayListOf())
    }

    /**
     * Setting listener to this routes the dialog's report actions to onReportTarget and
     * onReportContent.
     */
    private fun showMoreOptionDialog(context: Context?, comment: NewComment) {
        if (context == null) return
        val reportDialog = CommentMoreOptionDialog(context, null)
        reportDialog.listener = this
        reportDialog.setData(comment)
        reportDialog.show()
    }

    /**
     * The like state changes only when the bounce animation ends, so a second tap during the
     * animation starts another animation on the state the model still holds. This method does not
     * rebind the like views itself; it updates the model, notifies the listener and posts a
     * LikeCommentEvent.
     */
    protected open fun onLikeClick() {
        val c = comment ?: return
        val likeView = containerView.findViewById<IconFontView>(R.id.icon_like)
        val animatorSet = createScaleBounceSet(likeView)
        val listener = AnimatorCallbackListener().apply {
            setEndListener {
                c.isLiked = !c.isLiked
                // Example: liked with count 5 gives 6; unliking at count 0 gives -1, which is
                // clamped to 0.
                c.likeCount = if (c.isLiked) c.likeCount + 1 else if (c.likeCount - 1 < 0) 0 else c.likeCount - 1
                actionListener?.onCommentShareClick(c, "评论")
                EventBus.getDefault().post(
                    LikeCommentEvent(
                        c.id,
                        c.isLiked,
                        c.likeCount
                    )
                )
            }
        }
        animatorSet.addListener(listener)
        animatorSet.start()
    }

    /**
     * Needs a bound comment and a non-blank sensor page name; either tracker call may return null,
     * and then nothing is sent for that event.
     */
    open fun trackCommentExposure() {
        val comment = comment ?: return
        val sensorPageName = pageData.sensorPageName
        if (sensorPageName.isNullOrBlank()) {
            return
        }

        // 记录曝光事件
        EventTracker.trackCommentShown(sensorPageName, comment)?.track()
        EventTracker.trackCommentCardShown(sensorPageName, comment)?.track()
    }

    /**
     * Example of the cache: binding A, then B, then A again rebuilds A's span, because builtSpan
     * now holds B's span. Reuse only happens when this holder built A's current spanText last.
     */
    open fun bindCommentText(contentTv: TextView, item: NewComment, actionListener: CommentActionListener?) {
        val text = item.content?.text
        if (TextUtils.isEmpty(text)) {
            constraintSet.setVisibility(contentTv.id, ConstraintSet.GONE)
        } else {
            if (item.content?.spanText != null && item.content?.spanText === builtSpan) {
                contentTv.text = item.content?.spanText
                contentTv.movementMethod = LinkClickMovementMethod
                contentTv.isFocusable = true
            } else {
                val contentSpan = buildCommentSpan(contentTv, item)
                contentTv.text = contentSpan
                item.content?.spanText = contentSpan
                builtSpan = contentSpan
                contentTv.movementMethod = LinkClickMovementMethod
                contentTv.isFocusable = true
            }
            constraintSet.setVisibility(contentTv.id, ConstraintSet.VISIBLE)
        }
    }

    open fun canShowSelected(): Boolean = showSelected && pageData.pageType != PageType.TOPIC_DETAIL

    open fun buildCommentSpan(
        contentTv: TextView,
        item: NewComment
    ): SpannableStringBuilder {

        val hasRecommend = isRecommendEnabled() && item.isRecommend == true
        val hasSelected = canShowSelected() && item.isSelected == true

        // Trims the text and turns whitespace that runs into a newline into the newline alone, so
        // trailing spaces do not add width when wrapping.
        val text = item.content?.text?.trim()?.replace("\\s+\n".toRegex(), "\n") ?: ""
        // Width passed to wrapText: 165dp when the selected label will be drawn, otherwise 90dp.
        val maxWidth = DensityUtils.dpToPx(
            VisionApplication.appContext(), (if (hasSelected) 165 else 90).toFloat())
        // Available line width: screen width minus 40dp.
        val screenWidth = VisionApplication.appContext().resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
            VisionApplication.appContext(), 40f
        )

        val wrapText = wrapText(text, contentTv.textSize, screenWidth, columnCount(item), maxWidth, contentTv.typeface)
        // wrapText returns the input unchanged when it fits, so any difference means the text was
        // cut.
        val isComplete = wrapText == text

        var displayText = wrapText

        // Each flag prepends one space that the label icons below use, so with both flags the text
        // starts with two added characters.
        if (hasRecommend) {
            displayText = " $displayText"
        }

        if (hasSelected) {
            displayText = " $displayText"
        }

        // Truncated text gets "...全文" appended, and the last two characters are coloured; the
        // length is read after stock spans are built, so the range stays on the end.
        val result = if (!isComplete) {
            val spanned = buildTextWithStocks("${displayText}...全文", item.stocks)
            SpanUtils.setColorSpanBuilder(spanned, spanned.length - 2, spanned.length, Color.parseColor("#4C97FF"))
            spanned
        } else {
            buildTextWithStocks(displayText, item.stocks)
        }

        // 处理@用户
        SpanTextBuilder.applyCommentMentions(result, item.content?.at, actionListener) {
            lastClickTime = System.currentTimeMillis()
        }

        // 添加标签
        if (hasRecommend) {
            SpanTextBuilder.addStarFlagIcon(result)
        }

        if (hasSelected){
            // The selected icon covers the added character at 1..2 when the recommend flag also
            // added one, otherwise 0..1.
            SpanTextBuilder.addLabelSelectedIcon(result, if (hasRecommend) 1 else 0, if (hasRecommend) 2 else 1)
        }
        // Expression spans are applied last, over the fully built text.
        return ExpressionSpanner.buildSpannedText(VisionApplication.appContext().applicationContext, result, contentTv.textSize)
    }

    /**
     * Without stocks the text is returned as a plain builder; stock taps stamp lastClickTime
     * before forwarding.
     */
    private fun buildTextWithStocks(text: String, stocks: Map<String, VisionStock>?): SpannableStringBuilder {
        if (stocks != null && stocks.isNotEmpty()) {
            return SpanTextBuilder.buildStockText(text, stocks) {
                lastClickTime = System.currentTimeMillis()
                actionListener?.onStockClick(it)
            }
        }
        return SpannableStringBuilder(text)
    }

    /**
     * Passed to wrapText: 3 when the comment has images, 6 otherwise.
     */
    open fun columnCount(item: NewComment): Int {
        return if (hasImages(item)) {
            3
        } else {
            6
        }
    }

    /**
     * The living flag is passed for two separate BigVAvatar arguments; vipType defaults to 0 when
     * there is no user.
     */
    open fun bindAvatar(item: NewComment) {
        val living = isLivingEnabled() && item.user?.isLiving() == true
        containerView.findViewById<BigVAvatar>(R.id.iv_head)?.bind(
            item.user?.avatar,
            item.user?.vipType ?: 0,
            living,
            living,
            item.user?.pendantImage
        )
    }

    /**
     * Safe cast: returns null when tv_attention is missing or is not a TextView.
     */
    protected fun followButton(): TextView? {
        return containerView.findViewById<View>(R.id.tv_attention) as? TextView
    }

    /**
     * Hidden when following is disabled or the header is hidden, so a header-less card never shows
     * the button.
     */
    open fun bindFollow(item: NewComment) {
        val followButton = followButton() ?: return
        if (isFollowEnabled() && shouldShowHeader(item)) {
            constraintSet.setVisibility(R.id.tv_attention, ConstraintSet.VISIBLE)
            val followed = item.user?.isFollowed ?: false
            AppUtil.updateFollowState(followButton, followed)
        } else {
            constraintSet.setVisibility(R.id.tv_attention, ConstraintSet.GONE)
        }
    }

    open fun bindHeader(item: NewComment) {

        // isTopComment checks a different flag depending on the page type.
        constraintSet.setVisibility(R.id.tv_top, if (isTopComment(item)) View.VISIBLE else View.GONE)
        bindAvatar(item)
        containerView.findViewById<TextView>(R.id.tv_app_title)?.text = item.user?.nickname
        bindDateAndVip(item)

    }

    /**
     * The date text is reused to decide whether the certification gets a separator prefix.
     */
    private fun bindDateAndVip(item: NewComment) {
        val publishDateText = formatPublishTime(item)
        if (publishDateText.isNullOrBlank()) {
            constraintSet.setVisibility(R.id.tv_date, View.GONE)
        } else {
            containerView.findViewById<TextView>(R.id.tv_date)?.text = publishDateText
            constraintSet.setVisibility(R.id.tv_date, View.VISIBLE)
        }
        val vipCertification = buildVipCertification(item, publishDateText)
        if (vipCertification.isBlank()) {
            constraintSet.setVisibility(R.id.tv_vip_certification, View.GONE)
        } else {
            constraintSet.setVisibility(R.id.tv_vip_certification, View.VISIBLE)
            containerView.findViewById<TextView>(R.id.tv_vip_certification).text = vipCertification
        }
    }

    open fun formatPublishTime(item: NewComment): String {
        return item.publishDateTime.formatTimeForApp()
    }

    /**
     * Blank certification gives "". When there is date text or the card shows the top label,
     * certification_dot is prefixed; otherwise the certification is shown alone.
     */
    protected open fun buildVipCertification(item: NewComment, publishDateText: String?): String {
        val certification = item.user?.vipCertification
        return when {
            certification.isNullOrBlank() -> ""
            !publishDateText.isNullOrBlank() || isTopComment(item) -> {
                VisionApplication.appContext().getString(R.string.certification_dot) + certification
            }
            else -> certification.orEmpty()
        }
    }

    /**
     * True only when the list is non-empty and its first entry is a non-empty URL; later entries
     * are not checked.
     */
    fun hasImages(item: NewComment): Boolean {
        val images = item.content?.images
        return images != null && images.isNotEmpty() && !images[0].isNullOrEmpty()
    }

    /**
     * The width, height and origin lists are read by index in parallel; missing entries become ""
     * or 0.
     */
    private fun buildImageData(item: NewComment): List<ImageData> {
        val imgList = item.content?.images ?: return emptyList()
        return imgList.mapIndexed { index, url ->
            ImageData(
                index,
                url,
                item.content?.originImages?.getOrNull(index) ?: "",
                item.content?.imageWidth?.getOrNull(index) ?: 0,
                item.content?.imageHeight?.getOrNull(index) ?: 0,
                true
            )
        }
    }

    /**
     * One image or none uses MAX_HEIGHT, and several use square cells. Clicks report the holder's
     * comment at click time.
     */
    open fun buildGridAdapter(imgList: List<ImageData>): GridImageAdapter {
        return GridImageAdapter().apply {
            displayMode = when {
                imgList.size <= 1 -> ImageDisplayMode.MAX_HEIGHT
                else -> ImageDisplayMode.ONE_TO_ONE
            }
            imageClickListener = { images, position ->
                actionListener?.imageClick(images, position, comment)
            }
        }
    }

    /**
     * Example: four images become five entries with an empty one at index 2. In three columns that
     * gives img0, img1, blank on the first row and img2, img3 on the second, a 2×2 arrangement.
     */
    fun padImageList(imgList: List<ImageData>): List<ImageData> {
        if (imgList.size == 4) {
            return imgList.toMutableList().apply {
                add(2, emptyImageData())
            }
        }
        return imgList
    }

    /**
     * Does nothing on the today tag page or for a null stock; it updates the tag view directly
     * without touching constraintSet.
     */
    open fun bindStockTag(stock: Stock?) {
        if (isTodayTagPage()) return

        if (stock != null) {
            val topicStockTag = containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag)
            topicStockTag?.setStockTag(stock)
        }
    }

    /**
     * A null or unlisted status keeps the defaults, which match NOT_ORDER. The button is hidden
     * for PROGRAM_FINISHED and LIVE_FINISHED_NO_PLAYBACK, so their empty text is never shown.
     */
    fun bindOrderStatus(status: ProgramOrderStatus?) {

        var drawable: Drawable? = ContextCompat.getDrawable(containerView.context, R.drawable.bg_ffd500_r12)
        var color: Int = ContextCompat.getColor(containerView.context, R.color.color_333333)
        var text = "预约"

        when (status) {
            ProgramOrderStatus.NOT_ORDER -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_ffd500_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_333333)
                text = "预约"
            }
            ProgramOrderStatus.ORDER -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_f3f3f3_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_999999)
                text = "已预约"
            }
            ProgramOrderStatus.PROGRAM_FINISHED -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_f3f3f3_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_999999)
                text = ""
            }

            ProgramOrderStatus.LIVING -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_fa2442_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_white)
                text = "直播中"
            }
            ProgramOrderStatus.LIVE_FINISHED -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_ffffff_border_ffd500_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_333333)
                text = "回放"
            }
            ProgramOrderStatus.LIVE_FINISHED_NO_PLAYBACK -> {
                drawable = ContextCompat.getDrawable(containerView.context, R.drawable.bg_f3f3f3_r12)
                color = ContextCompat.getColor(containerView.context, R.color.color_999999)
                text = ""
            }
            else -> {
            }
        }
        val tvOrder = containerView.findViewById<TextView>(R.id.tv_order_action)
        tvOrder.background = drawable
        tvOrder.setTextColor(color)
        tvOrder.text = text
        // Changes the view directly, so this takes effect immediately, without applyTo.
        tvOrder.setVisible(status != ProgramOrderStatus.PROGRAM_FINISHED && status !=
                ProgramOrderStatus.LIVE_FINISHED_NO_PLAYBACK)

    }

    /**
     * Zero shows a plain label instead of a number; other counts go through formatCountCapped.
     */
    open fun bindReplyCount(item: NewComment) {
        if (item.commentCount == 0) {
            containerView.findViewById<TextView>(R.id.tv_reply_num)?.text = "评论"
        } else {
            containerView.findViewById<TextView>(R.id.tv_reply_num)?.text =
                item.commentCount.formatCountCapped()
        }
    }

    /**
     * Enabled: space and top line are both GONE. Disabled: space is VISIBLE and the top line
     * follows shouldShowTopLine(position), which in the base class returns the private field.
     */
    open fun bindDivider(topLineEnabled: Boolean, position: Int) {
        constraintSet.setVisibility(R.id.space, if (!topLineEnabled) View.VISIBLE else View.GONE)
        constraintSet.setVisibility(R.id.comment_top_line, if (topLineEnabled || !shouldShowTopLine(position)) View.GONE else View.VISIBLE)
    }

    /**
     * Reads the holder's bound comment, not a parameter, so it relies on bind() assigning comment
     * first. A title or a cover alone is enough.
     */
    open fun hasRelationTarget(): Boolean {
        val title = comment?.relationTarget?.title
        val cover = comment?.relationTarget?.cover
        return !title.isNullOrBlank() || !cover.isNullOrBlank()
    }

    /**
     * Builds a new adapter and layout manager on every bind. Example: one image gives one column;
     * two or more, after padding, give three.
     */
    open fun bindImages(item: NewComment) {
        if (hasImages(item)) {
            constraintSet.setVisibility(R.id.rv_pics, View.VISIBLE)
            val imgList = buildImageData(item)
            val paddedList = padImageList(imgList)
            val spanCount = if (paddedList.size > 1) 3 else 1
            val gridAdapter = buildGridAdapter(paddedList)
            val picsView = containerView.findViewById<FixedRecyclerView>(R.id.rv_pics)
            picsView.layoutManager = GridLayoutManager(picsView.context, spanCount)
            picsView.adapter = gridAdapter
            gridAdapter.data = paddedList
        } else {
            constraintSet.setVisibility(R.id.rv_pics, View.GONE)
        }
    }

    /**
     * Only one tag is shown, chosen in this order: today event, then topic, then stock; with none
     * it is hidden.
     */
    open fun bindTopicOrStock(item: NewComment) {
        if (isTodayTagPage()) {
            val topicStockTag = containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag)
            topicStockTag?.setTodayTagEventData(item.event!!)
            constraintSet.setVisibility(R.id.topic_stock_tag, View.VISIBLE)
            return
        }

        // 话题优先于股票信息
        if (item.hasValidTopic()) {
            val topicStockTag = containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag)
            topicStockTag?.setTopicTag(item.topic!!)
            constraintSet.setVisibility(R.id.topic_stock_tag, View.VISIBLE)
        } else {
            if (item.stock == null) {
                constraintSet.setVisibility(R.id.topic_stock_tag, View.GONE)
            } else {
                val tmp = item.stock!!.convertToFdStock()
                constraintSet.setVisibility(R.id.topic_stock_tag, View.VISIBLE)
                containerView.findViewById<TopicOrStockTag>(R.id.topic_stock_tag).setStockTag(tmp!!)
            }
        }
    }

    /**
     * Shows relation_link through constraintSet, but fills its children directly. For "program"
     * targets the order button replaces group_look and bindOrderStatus styles it.
     */
    open fun bindRelationTarget(comment: NewComment) {
        if (hasRelationTarget()) {
            constraintSet.setVisibility(R.id.relation_link, View.VISIBLE)
            val relationTarget = comment.relationTarget ?: return
            containerView.findViewById<TextView>(R.id.link_title)?.text = relationTarget.title
            containerView.findViewById<TextView>(R.id.link_sub_title)?.run {
                text = relationTarget.subTitle
                setVisible(!relationTarget.subTitle.isNullOrBlank())
            }
            containerView.findViewById<ImageView>(R.id.link_image)?.run {
                val size = DensityUtils.dpToPx(VisionApplication.appContext(), 36f)
                GlideUtils.with(this)
                    .load(relationTarget.cover)
                    .override(size, size)
                    .placeholder(R.drawable.global_placeholder_small)
                    .into(this)
            }

            if (relationTarget.type == "program") {
                containerView.findViewById<Group>(R.id.group_look).gone()
                containerView.findViewById<TextView>(R.id.tv_order_action).show()
                bindOrderStatus(relationTarget.status)
                return
            } else {
                containerView.findViewById<Group>(R.id.group_look).show()
                containerView.findViewById<TextView>(R.id.tv_order_action).gone()
            }

        } else {
            constraintSet.setVisibility(R.id.relation_link, View.GONE)
        }
    }

    /**
     * A missing expose comment or an id of 0 or less counts as none and hides fl_look.
     */
    open fun bindExposeComment(item: NewComment) {
        val exposeComment = item.exposeComment
        if (exposeComment == null || exposeComment.id <= 0) {
            constraintSet.setVisibility(R.id.fl_look, View.GONE)
            return
        }
        constraintSet.setVisibility(R.id.fl_look, View.VISIBLE)
        val nameStr = exposeComment.user?.nickname ?: ""
        // "$" characters are removed from the text; an image-only reply shows a placeholder
        // instead.
        val contentStr = if (!exposeComment.content?.text.isNullOrEmpty()) {
            exposeComment.content?.text?.replace("$", "") ?: ""
        } else {
            if (!exposeComment.content?.images.isNullOrEmpty()) {
                "「图片」"
            } else {
                ""
            }
        }
        val spannableString = SpannableString("$nameStr: $contentStr")
        // The colour covers the name plus the ": " separator. Example: name "Al" colours 0..4,
        // "Al: ".
        SpanUtils.setColorSpan(spannableString, 0, nameStr.length + 2, Color.parseColor("#333333"))
        // Only a non-blank name is clickable, and the click span covers the name without the
        // separator.
        if (nameStr.isNotBlank()) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    actionListener?.onAvatarClick(exposeComment)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(clickableSpan, 0, nameStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        containerView.findViewById<LinkTextView>(R.id.tv_replay)?.run {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            // A tap outside the name span opens the reply list with the MAIN_EXPORT_COMMENT
            // source.
            parentClick = {
                actionListener?.onReplyListShow(item, CommentSourceType.MAIN_EXPORT_COMMENT.name, arrayListOf())
            }
        }
    }

    /**
     * Writes to the views directly, so onPageHidden can call it without applyTo.
     */
    open fun bindLike(item: NewComment) {
        val likeTv = containerView.findViewById<TextView>(R.id.tv_like_num)
        setNumText(likeTv, item.likeCount, "赞")
        val isLiked = item.isLiked
        val likeIcon = containerView.findViewById<IconFontView>(R.id.icon_like)
        setLikeIconState(isLiked, likeIcon)
        if (item.isLiked) {
            likeTv.setTextColor(ContextCompat.getColor(likeTv.context, R.color.comment_liked_text))
        } else {
            likeTv.setTextColor(ContextCompat.getColor(likeTv.context, R.color.comment_no_liked_text))
        }
    }

    /**
     * Wired to share_container's click in bindClickListeners.
     */
    open fun collapseComment() {
        val data = comment ?: return
        actionListener?.onCommentCollapse(data)
    }

    /**
     * Records VISIBLE in constraintSet for views with an id; autoSetVisible also shows the view at
     * once, for callers that do not reach applyTo.
     */
    fun showView(view: View?, autoSetVisible: Boolean = false) {
        if (view != null) {
            val id = view.id
            if (id != View.NO_ID) {
                constraintSet.setVisibility(id, ConstraintSet.VISIBLE)
            }
            if (autoSetVisible) {
                view.show()
            }
        }
    }

    /**
     * Mirror of showView for GONE; a null view or one without an id is skipped in constraintSet.
     */
    fun hideView(view: View?, autoSetVisible: Boolean = false) {
        if (view != null) {
            val id = view.id
            if (id != View.NO_ID) {
                constraintSet.setVisibility(id, ConstraintSet.GONE)
            }
            if (autoSetVisible) {
                view.gone()
            }
        }
    }

    /**
     * Disabled entirely by showTop. Topic detail uses isTopicTop, the square home uses isTop, and
     * any other page never shows the label.
     */
    open fun isTopComment(item: NewComment): Boolean {
        if (!showTop) return false

        return when (pageData.pageType) {
            PageType.TOPIC_DETAIL -> item.isTopicTop == true
            PageType.SQUARE_HOME -> item.isTop == true
            else -> false
        }
    }

}
