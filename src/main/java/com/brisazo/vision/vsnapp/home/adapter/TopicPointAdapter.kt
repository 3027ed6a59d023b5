/*
 * Turns a list of NewComment items into TopicPointViewHolder cards and handles the callbacks those
 * cards raise. Each holder is created with this adapter as its listener, so clicks come back here.
 * Most handlers first look up the hosting FragmentActivity through the attached RecyclerView, then
 * open a screen, like or follow, or show a share or image dialog. Many actions also build an
 * analytics event, add the comment title and the home tracking fields to it, and send it with
 * track3. Several callback methods are left empty.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AuthorList
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.truncate
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.domain.DomainManager
import org.greenrobot.eventbus.EventBus

/**
 * pageName and homeTrackParams feed every tracking event and the share parameters. themeParams is
 * read only for its isRecommendPage value when a follow succeeds, so it may be null.
 */
class TopicPointAdapter(
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams,
    private val themeParams: ThemeParams?
) : NBaseRecyclerViewAdapter<NewComment, TopicPointViewHolder>(), CommentActionListener,
    VideoItemListener {

    /**
     * This is resolved again on each access. It is null while the adapter has no RecyclerView or
     * when the context is not a FragmentActivity, and then every handler that starts with
     * activity?.also does nothing.
     */
    private val activity: FragmentActivity?
        get() = getRecyclerView()?.context as? FragmentActivity

    private fun getPage(): String {
        return pageName
    }

    override fun onCommentTagClick(comment: NewComment, type: String) {
        // This likes the comment through TopicDataParser and then logs the same like event that
        // onCommentShareClick logs.
        TopicDataParser.likeComment(comment)
        trackCommentAction(comment)
    }

    override fun onCommentLikeClick(comment: NewComment) {
        activity?.also {
            // Navigation happens only when the comment carries a stock, which is converted to a
            // parameter map for the quote screen.
            comment.stock?.let { stock ->
                VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock))
            }
        }
    }

    override fun anchorInfoClick(comment: NewComment, data: Boolean) {
        activity?.also {
            // The user id may be null, and it is passed on unchanged.
            openAnchorHome(it, comment.user?.userId)
        }
    }

    override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
        activity?.also {
            // This opens the point detail screen with the flag set to true, while onReplyListShow
            // passes false, and then logs a pull-out event for the comment.
            it.startActivity(
                PointDetailActivity.createIntent(
                    it,
                    comment.id.toString(),
                    true
                )
            )
            trackPointShow(comment)
        }
    }

    override fun onCommentItemClick(comment: NewComment, position: Int) {
        comment.user?.also {
            // This asks for the opposite of the user's current isFollowed state. On success it
            // shows a toast, posts a FollowAuthorEvent on the default EventBus and updates the
            // notification state with this page's tracking values.
            SocialActions.followUser(
                userId = it.userId ?: "",
                isFollow = !it.isFollowed,
                onSuccess = { _ ->
                    val following = !it.isFollowed
                    AppToast.showToastRes(if (following) R.string.anchor_success_followed else R.string.anchor_cancel_followed)
                    EventBus.getDefault().post(FollowAuthorEvent(following, it.userId ?: ""))
                    FollowNotifier.handleNotificationState(
                        following,
                        pageName,
                        homeTrackParams.subjectId,
                        themeParams?.isRecommendPage
                    )
                }
            )

            // Tracking runs as soon as the request is started, not from onSuccess. It uses the
            // follow direction taken from a RoomAuthor built from the same user.
            val author = RoomAuthor(it)
            trackAuthorFollow(author, !author.isFollowed, comment)
        }
    }

    override fun onCommentAdded(comment: NewComment) {}

    override fun onLoadMore() {}

    override fun onCommentCollapse(comment: NewComment) {
        activity?.also {
            // This opens the point share sheet. Its parameters repeat the home tracking fields,
            // the truncated comment title and the fixed component type used in applyCommonParams.
            showPointBillShare(
                it.supportFragmentManager,
                createCommentShare(comment),
                sensorParams = hashMapOf<String, Any?>(
                    "media" to "观点",
                    "istop" to comment.isTopTrackValue(),
                    "commenttitle" to (comment.content?.text?.trim()?.truncate(0, 20) ?: ""),
                    "category" to homeTrackParams.category,
                    "bottomnavigation" to homeTrackParams.bottomNavigation,
                    "subjectid" to homeTrackParams.subjectId,
                    "subjectname" to homeTrackParams.subjectName,
                    "subjecttype" to homeTrackParams.subjectType,
                    "frompage" to homeTrackParams.fromPage,
                    "frompagesubject" to homeTrackParams.fromPageSubject,
                    "componentid" to homeTrackParams.componentId,
                    "componenttype" to "推荐观点"
                ) as HashMap<String, Any>,
                pageName = pageName,
                comment = comment
            )
        }
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {}

    override fun onAuthorFollowed(anchor: RoomAuthor) {}

    override fun onAuthorUnfollowed(anchor: RoomAuthor) {}

    override fun onAuthorListLoaded(item: AuthorList) {}

    override fun onCommentDetailOpen(comment: NewComment) {
        activity?.also {
            comment.topic?.also { topic ->
                val id = topic.id
                // The id comes from the non-null topic, and an empty title is passed when the
                // topic has none.
                it.startActivity(SquareTopicDetailActivity.createIntent(it, id, comment.topic?.title ?: ""))
                EventTracker.trackTopicTagChat(pageName, comment.topic, commentId = comment.id.toString())
            }
        }
    }

    override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
        activity?.also {
            it.startActivity(
                PointDetailActivity.createIntent(
                    it,
                    comment.id.toString(),
                    false
                )
            )
            // This uses the recommended-point click event and renames it before adding the title
            // and common fields.
            trackRecommendClick(comment)
        }
    }

    override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
        // The builder may come back null, and every later step is null-safe, so nothing is sent in
        // that case.
        val event = EventTracker.buildMoreClickEvent(pageName, comment)
        addCommentTitle(comment, event)
        applyCommonParams(event)
        event?.track3()
    }

    override fun onCommentShareClick(comment: NewComment, type: String) {
        // This is the counterpart of onCommentTagClick: it unlikes through TopicDataParser and
        // logs the same event.
        TopicDataParser.unlikeComment(comment)
        trackCommentAction(comment)
    }

    override fun onAuthorClick(
        anchor: RoomAuthor,
        media: String
    ) {
    }

    override fun onAuthorFollow(anchor: RoomAuthor, media: String) {
    }

    override fun onCommentDelete(comment: NewComment) {
    }

    override fun onTopicClick(userId: String) {}

    override fun setFollowed(fullyVisible: Boolean) {

    }

    override fun imageClick(imageUrls: List<String>, currentPosition: Int, comment: NewComment?, showComment: Boolean) {
        activity?.also {
            // A new dialog is created for each click, opening at currentPosition within imageUrls.
            MultiPictureDialog(it).showImageUrls(imageUrls, currentPosition)
        }
    }

    override fun onStockClick(stock: VisionStock) {
        activity?.also {
            VisionNavigator.navigateToVisionStock(it, stock)
            // This navigates first, then sends the stock click event for this page.
            SensorsCommentEvents.stockClickEvent(pageName, stock).track3()
        }
    }

    override fun onRetry() {}

    override fun onRefresh() {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            // The target URL is resolved through DomainManager for the STOCK_PEOPLE endpoint, and
            // the page may show the title from the web content.
            val data = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE))
                .title(it.getString(R.string.splendid_stock_people)).canShowH5Title(true).build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            it.startActivity(intent)
        }
    }

    override fun onAvatarClick(comment: NewComment) {
        activity?.also {
            openAnchorHome(it, comment.user?.userId)
        }
    }

    override fun onBindViewHolder(holder: TopicPointViewHolder, position: Int) {
        // A null item at this position leaves the holder unbound.
        getItem(position)?.let {
            holder.bind(it, position, "", false, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicPointViewHolder {
        return TopicPointViewHolder(
            inflate(parent, R.layout.item_point_info_flow_home, parent, false),
            this
        ).apply {
            // These flags are set once per holder. TopicPointViewHolder.onBindExtra reads them on
            // every bind, so comment and tag controls stay hidden while share and like keep what
            // the base card shows.
            setSelectionState(false)
            showFollow = true
            showComment = false
            showShare = true
            showLike = true
            showTag = false
        }
    }

    override fun onViewAttachedToWindow(holder: TopicPointViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? EventSubscriber)?.onPageHidden()
    }

    override fun onViewDetachedFromWindow(holder: TopicPointViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? EventSubscriber)?.onPageShown()
    }

    /**
     * The title is the trimmed content text passed through truncate(0, 20), or empty when the
     * content or its text is null.
     */
    private fun addCommentTitle(comment: NewComment, event: SensorsDataHelper.EventBuilder?) {
        val title = comment.content?.text?.trim()?.truncate(0, 20) ?: ""
        event?.put("commenttitle", title)
    }

    private fun trackRecommendClick(comment: NewComment) {
        val event = SensorsCommentEvents.viewpointClickEvent(getPage(), comment).apply {
            setEventName("点击推荐观点")
        }
        addCommentTitle(comment, event)
        applyCommonParams(event)
        event?.track3()
    }

    private fun trackPointShow(comment: NewComment) {
        val event = EventTracker.buildCommentPullOutEvent(pageName, comment)
        addCommentTitle(comment, event)
        applyCommonParams(event)
        event?.track3()
    }

    private fun trackAuthorFollow(
        author: RoomAuthor,
        follow: Boolean,
        comment: NewComment
    ) {
        // The media value is fixed for author follows, and both optional arguments are null. The
        // comment id is added only when a builder is returned.
        val event = EventTracker.buildFollowAuthorEvent(
            pageName,
            author,
            follow,
            null,
            null,
            media = "播主"
        )?.also {
            it.put("commentid", comment.id)
        }
        addCommentTitle(comment, event)
        applyCommonParams(event)
        event?.track3()
    }

    /**
     * This is shared by both like and unlike actions, so the two send the same event shape.
     */
    private fun trackCommentAction(comment: NewComment) {
        val event = EventTracker.buildCommentLikeEvent(
            comment,
            pageName
        )
        addCommentTitle(comment, event)
        applyCommonParams(event)
        event?.track3()
    }

    /**
     * This returns the same builder, or null. The component id and type are written after the home
     * params are applied, and every tracking helper calls it after addCommentTitle and before
     * track3.
     */
    private fun applyCommonParams(event: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        return event?.also {
            EventTracker.applyHomeTrackParams(it, homeTrackParams)
            it.put("componentid", homeTrackParams.componentId)
            it.put("componenttype", "推荐观点")
        }
    }
}
