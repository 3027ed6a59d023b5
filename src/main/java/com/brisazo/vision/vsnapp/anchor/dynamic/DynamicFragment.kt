/*
 * Shows one user's activity feed in a pull-to-refresh list and turns taps on its items into
 * navigation and tracking calls. Pages are requested through DynamicPresenter. The presenter
 * answers through showDynamic and showMoreDynamic, which switch the status view, set the list's
 * load-more state and pass items to DynamicAdapter. The adapter calls back into this fragment in
 * two roles, item listener and comment listener, so each click becomes a tracker call followed by
 * an activity launch, a dialog or a presenter call. EventBus unlike and unfollow events remove
 * items, but only when the shown user is the logged-in user.
 */
package com.brisazo.vision.vsnapp.anchor.dynamic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.UserDynamic
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.anchor.AnchorTopDialog
import com.brisazo.vision.vsnapp.anchor.widght.AnchorTrackReporter
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed2.SimilarVideoModel
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.FollowTopicEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.square.point.OnScrollShowListener
import com.brisazo.vision.vsnapp.support.helper.handleCommentClick
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.BaseVideoItemDecoration
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.utils.VideoJumpListener
import com.brisazo.vision.vsnapp.utils.VideoJumpLoader
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view, as the top-change listener for its list, and as both listener
 * roles of DynamicAdapter. Views are looked up through requireView on each use rather than cached,
 * so these methods work only while the view exists.
 */
class DynamicFragment : VisionBaseFragment<DynamicPresenter>(), DynamicView,
        RecyclerViewOnTopListener.OnTopChangeListener,
        DynamicItemListener, CommentActionListener {
    /**
     * Assigned in initRecyclerView and added to the list's scroll listeners; visibleCheck also
     * calls it after a full reload.
     */
    private var scrollShowListener: OnScrollShowListener? = null

    companion object Factory {
        /**
         * Stores the id under "idd", which onPreCreate reads back into userId; both sides must use
         * the same key.
         */
        fun newInstance(id: String): DynamicFragment {
            val fragment = DynamicFragment()
            val params = Bundle()
            params.putString("idd", id)
            fragment.arguments = params
            return fragment
        }
    }

    /**
     * Null becomes an empty id in loadData. The event handlers compare it with the logged-in
     * user's id to decide whether this page is the user's own.
     */
    private var userId: String? = null
    private var dynamicAdapter: DynamicAdapter? = null
    private val topListener = RecyclerViewOnTopListener()
    /**
     * Shown by onDynamicUpdated and released in onDestroyView.
     */
    private var reportHelper = AnchorTopDialog()
    /**
     * Kept as one stored instance because removeCallbacks matches by identity; a fresh lambda
     * could not cancel the post made in showDynamic.
     */
    private val visibleCheck = Runnable { scrollShowListener?.checkVisibleItems() }

    private fun getDynamicKey(dynamic: UserDynamic?, isTarget: Boolean): String {
        return DynamicEventTracker.getRelevanceTitle(dynamic, isTarget)
    }

    /**
     * For a target, returns the id of the parent of the target's comment. Otherwise it returns
     * eventId for "comment" and "recomment" events only. Every other case, or any null link, gives
     * -1. Example: eventType "comment" with eventId 42 gives 42, and eventType "like" gives -1.
     */
    private fun getParentCommentId(dynamic: UserDynamic?, isTarget: Boolean): Int {
        if (isTarget) {
            return dynamic?.target?.comment?.parentComment?.id ?: -1
        }
        val shouldUseComment = dynamic?.eventType == "comment" || dynamic?.eventType == "recomment"
        return if (shouldUseComment) dynamic?.eventId?.toInt() ?: -1 else -1
    }

    /**
     * Builds a ShortVideo that holds only an id taken from the message's "id" parameter. A missing
     * key gives "0", and a null map (the !! throws) or non-numeric text is caught and also gives
     * 0. Example: "123" gives 123L, "abc" gives 0L.
     */
    private fun getVideoFromMessage(message: JumpMessage): ShortVideo {
        val item = ShortVideo()
        try {
            item.id = (message.param!!["id"] ?: "0").toLong()
        } catch (e: Exception) {
            item.id = 0L
        }
        return item
    }

    /**
     * Routes pull-to-refresh and the retry tap to loadData(false), and the list's own load-more to
     * loadData(true). Load-more on the refresh layout is turned off, so only the list can request
     * further pages.
     */
    private fun initRecyclerView() {
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(
                object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
                    override fun onRefresh(it: RefreshLayout) {
                        loadData(false)
                    }
                })
        // Both listener roles are set before the adapter is attached, so no bind can run with a
        // missing listener.
        dynamicAdapter = DynamicAdapter(getPageTitle())
        dynamicAdapter?.listener = this
        dynamicAdapter?.commentAdapter = this
        val rv = requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv)
        rv.adapter = dynamicAdapter
        rv.layoutManager = LinearLayoutManager(activity)
        rv.addItemDecoration(BaseVideoItemDecoration(6f))
        rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                loadData(true)
            }
        })
        scrollShowListener = OnScrollShowListener.createForPage(
            requireView().findViewById(R.id.dynamic_rv),
            getPageTitle()
        )
        // The !! holds because the listener was assigned on the line before.
        rv.addOnScrollListener(scrollShowListener!!)
        requireView().findViewById<ProgressContent>(R.id.progress_content)
            .setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    loadData(false)
                }
            })
    }

    /**
     * Pull refresh and over-scroll drag are switched together so they never disagree.
     */
    private fun setRefreshEnabled(enabled: Boolean) {
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).setEnableRefresh(enabled)
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).setEnableOverScrollDrag(enabled)
    }

    private fun showImagePreview(url: String) {
        MultiPictureDialog(requireActivity()).showImageUrl(url)
    }

    private fun trackDynamicClick(dynamic: UserDynamic?, isTarget: Boolean) {
        val relevanceTitle = getDynamicKey(dynamic, isTarget)
        DynamicEventTracker.trackClick(relevanceTitle, getPageTitle(), dynamic)
    }

    /**
     * Uses a fixed event name, whereas trackDynamicClick takes its name from the relevance title.
     */
    private fun trackDynamicTap(dynamic: UserDynamic?) {
        DynamicEventTracker.trackClick("点击动态", getPageTitle(), dynamic)
    }

    /**
     * Changes the given builder in place and returns it, so callers can chain it before track3.
     */
    private fun addDynamicSource(builder: SensorsDataHelper.EventBuilder): SensorsDataHelper.EventBuilder {
        builder.put("switchresult", "动态")
        builder.put("source", "动态")
        return builder
    }

    /**
     * Acts on the list's loading footer, not on the status view.
     */
    override fun showEmpty() {
        requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv).startLoading()
    }

    /**
     * Sends the same tracking event as onCommentShareClick, then lets the presenter update the
     * comment's liked state.
     */
    override fun onCommentTagClick(comment: NewComment, type: String) {
        AnchorTrackReporter.trackHotCommentLike(getPageTitle(), comment)
        presenter.updateCommentLiked(comment)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        loadData(false)
    }

    /**
     * Opens the quote page for the comment's stock. Nothing happens when there is no activity or
     * no stock.
     */
    override fun onCommentLikeClick(comment: NewComment) {
        activity?.let {
            comment.stock?.let { stock ->
                VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock))
            }
        }
    }

    override fun onCommentShareClick(comment: NewComment, type: String) {
        AnchorTrackReporter.trackHotCommentLike(getPageTitle(), comment)
        presenter.openComment(comment)
    }

    override fun onActionResult(url: String) {
        showImagePreview(url)
    }

    /**
     * Opens a web page for the STOCK_PEOPLE domain with a fixed title. This is separate from the
     * swipe gesture, which reloads through the listener set in initRecyclerView.
     */
    override fun onRefresh() {
        activity?.apply {
            val intent = Intent(this, WebViewActivity::class.java)
            val webViewData = WebViewData.Builder(
                    DomainManager.getPageDomain(
                            ApiUrls.STOCK_PEOPLE
                    )
            )
                    .title(getString(R.string.splendid_stock_people))
                    .canShowH5Title(true)
                    .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            startActivity(intent)
        }
    }

    /**
     * Returns early only when linkEnable is exactly false; a null dynamic carries on with an empty
     * URL. Link clicks are tracked under the relevance key and other taps under the fixed tap
     * event. A null message ends after tracking.
     */
    override fun itemClick(dynamic: UserDynamic?, isTarget: Boolean, isLink: Boolean?) {
        if (dynamic?.linkEnable == false) {
            return
        }
        if (isLink == true) {
            trackDynamicClick(dynamic, isTarget)
        } else {
            trackDynamicTap(dynamic)
        }
        val url = dynamic?.jumpUrl ?: ""
        val message = UrlRouter.getJumpMessage(url)
        // 特殊处理: 视频/专辑跳转
        when (message?.type) {
            // Video links need an extra id lookup, so they bypass the generic intent launch below.
            PageType.VIDEO_DETAIL -> {
                obtainVideoData(dynamic, isTarget, message)
                return
            }
            else -> {
            }
        }
        message?.let {
            val context = requireActivity()
            // An update-status query starts here, and the message is still launched right after
            // it.
            if (it.type == PageType.UN_KNOW) {
                // 未识别的跳转类型
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            context.also { ctx ->
                val selfIntent = Intent().also { intent ->
                    intent.putExtra("JumpMessage", message)
                }
                // The navigator gets an Intent whose only content is the message extra under
                // "JumpMessage".
                val intents = VisionNavigator.buildIntents(ctx, selfIntent)
                LaunchDispatcher.launchIntents(ctx, intents)
            }
        }
    }

    override fun createPresenter(): DynamicPresenter {
        return DynamicPresenter(this, SimilarVideoModel())
    }

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        // Read before the view exists, so the first loadData from onBeforeShow already has the id.
        userId = arguments?.getString("idd")
    }


    /**
     * false asks for the first page and true for the next one. The presenter answers through the
     * DynamicView callbacks.
     */
    fun loadData(loadMore: Boolean) {
        presenter.loadDynamic(userId ?: "", loadMore)
    }

    /**
     * Navigates first, then records the stock click with its source tag.
     */
    override fun onStockClick(stock: VisionStock) {
        activity?.let {
            VisionNavigator.navigateToVisionStock(it, stock)
            SensorsCommentEvents.stockClickEvent(getPageTitle(), stock, "观点")
                    .track3()
        }
    }

    override fun anchorInfoClick(comment: NewComment, isReply: Boolean) {
        openAnchorHome(activity, comment.user?.userId)
    }

    /**
     * Only urls and showIndex reach the dialog; comment and isReply are accepted but unused.
     */
    fun showImageUrls(
            urls: List<String>,
            showIndex: Int,
            comment: NewComment?,
            isReply: Boolean
    ) {
        MultiPictureDialog(
                requireActivity()
        ).showImageUrls(urls, showIndex)
    }

    /**
     * Hides the shadow while the list is at its top and shows it otherwise. It fires only while
     * topListener is attached, which onHiddenChanged controls.
     */
    override fun onTopChanged(onTop: Boolean) {
        if (onTop) {
            requireView().findViewById<ImageView>(R.id.top_shadow).hide()
        } else {
            requireView().findViewById<ImageView>(R.id.top_shadow).show()
        }
    }

    /**
     * The dialog always opens. The click is tracked, with the dynamic source fields added, only
     * when a comment is given.
     */
    override fun imageClick(
            imageUrls: List<String>,
            showIndex: Int,
            comment: NewComment?,
            isReply: Boolean
    ) {
        showImageUrls(imageUrls, showIndex, comment, isReply)
        comment?.let {
            val builder = SensorsCommentEvents.picClickEvent(getPageTitle(), it)
            addDynamicSource(builder)
            builder.track3()
        }
    }

    /**
     * Ends the pull animation. The three status methods below each call it, so a pull stops
     * whatever the result.
     */
    fun finishRefresh() {
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }

    /**
     * Switches the status view to its error state.
     */
    fun showLoading3() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
        finishRefresh()
    }

    /**
     * Switches the status view to its empty state.
     */
    fun hideLoading8() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
        finishRefresh()
    }

    /**
     * Switches the status view to its content state.
     */
    fun showEmpty4() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        finishRefresh()
    }

    /**
     * A page of fewer than 10 items calls reloadData on the list, and 10 or more calls
     * stopLoading. Example: 7 items lead to reloadData and 10 lead to stopLoading. The items are
     * then appended, and null data or a null list does nothing.
     */
    override fun showMoreDynamic(data: VideoData<IVideoItem>?) {
        data?.list?.let {
            if (it.size < 10) {
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv).reloadData()
            } else {
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv).stopLoading()
            }
            dynamicAdapter?.appendItems(it)
        }
    }

    /**
     * Hands the click to handleCommentClick, then tracks it with the same expanded flag.
     */
    override fun onCommentExpandChanged(comment: NewComment, isExpanded: Boolean) {
        activity?.let {
            handleCommentClick(it, comment, isExpanded)
            SensorsCommentEvents.subscribeOrCardEvent(getPageTitle(), comment, isExpanded)
                    .track3()
        }
    }

    /**
     * Opens a share sheet for the comment. The cast requires the host to be a FragmentActivity.
     */
    override fun onCommentCollapse(comment: NewComment) {
        showPointBillShare(
                (activity as FragmentActivity).supportFragmentManager,
                createCommentShare(comment),
                comment = comment,
                pageName = getPageTitle()
        )
    }

    /**
     * Does nothing when detached. The trailing lambda reloads the first page when the dialog
     * invokes it.
     */
    override fun onDynamicUpdated(delete: Boolean, option: String?, type: String, id: String) {
        reportHelper.show(
            activity ?: return,
            getPageTitle(),
            delete,
            option, type,
            id
        ) {
            loadData(false)
        }
    }

    /**
     * A comment without a topic id does nothing. The activity starts before tracking, so a
     * detached fragment returns before any event is recorded.
     */
    override fun onCommentDetailOpen(comment: NewComment) {
        val id = comment.topic?.id ?: return
        SquareTopicDetailActivity.createIntent(
                activity ?: return,
                id,
                comment.topic?.title.orEmpty()
        ).let { startActivity(it) }
        EventTracker.trackTopicTagChat(
                getPageTitle(), comment.topic,
                commentId = comment.id.toString()
        )
    }

    /**
     * Opens the detail page with false; onSubCommentsLoaded opens the same page with true. The
     * reply list is not used.
     */
    override fun onReplyListShow(
            comment: NewComment,
            type: String,
            list: List<NewComment>
    ) {
        SensorsCommentEvents.viewpointClickEvent(getPageTitle(), comment)
                .also { addDynamicSource(it) }
                .track3()
        PointDetailActivity.createIntent(
                requireActivity(),
                comment.id.toString(),
                false
        ).let { startActivity(it) }
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
    }

    override fun onFloatObservableReady(homeFloatObservable: HomeFloatObservable?) {
        homeFloatObservable?.setAutoHideEnabled(true)
    }

    /**
     * Returns the list as the fragment's scrollable view.
     */
    override fun getScrollableView(): View {
        return requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv)
    }

    override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
        AnchorTrackReporter.trackCommentButtonClick(getPageTitle(), comment)
        PointDetailActivity.createIntent(
                requireActivity(),
                comment.id.toString(),
                true
        ).let { startActivity(it) }
    }

    override fun onAvatarClick(comment: NewComment) {
        openAnchorHome(activity, comment.user?.userId)
    }

    /**
     * The parent comment id is computed before the asynchronous lookup and captured by the
     * callbacks. message is non-null here because itemClick calls this only when message?.type is
     * VIDEO_DETAIL.
     */
    private fun obtainVideoData(
            dynamic: UserDynamic?,
            isTarget: Boolean,
            message: JumpMessage?
    ) {
        val parentCommentId = getParentCommentId(dynamic, isTarget)
        val video = getVideoFromMessage(message!!)
        VideoJumpLoader.loadVideoJump(video.id ?: 0L, object : VideoJumpListener {
            override fun onVideoId(videoId: Int) {
                // Built from the id-only video made by getVideoFromMessage.
                val params = FullScreenVideoFactory.createTodaySeeParams(video)
                val intent = VideoDetailActivity.createIntent(
                    activity!!,
                    video,
                    params,
                    commentTarget = parentCommentId
                )
                startActivity(intent)
            }

            // The album page gets an empty string as its second argument.
            override fun onAlbumId(albumId: Int) {
                startActivity(
                    AlbumDetailActivity.newIntent(
                        activity!!,
                        albumId.toString(),
                        ""
                    )
                )
            }

            // The same toast shows whatever msg holds.
            override fun onError(msg: String) {
                appToast("该视频已删除")
            }
        })
    }

    /**
     * An un-like by the logged-in user on their own page removes the matching "like" item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoLikeEvent(
        event: LikeVideoEvent
    ) {
        if (!event.isDigged && UserHelper.getUser().userId == userId) {
            dynamicAdapter?.removeItemByTarget(
                    event.id,
                    ("like")
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommunityLikeEvent(
        event: FollowTopicEvent
    ) {
        // topicId is converted to Long to match removeItemByTarget's id parameter; only an
        // unfollow on one's own page removes the item.
        if (!event.followed && UserHelper.getUser().userId == userId) {
            dynamicAdapter?.removeItemByTarget(
                    event.topicId.toLong(),
                    ("followtopic")
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorEvent(
        event: FollowAuthorEvent
    ) {
        // Uses removeFollowedUser rather than removeItemByTarget, keyed by the user id and
        // "followuser".
        if (!event.followed && UserHelper.getUser().userId == userId) {
            dynamicAdapter?.removeFollowedUser(
                    event.userId,
                    "followuser"
            )
        }
    }

    /**
     * Attaching only while visible keeps the top shadow from updating while the fragment is
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val recyclerView =
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv)
        if (hidden) {
            topListener.detach(recyclerView)
        } else {
            topListener.attach(recyclerView, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress state shows before any load, and EventBus registration pairs with the
        // unregister in onDestroyView.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
        EventBus.getDefault().register(this)
        initRecyclerView()
        setRefreshEnabled(true)
    }

    /**
     * Also removes the delayed visibility check from the list's handler so the check posted in
     * showDynamic cannot run after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering stops the subscriber methods from touching the adapter after the view is
        // destroyed.
        EventBus.getDefault().unregister(this)
        val recyclerView =
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv)
        topListener.detach(recyclerView)
        requireView().findViewById<ViewGroup>(R.id.dynamic_rv).handler?.removeCallbacks(
                visibleCheck
        )
        reportHelper.release()
    }

    /**
     * Null data changes nothing. An empty list switches to the empty state and leaves the
     * adapter's old items in place. Otherwise the content state shows, the same 10-item threshold
     * as showMoreDynamic sets load-more, and the items are replaced.
     */
    override fun showDynamic(data: VideoData<IVideoItem>?) {
        data?.list?.let {
            if (it.isEmpty()) {
                // 数据为空
                hideLoading8()
                return
            }
            showEmpty4()
            if (it.size < 10) {
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv).reloadData()
            } else {
                requireView().findViewById<LoadMoreRecycleView>(R.id.dynamic_rv).stopLoading()
            }
            dynamicAdapter?.setItems(it)
            // If the list has no handler yet, the safe call skips the post and no visibility check
            // runs.
            requireView().findViewById<ViewGroup>(R.id.dynamic_rv).handler?.postDelayed(visibleCheck, 500)
            // After a replace the list scrolls back to the first item, so a refresh never keeps an
            // old scroll offset.
            requireView().findViewById<RecyclerView>(R.id.dynamic_rv)?.scrollToPosition(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    /**
     * This fixed title names the page in every tracking call, the adapter and the scroll listener.
     */
    override fun getPageTitle(): String {
        return "播主主页"
    }

    override fun needFloat(): Boolean {
        return true
    }

    /**
     * These callbacks are required by the listener interfaces and do nothing here.
     */
    override fun onTopicClick(userId: String) {
    }

    override fun onCommentDelete(comment: NewComment) {
    }

    override fun onLoadMore() {
    }

    override fun onRetry() {
    }

    override fun onCommentItemClick(comment: NewComment, position: Int) {
    }

    override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
    }
}
