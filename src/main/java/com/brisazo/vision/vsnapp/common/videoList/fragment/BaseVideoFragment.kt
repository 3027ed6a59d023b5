/*
 * Shows a paged, mixed feed of short videos, articles, comments, authors and live playbacks in a
 * RecyclerView, and turns every tap in that feed into navigation, a presenter call or an analytics
 * event. onPreCreate hands saved state to the subclass. onViewCreated then builds the refresh
 * layout, the progress view and the adapter chain (videoAdapter wrapped in loadMoreAdapter),
 * registers with EventBus and starts observing followed anchors. The presenter answers through
 * showVideoData, showEmpty and showError. Each batch's traceId is stored and stamped onto nearly
 * every tracked event through attachTraceId. onDestroyView undoes the registrations, and
 * visibility callbacks pause or resume playback.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NPlayback
import com.brisazo.data.main.AuthorList
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.Tag
import com.brisazo.data.video.Article
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.anchor.AnchorTopDialog
import com.brisazo.vision.vsnapp.common.adapter.ArticleActionListener
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener2
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.common.callback.ShortVideoBaseView
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.eventbus.VideoIdEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createArticleShare
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.createDefaultVideoShare
import com.brisazo.vision.vsnapp.ktx.shareVideoToMoments
import com.brisazo.vision.vsnapp.ktx.shareVideoToWechat
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.webview.data.RightAction
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.ArticleBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ImmersiveShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BaseVideoItemDecoration
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreCombinationAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频列表 Fragment 基类
 */
abstract class BaseVideoFragment<T : BaseVideoPresenter<*, *>> : VisionBaseFragment<T>(), ShortVideoBaseView, VideoItemListener2,
    RecyclerViewOnTopListener.OnTopChangeListener, ArticleActionListener, CommentActionListener {

    /**
     * Wraps videoAdapter to add the load-more footer. It is null until setupRecyclerView runs in
     * onViewCreated, and only this class can replace it.
     */
    var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
        private set
    /**
     * Receives each top-of-list change after this fragment has updated its own shadow and line;
     * onDestroyView clears it.
     */
    private var topListener: RecyclerViewOnTopListener.OnTopChangeListener? = null
    /**
     * Built fresh by createVideoAdapter for each view. It owns the rows, the play manager and the
     * data version that paging requests send back to the presenter.
     */
    protected var videoAdapter: BaseVideoAdapter? = null
        private set
    /**
     * Taken from the most recent VideoData in storeTraceId. It is put into events and into the
     * extras of point-detail intents, with an empty string when it is null.
     */
    protected var traceId: String? = null
        private set
    /**
     * Given the vertical pixel delta of every scroll step of the list, positive when content moves
     * up.
     */
    var scrollCallback: ((Int) -> Unit)? = null
    private var refreshLayout: CustomRefreshLayout? = null
    /**
     * Attached while the fragment is shown and detached on hide and on view destruction, so
     * top-state callbacks only arrive while visible.
     */
    private val recyclerTopListener = RecyclerViewOnTopListener()
    /**
     * One dialog instance is shared by the "more" actions of articles, comments, videos and
     * playbacks. Each caller's completion block jumps the list to the top and reloads.
     * onDestroyView releases it.
     */
    private var shareNavigator = AnchorTopDialog()
    /**
     * The identity hash keeps log tags apart when several feed fragments are alive at once.
     */
    private val TAG = "BaseVideoFragment@" + Integer.toHexString(hashCode())

    /**
     * Passed to the adapter as its support helper. onViewCreated registers it and onDestroyView
     * destroys it, so its lifetime matches the view.
     */
    private var exposureTracker = StockUpdateDispatcher()
    /**
     * Only showLoading reads this: when false, the full-page loading state is not shown.
     */
    protected open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * When false, attachTopListener never attaches, so onTopChanged is never driven by scrolling.
     */
    protected open fun isTopListenerEnabled(): Boolean {
        return true
    }

    /**
     * Called once per view creation from setupRecyclerView; the result becomes videoAdapter.
     */
    abstract fun createVideoAdapter(): BaseVideoAdapter
    /**
     * Receives the savedInstanceState passed to onPreCreate, not the fragment arguments, so it is
     * null on a first launch.
     */
    protected abstract fun onBundleReady(bundle: Bundle?)
    /**
     * Returning null makes onSeamLessPlay do nothing: no full-screen page opens and nothing is
     * tracked.
     */
    abstract fun createFullScreenParams(item: ShortVideo): FullScreenParams?
    override fun getLayoutId(): Int = R.layout.fragment_video_list

    /**
     * Always reports HIDE for this fragment's floating ball.
     */
    override fun getBallAction(): ShowType {
        return ShowType.HIDE
    }

    /**
     * 设置下拉刷新是否可用
     *
     * @param enable  是否可用
     */
    override fun setRefreshEnabled(enable: Boolean) {
        refreshLayout?.setEnableRefresh(enable)
        refreshLayout?.setEnableRefresh(enable)
    }

    /**
     * Tells the adapter the next data set starts a fresh list; it has no effect before the adapter
     * exists.
     */
    fun setFirstLoad(firstLoad: Boolean) {
        videoAdapter?.setFirstLoad(firstLoad)
    }

    /**
     * Subclasses that override this should still set this fragment as listener, because every item
     * callback below arrives through it.
     */
    protected open fun bindAdapter(adapter: BaseVideoAdapter) {
        adapter.setListener(this)
    }

    /**
     * If a pull-to-refresh is in progress, only its indicator is finished; otherwise a full reload
     * starts. In both cases the list animates back to position 0.
     */
    open fun onRefreshed() {
        if (refreshLayout?.isRefreshing() == true) {
            refreshLayout?.finishRefresh()
        } else {
            loadVideos()
        }
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
    }

    /**
     * Also reached from onCommentMentionClick, where the comment is the info-flow object and the
     * source string is the item.
     */
    override fun onObjectAction(infoFlow: Any, item: String) {
        attachTraceId(EventTracker.buildMoreClickEvent(pageTitle, infoFlow))?.track()
    }

    override fun onObjectTrack(infoFlow: Any, item: String) {
    }

    /**
     * Tracks a stock click with the article label; no navigation happens here.
     */
    override fun onStockArticleAction(stock: VisionStock, article: Article) {
        SensorsCommentEvents.stockClickEvent(pageTitle, stock, "文章").track()
    }

    /**
     * Despite the share name, this only tracks a stock-tag click, filled through the Article
     * branch of buildStockTagEvent.
     */
    override fun onStockShare(stock: VisionStock, article: Article) {
        trackStockTagClick(article, stock)
    }

    override fun needFloat() = true

    /**
     * Runs before the view exists, so subclasses can read state before createVideoAdapter is
     * called.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        onBundleReady(savedInstanceState)
    }

    /**
     * Tear-down mirrors onViewCreated. Releasing the play manager stops playback, and
     * unregistering from EventBus stops the async handlers from reaching this adapter. The top
     * listener, the anchor observer, the shared dialog and the exposure tracker are then released
     * in turn.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        videoAdapter?.releasePlayManager()
        EventBus.getDefault().unregister(this)
        recyclerTopListener.detach(view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view))
        topListener = null
        HomeFollowedAnchor.getInstance().removeObservers(this)
        shareNavigator.release()
        exposureTracker.destroy()
    }

    override fun getScrollableView(): View? {
        return view?.findViewById<FixedFCRecyclerView>(R.id.recycler_view)
    }

    /**
     * Order matters here. The adapter gets its helpers before it is wrapped, and bindAdapter runs
     * before the RecyclerView receives the wrapper. The load-more listener passes the adapter's
     * current data version with true, so the presenter can tell a next-page request from a reload.
     */
    private fun setupRecyclerView() {
        videoAdapter = createVideoAdapter()
        videoAdapter?.setSupportHelper(exposureTracker)
        videoAdapter?.setArticleCallback(this)
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, videoAdapter)
        bindAdapter(videoAdapter!!)
        view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).adapter = loadMoreAdapter
        view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).addItemDecoration(createItemDecoration())
        videoAdapter?.setCommentCallback(this)
        loadMoreAdapter?.setLoadMoreListener {
            presenter.loadData(videoAdapter!!.getDataVersion(), true)
        }

        // checkLoadMore runs on scroll-state changes (for example when scrolling settles), not on
        // every pixel; onScrolled only forwards dy to scrollCallback.
        view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollCallback?.invoke(dy)
            }
        })
    }

    /**
     * The refresh layout is set up before the list, and the progress view's retry tap first
     * switches back to the loading state, then asks the presenter to reload.
     */
    private fun setupContent() {
        setupRefreshLayout()
        view!!.findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener {
            view!!.findViewById<ProgressContent>(R.id.progress_content).showLoading()
            presenter.reloadData(false)
        }
        setupRecyclerView()
    }

    private fun loadVideos() {
        // A reload is page 1 again: the adapter replaces its rows instead of appending them.
        setFirstLoad(true)
        presenter?.reloadData()
    }

    /**
     * Subclasses override this to change what an external reload request does; the default reloads
     * page 1.
     */
    open fun onReload() {
        loadVideos()
    }

    /**
     * Jumps without animation, unlike the smooth scroll in onRefreshed.
     */
    fun scrollListToTop() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
    }

    /**
     * Stops any pull-refresh indicator before swapping the progress view to the list.
     */
    override fun showContent() {
        refreshLayout?.finishRefresh()
        view!!.findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    /**
     * Only the full-page loading view is gated here; pull and load-more indicators are untouched.
     */
    override fun showLoading() {
        if (isLoadMoreEnabled()) {
            view!!.findViewById<ProgressContent>(R.id.progress_content).showLoading()
        }
    }

    /**
     * Both refresh callbacks are deliberately left empty; reloads go through loadVideos instead.
     */
    override fun onRefresh() {

    }

    override fun onRefresh2() {

    }

    override fun showEmpty() {
        refreshLayout?.finishRefresh()
        view!!.findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    /**
     * When rows are already on screen, the list stays visible and the failure shows in the
     * load-more footer plus a toast. For example, a failed page 2 keeps page 1 visible. With no
     * rows, the whole page switches to the error state, whose retry calls
     * presenter.reloadData(false).
     */
    override fun showError() {
        refreshLayout?.finishRefresh()
        if (videoAdapter != null && videoAdapter!!.hasItems()) {
            view!!.findViewById<ProgressContent>(R.id.progress_content).showContent()
            loadMoreAdapter?.showLoadMoreError()
            showErrorToast()
        } else {
            view!!.findViewById<ProgressContent>(R.id.progress_content).showError()
        }
    }

    /**
     * Rebinds every row so they pick up the newly loaded page key.
     */
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        videoAdapter?.notifyDataSetChanged()
    }

    /**
     * A short page means the feed is exhausted. With a page size of 20, a batch of 12 ends
     * loading, while a batch of 20 re-enables the footer for another page. A null list counts as 0
     * items and so ends loading.
     */
    protected open fun updateLoadMoreState(data: VideoData<IVideoItem>) {
        if ((data.list ?: ArrayList()).size < presenter.getPageSize()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration {
        return BaseVideoItemDecoration()
    }

    /**
     * A null batch is ignored. The traceId is stored before setData so the adapter already has it
     * when binding. The empty or content choice uses hasItems after setData, so an empty later
     * page keeps existing rows visible. The load-more state is set last, from the batch size.
     */
    override fun showVideoData(data: VideoData<IVideoItem>?) {
        if (data == null) {
            return
        }
        storeTraceId(data)
        videoAdapter?.setData(data.list ?: emptyList())
        if (videoAdapter?.hasItems() != true) {
            showEmpty()
        } else {
            showContent()
        }
        updateLoadMoreState(data)
    }

    /**
     * The adapter keeps its own copy so rows it binds can report the same trace id as this
     * fragment's events.
     */
    private fun storeTraceId(data: VideoData<IVideoItem>) {
        traceId = data.traceId
        videoAdapter?.setTraceId(traceId)
    }

    override fun showErrorToast(msg: String?) {
        context?.showErrorToast(msg)
    }

    open fun trackCommentClick(comment: NewComment) {
        attachTraceId(EventTracker.buildCommentClickEvent(pageTitle, comment))?.track()
    }

    /**
     * Builds the anchor-home click with the anchor's article, media and user fields; the traceid
     * put here is the fragment's current one.
     */
    private fun buildAnchorHomeEvent(anchor: RoomAuthor): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击进入播主主页")
            setTitle(pageTitle)
            put("traceid", traceId)
            put("articleid", anchor.articleId)
            put("articletitle", anchor.articleTitle)
            put("media", anchor.media)
            put("category", currentCategory())
            put("authorUserId", anchor.userId)
            put("authorname", anchor.nickname)
        }
    }

    private fun trackAnchorHomeClick(anchor: RoomAuthor) {
        attachTraceId(buildAnchorHomeEvent(anchor))?.track()
    }

    private fun trackFollowClick(anchor: RoomAuthor, isFollow: Boolean, video: ShortVideo?) {
        attachTraceId(buildFollowEvent(anchor, isFollow, video))?.track()
    }

    private fun currentCategory(): String? {
        return null
    }

    /**
     * A null anchor media falls back to a fixed label. A null followType is derived from media:
     * one specific media label maps to the recommend-type label, anything else to the video-card
     * label. With media null, followType becomes the video-card label.
     */
    private fun buildFollowEvent(anchor: RoomAuthor, isFollow: Boolean, video: ShortVideo?): EventBuilder? {
        val media = anchor.media ?: "播主"
        val followType = anchor.followType ?: if (media == "关注后推荐播主") "关注推荐" else "视频卡片"
        return EventTracker.buildFollowAuthorEvent(pageTitle, anchor, isFollow, followType, traceId, video, media)
    }

    /**
     * shouldPay must be exactly true to get the paid label, so null counts as free; the album
     * source label follows isXinHuaWang.
     */
    private fun buildAlbumClickEvent(albumInfo: AlbumDetailInfo, video: ShortVideo?): EventBuilder {
        val paidLabel = if (albumInfo.shouldPay == true) "付费" else "免费"
        val albumSource = if (albumInfo.isXinHuaWang) "新华网课程" else "股拍课程"
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击专辑")
            setTitle(pageTitle)
            put("albumid", albumInfo.id)
            put("albumtitle", albumInfo.name)
            put("relevancevideoid", video?.id)
            put("relevancevideotitle", video?.title)
            put("albumtype", paidLabel)
            put("albumsource", albumSource)
        }
    }

    /**
     * Used for the immersive-click event. It first puts the video's own traceId, and attachTraceId
     * later puts the fragment's traceId under the same key.
     */
    private fun buildVideoShareEvent(video: ShortVideo): EventBuilder? {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击视频")
            setTitle(pageTitle)
            put("videoid", video.id)
            put("videotitle", video.title)
            put("traceid", video.traceId)
            put("media", "视频")
            put("authorname", video.author?.nickname)
            put("authorUserId", video.author?.userId)
        }
    }

    /**
     * Yields null when the video is null, so attachTraceId passes null on and nothing is tracked.
     */
    private fun buildShareEvent(shareMedia: String, channelTitle: String, video: ShortVideo?) =
        video?.let { SensorsTracker.buildShareEvent(pageTitle, shareMedia, channelTitle, it) }

    /**
     * Records where playback stood, formatted from currentTimeSecond, which onSeamLessPlay updates
     * for immersive opens.
     */
    private fun buildForwardEvent(video: ShortVideo): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击转发")
            setTitle(pageTitle)
            put("videoid", video.id)
            put("videotitle", video.title)
            put("videocurrenttime", TimeFormatter.formatDuration(video.currentTimeSecond))
            put("traceid", video.traceId)
            put("media", "视频")
            put("authorname", video.author?.nickname)
            put("authorUserId", video.author?.userId)
            put("istop", video.isTopTrackValue)
        }
    }

    /**
     * Fields depend on the runtime type: ShortVideo and Article each add id, title and media
     * label. Any other type adds only the name and title. A null stock skips the market and code
     * fields.
     */
    private fun buildStockTagEvent(item: Any, stock: VisionStock?): EventBuilder {
        val event = EventBuilder("NativeAppClick")
        event.setEventName("个股标签")
        event.setTitle(pageTitle)
        when (item) {
            is ShortVideo -> {
                event.put("videoid", item.id)
                event.put("videotitle", item.title)
                event.put("traceid", item.traceId)
                event.put("media", "视频")
            }
            is Article -> {
                event.put("articleid", item.id)
                event.put("articletitle", item.title)
                event.put("media", "文章")
            }
        }
        stock?.let {
            event.put("market", it.market)
            event.put("stockcode", it.code())
        }
        return event
    }

    private fun trackAlbumClick(albumInfo: AlbumDetailInfo, video: ShortVideo?) {
        attachTraceId(buildAlbumClickEvent(albumInfo, video))?.track()
    }

    private fun trackStockTagClick(item: Any, stock: VisionStock?) {
        attachTraceId(buildStockTagEvent(item, stock))?.track()
    }

    /**
     * A null event passes straight through, so every caller's ?.track() becomes a no-op.
     * Subclasses can override this to add page-specific fields to all events at once.
     */
    protected open fun attachTraceId(event: EventBuilder?): EventBuilder? {
        event?.put("traceid", traceId)
        return event
    }

    /**
     * Opens the anchor home, using an empty id when userId is null, then tracks a click carrying
     * the given media label.
     */
    override fun onRoomAuthorAction(anchor: RoomAuthor, media: String) {
        activity?.let {
            it.startActivity(AnchorHomeActivity.buildIntent(it, anchor.userId ?: ""))
            val event = buildClickEvent(pageTitle, anchor.userId, anchor.nickname)
            event.put("media", media)
            attachTraceId(event)?.track()
        }
    }

    override fun onAuthorLike(author: RoomAuthor, pos: Int?) {
        presenter.followAuthor(author, pos)
    }

    /**
     * A null list, an empty author list or a missing index leaves the adapter unchanged.
     */
    override fun showAuthors(authorList: AuthorList?, index: Int?) {
        if (authorList == null || authorList.authors.isEmpty() || index == null) {
            return
        }
        videoAdapter?.setAuthorListAt(authorList, index)
    }

    /**
     * Presenter callback after a follow toggle; the author still carries its state from before the
     * toggle. If isFollowed was false, isFollow is true and the followed toast shows. The posted
     * event reaches every subscribed feed, this one included, through onFollowAuthorSuccess.
     * video4Track is read once and cleared so a later toggle cannot reuse it.
     */
    override fun showRoomAuthor(author: RoomAuthor?, index: Int?) {
        if (author == null) {
            return
        }
        val isFollow = !author.isFollowed
        val message = if (isFollow) R.string.anchor_success_followed else R.string.anchor_cancel_followed
        AppToast.showToastRes(message)
        EventBus.getDefault().post(FollowAuthorEvent(isFollow, author.userId ?: ""))
        val video = author.video4Track ?: videoAdapter?.getVideoAt(index ?: -1)
        author.video4Track = null
        trackFollowClick(author, isFollow, video)
    }

    /**
     * Although named follow, this opens the anchor home. It resets the play manager so the list
     * video does not keep playing behind the new screen.
     */
    override fun onRoomAuthorFollow(author: RoomAuthor) {
        activity?.let {
            it.startActivity(AnchorHomeActivity.buildIntent(it, author.userId ?: ""))
            videoAdapter?.resetPlayManager()
            trackAnchorHomeClick(author)
        }
    }

    /**
     * The media is stored on the anchor first so the follow event that showRoomAuthor tracks later
     * carries it.
     */
    override fun onRoomAuthorShare(anchor: RoomAuthor, media: String) {
        anchor.media = media
        presenter.followAuthor(anchor)
    }

    override fun onRoomAuthorArticleAction(author: RoomAuthor, position: Int, article: Article) {
        presenter.followAuthor(author, position)
    }

    open fun onUserClick(userId: String) {
        activity?.let {
            startActivity(AnchorHomeActivity.buildIntent(it, userId))
        }
    }

    /**
     * Opens the image viewer, then tracks it as a comment image click, even when item is null.
     */
    override fun imageClick(imagePaths: List<String>, clickPosition: Int, item: NewComment?, isComment: Boolean) {
        showPictureDialog(imagePaths, clickPosition, item, isComment)
        trackCommentPraise(item)
    }

    /**
     * A missing detail or an album id of 0 is ignored; a click is tracked only when the detail
     * page actually opens.
     */
    override fun onAlbumClick(detailInfo: AlbumDetailInfo?, video: ShortVideo?) {
        val albumId = detailInfo?.id ?: return
        if (albumId == 0) {
            return
        }
        activity?.let {
            it.startActivity(AlbumDetailActivity.newIntent(it, detailInfo.id.toString(), detailInfo.name))
            trackAlbumClick(detailInfo, video)
        }
    }

    /**
     * Presenter result of a lock check. A video that still needs unlocking goes on to the share
     * channel, which is how it gets unlocked. Otherwise the adapter is told the video is unlocked
     * and no share is shown.
     */
    override fun showVideoShare(video: ShortVideo?, shareType: String?, channelTitle: String?) {
        if (video == null) {
            return
        }
        if (video.needUnlock()) {
            shareVideoToChannel(video, shareType, channelTitle)
        } else {
            videoAdapter?.onFissionUnlocked(video.id)
        }
    }

    /**
     * For a video that needs unlocking, sharing is gated: log in first, then check the lock.
     * showVideoShare continues after the presenter's check, and a login that fails leaves nothing
     * shared. Only a video already checked, or one that needs no unlock, is shared directly.
     */
    override fun onShare(video: ShortVideo, shareMedia: String?, channelTitle: String?) {
        if (video.needUnlock()) {
            // 未登录时先登录，登录成功后再检查解锁状态
            if (!UserHelper.isLogin()) {
                LoginHelper.ensureLoginSuccess(this) {
                    presenter.checkLocked(video, shareMedia, channelTitle)
                }
                return
            }
            if (!video.isLockChecked) {
                presenter.checkLocked(video, shareMedia, channelTitle)
                return
            }
        }
        shareVideoToChannel(video, shareMedia, channelTitle)
    }

    /**
     * Playback is reset before leaving so the list video does not keep playing; a missing tag id
     * becomes an empty string.
     */
    override fun onTagClick(tag: Tag, shortVideo: ShortVideo) {
        videoAdapter?.resetPlayManager()
        activity?.let {
            it.startActivity(TagHomeActivity.createIntent(it, tag.tagId ?: ""))
        }
    }

    /**
     * Only the exact topicType "community" opens the community topic page; every other value, null
     * included, opens the square topic page, with 0 and "" for a missing id and title.
     */
    override fun onTopicClick(topic: NewTopic, shortVideo: ShortVideo) {
        videoAdapter?.resetPlayManager()
        activity?.let {
            if (topic.topicType == "community") {
                it.startActivity(CommunityTopicActivity.createIntent(it, topic.id ?: 0, topic.title ?: ""))
            } else {
                it.startActivity(SquareTopicDetailActivity.createIntent(it, topic.id ?: 0, topic.title ?: ""))
            }
        }
    }

    /**
     * Only stops playback and tracks; no quote page is opened from here.
     */
    override fun onStockClick(stock: VisionStock, item: ShortVideo) {
        videoAdapter?.resetPlayManager()
        trackStockTagClick(item, stock)
    }

    /**
     * Despite its name this only tracks a topic-tag click for the video; no detail page is opened.
     */
    override fun showVideoDetail(item: ShortVideo) {
        attachTraceId(EventTracker.buildTopicTagClickEvent(pageTitle, item.topic, videoId = item.id?.toString()))?.track()
    }

    /**
     * The like request goes first. The event then carries isDigged and diggCount as they stand on
     * the video at that point, defaulting to false and 0. The event is posted only when the video
     * has an author, but the like is always tracked.
     */
    override fun onVideoFollow(video: ShortVideo) {
        presenter.likeVideo(video)
        val author = video.author
        if (author != null) {
            EventBus.getDefault().post(
                LikeVideoEvent(video.id ?: 0L, author.userId ?: "", video.isDigged ?: false, video.diggCount ?: 0)
            )
        }
        trackVideoLike(video)
    }

    /**
     * A tap on an info-flow ad's action is passed to the presenter as a dislike.
     */
    override fun showInfoFlowAd(data: InfoFlowAd<*>) {
        presenter.dislikeAd(data)
    }

    /**
     * Tracks expand or collapse with the matching label; no view state changes here.
     */
    override fun onFollowChanged(expand: Boolean) {
        val eventName = if (expand) "展开" else "收起"
        val event = EventBuilder("NativeAppClick")
        event.setEventName(eventName)
        event.setTitle(pageTitle)
        attachTraceId(event)?.track()
    }

    /**
     * Opens a web page for the stock-people URL from DomainManager, titled from resources and
     * allowed to show the page's own title.
     */
    open fun onStockPeopleClick() {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val webViewData = WebViewData.Builder(DomainManager.getUrl(ApiUrls.STOCK_PEOPLE))
                .title(getString(R.string.splendid_stock_people))
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            it.startActivity(intent)
        }
    }

    /**
     * A locked article tapped while logged out asks for login, then opens the article page rather
     * than the share sheet. In every other case the share sheet opens directly.
     */
    override fun onShare(article: Article, title: String?, desc: String?, share: Share?) {
        if (article.needUnlock() && !UserHelper.isLogin()) {
            LoginHelper.ensureLoginSuccess(this) {
                openArticleWebView(article)
            }
            return
        }
        showArticleShare(share, article)
    }

    /**
     * The forward event is tracked when the sheet opens; each channel tap in it tracks its
     * channel, and success shows a toast.
     */
    private fun showArticleShare(share: Share?, article: Article) {
        trackArticleComment(article)
        ArticleBillShareFragment.show(childFragmentManager, share, article.id, object : ShareCallback {
            override fun onResult(result: HashMap<String, out Any>) {
            }

            override fun onItemClick(title: String) {
                trackArticleShareChannel(title, article)
            }

            override fun onSuccess(data: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }
        })
    }

    /**
     * The view is looked up with an id from another module's R class. If it is missing or of
     * another type, refreshLayout stays null and every refresh call here does nothing.
     * Pull-to-refresh starts off until setRefreshEnabled turns it on.
     */
    private fun setupRefreshLayout() {
        refreshLayout = view?.findViewById<View>(com.brisazo.elderwand.quote.R.id.refresh_layout) as? CustomRefreshLayout
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnRefreshListener {
            loadVideos()
        }
    }

    fun getVideoItem(index: Int): IVideoItem? {
        return videoAdapter?.getItemAt(index)
    }

    /**
     * The content must be built before EventBus registration, because subscriber methods touch
     * videoAdapter. The anchor observer is tied to viewLifecycleOwner, and the loading state shows
     * until the presenter reports back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopShadowVisible(false)
        setupContent()
        EventBus.getDefault().register(this)
        HomeFollowedAnchor.getInstance().observe(viewLifecycleOwner,
            object : FollowedAnchorObserver() {
                override fun onAnchorChanged(data: UserFollowedAnchor) {
                    onFollowedAnchorChanged(data)
                }
            })
        view.findViewById<ProgressContent>(R.id.progress_content).showLoading()
        exposureTracker.register()
    }

    private fun onFollowedAnchorChanged(data: UserFollowedAnchor) {
        videoAdapter?.syncFollowStates(data)
    }

    /**
     * Pauses the list video and stops top-state tracking while hidden; onBeforeShow reverses both.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        videoAdapter?.pausePlayback()
        recyclerTopListener.detach(view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view))
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        videoAdapter?.resumePlayback()
        attachTopListener()
    }

    /**
     * EventBus ASYNC mode delivers this on a background thread, not the main thread. The event can
     * come from this fragment's own showRoomAuthor or from another screen.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    open fun onFollowAuthorSuccess(event: FollowAuthorEvent) {//是否关注了主播
        videoAdapter?.updateAuthorFollowState(event.userId, event.followed)
    }

    /**
     * Fed by the LikeVideoEvent that onVideoFollow posts, or by another screen; it updates the
     * like state and count by video id.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onLikeVideoEvent(event: LikeVideoEvent) {
        videoAdapter?.updateVideoDigg(event.id, event.isDigged, event.likeCount)
    }

    /**
     * Marks the video with this id unlocked in the adapter, as showVideoShare does for a checked
     * video.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onUnlockVideo(event: VideoIdEvent) {
        videoAdapter?.onFissionUnlocked(event.videoId)
    }

    private fun attachTopListener() {
        if (isTopListenerEnabled()) {
            recyclerTopListener.attach(view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view), this)
        }
    }

    /**
     * At the top, the shadow hides and the divider line shows; below the top the reverse happens.
     * Only then is the outer listener told.
     */
    override fun onTopChanged(isTop: Boolean) {
        if (isTop) {
            setTopShadowVisible(false)
            view?.findViewById<View>(R.id.top_line)?.let { showView(it) }
        } else {
            view?.findViewById<View>(R.id.top_line)?.let { hideView(it) }
            setTopShadowVisible(true)
        }
        topListener?.onTopChanged(isTop)
    }

    /**
     * Restores full opacity to the divider line.
     */
    fun resetTopLineAlpha() {
        view?.findViewById<View>(R.id.top_line)?.alpha = 1f
    }

    fun setTopShadowVisible(isVisible: Boolean) {
        view?.findViewById<ImageView>(R.id.top_shadow)?.let { setViewVisible(it, isVisible) }
    }

    /**
     * Tracks a tap on an article that still needs unlocking.
     */
    fun trackLockedArticleClick(article: Article) {
        attachTraceId(EventTracker.buildUnlockArticleEvent(pageTitle, article))?.track()
    }

    /**
     * Tracks the article image click event; no navigation happens here.
     */
    override fun onArticleShare(article: Article) {
        trackArticleDetailClick(article)
    }

    /**
     * A locked article tracks the unlock event; an unlocked one tracks an ordinary article click.
     */
    override fun onArticleShareAt(article: Article, position: Int) {
        if (!article.needUnlock()) {
            trackArticleClick(article)
        } else {
            trackLockedArticleClick(article)
        }
    }

    /**
     * Tracks an article-shown event for this callback.
     */
    override fun onArticleComment(article: Article) {
        trackArticleDetailLike(article)
    }

    /**
     * Tracks an article click for this callback.
     */
    override fun onArticleCollect(article: Article) {
        trackArticleRead(article)
    }

    override fun onArticleClickAt(article: Article, position: Int) {
        trackArticleItem(article)
    }

    /**
     * Tracks an article-shown event, used as exposure for the given row.
     */
    override fun onArticlePositionAction(article: Article, position: Int) {
        trackArticleExposure(article)
    }

    /**
     * Tracks the article's topic tag click, passing the article id as a string.
     */
    override fun onArticleDetail(article: Article) {
        attachTraceId(
            EventTracker.buildTopicTagClickEvent(pageTitle, article.topic, articleId = article.id.toString())
        )?.track()
    }

    /**
     * Opens the shared top dialog for this article. When it finishes, the list returns to the top
     * and reloads, so a changed pin state shows at once.
     */
    override fun onArticleLikeAt(article: Article, position: Int) {
        activity?.let {
            shareNavigator.show(it, pageTitle, article.isTop(), article.authorId, "article", article.id.toString()) {
                view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).scrollToPosition(0)
                loadVideos()
            }
        }
    }

    private fun trackArticleDetailClick(article: Article) {
        attachTraceId(EventTracker.buildArticleImageClickEvent(pageTitle, article))?.track()
    }

    open fun trackArticleDetailLike(article: Article) {
        attachTraceId(EventTracker.trackArticleShown(pageTitle, article))?.track()
    }

    private fun trackArticleRead(article: Article) {
        attachTraceId(EventTracker.buildArticleClickEvent(pageTitle, article))?.track()
    }

    open fun trackArticleItem(article: Article) {
        attachTraceId(EventTracker.buildArticleClickEvent(pageTitle, article))?.track()
    }

    open fun trackArticleExposure(article: Article) {
        attachTraceId(EventTracker.trackArticleShown(pageTitle, article))?.track()
    }

    fun trackArticleClick(article: Article) {
        attachTraceId(EventTracker.buildArticleClickEvent(pageTitle, article))?.track()
    }

    open fun trackArticleComment(article: Article) {
        attachTraceId(EventTracker.buildArticleForwardEvent(pageTitle, article))?.track()
    }

    /**
     * The sheet's item label is mapped to a channel name before the share event is built.
     */
    open fun trackArticleShareChannel(itemName: String, article: Article) {
        val channel = getShareChannelName(itemName)
        attachTraceId(EventTracker.buildArticleShareEvent(pageTitle, "分享弹窗", channel, article))?.track()
    }

    /**
     * Matches labels from ShareChannel. Any label other than the two chat channels, including
     * unknown ones, maps to the third fixed label.
     */
    protected open fun getShareChannelName(itemName: String): String {
        return if (itemName == ShareChannel.Wechat.getLabel()) {
            "微信聊天"
        } else if (itemName == ShareChannel.WechatMoments.getLabel()) {
            "朋友圈"
        } else {
            "保存视频"
        }
    }

    /**
     * Builds the article share URL, attaches a share marked immediately, and shows a share action
     * on the right of the web page.
     */
    private fun openArticleWebView(article: Article) {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val articleLink = AppUtil.buildArticleShareUrl(article, false)
            val share = createArticleShare(article, articleLink)
            share.immediately = true
            val webViewData = WebViewData.Builder(articleLink).canShowH5Title(true)
                .share(share).rightAction(RightAction.SHARE).build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            it.startActivity(intent)
        }
    }

    /**
     * Opens the commenter's home and tracks the subscribe or card event with the member flag.
     */
    override fun anchorInfoClick(comment: NewComment, member: Boolean) {
        activity?.let {
            openAnchorHome(it, comment.user?.userId)
            SensorsCommentEvents.subscribeOrCardEvent(pageTitle, comment, member).track()
        }
    }

    open fun onCommentUserClick(comment: NewComment, isAvatar: Boolean) {
        openAnchorHome(activity, comment.user?.userId)
    }

    override fun onAvatarClick(comment: NewComment) {
        openAnchorHome(activity, comment.user?.userId)
    }

    /**
     * Deleting a comment does nothing in this base class.
     */
    override fun onCommentDelete(comment: NewComment) {

    }

    /**
     * Tracks the comment click first, then asks the presenter to block the comment.
     */
    override fun onCommentShareClick(comment: NewComment, source: String) {
        trackCommentClick(comment)
        presenter.blockComment(comment)
    }

    override fun onCommentMentionClick(comment: NewComment, source: String) {
        onObjectAction(comment, source)
    }

    override fun onCommentTagClick(comment: NewComment, type: String) {
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
    }

    /**
     * Opens the stock's page and tracks it with the viewpoint label, unlike onStockArticleAction
     * which uses the article label.
     */
    override fun onStockClick(stock: VisionStock) {
        activity?.let {
            VisionNavigator.navigateToVisionStock(it, stock)
            SensorsCommentEvents.stockClickEvent(pageTitle, stock, "观点").track()
        }
    }

    /**
     * Follows the comment's author as a RoomAuthor at this row; a comment without a user does
     * nothing.
     */
    override fun onCommentItemClick(comment: NewComment, position: Int) {
        val user = comment.user ?: return
        presenter.followAuthor(RoomAuthor(user), position)
    }

    /**
     * Opens the point detail with false for its flag and the current traceid in the extras map,
     * using an empty string when no trace id exists yet; onSubCommentsLoaded opens the same page
     * with true.
     */
    override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
        activity?.let {
            startActivity(PointDetailActivity.createIntent(it, comment.id.toString(), false, hashMapOf(Pair("traceid", traceId ?: ""))))
            trackPointDetailOpen(comment)
        }
    }

    /**
     * Replying opens the comment's detail page, where the reply box is; subclasses may reply in
     * place.
     */
    override fun onCommentReply(comment: NewComment) {
        onReplyListShow(comment, "", emptyList())
    }

    /**
     * The next page of the list, as the load-more footer asks for it.
     */
    override fun onLoadMore() {
        videoAdapter?.let { presenter.loadData(it.getDataVersion(), true) }
    }

    /**
     * Retry reloads with false, the same as the progress view's retry tap.
     */
    override fun onRetry() {
        presenter.reloadData(false)
    }

    /**
     * A comment without a topic does nothing; otherwise the topic page opens and a topic-tag click
     * is tracked with the comment id.
     */
    override fun onCommentDetailOpen(comment: NewComment) {
        val topic = comment.topic ?: return
        val topicId = topic.id
        activity?.let {
            startActivity(SquareTopicDetailActivity.createIntent(it, topicId, comment.topic?.title ?: ""))
            attachTraceId(EventTracker.buildTopicTagClickEvent(pageTitle, comment.topic, commentId = comment.id.toString()))?.track()
        }
    }

    /**
     * A topic tapped inside a comment opens its topic page; an id that is not a number does
     * nothing.
     */
    override fun onTopicClick(topicId: String) {
        val id = topicId.toIntOrNull() ?: return
        activity?.let {
            startActivity(SquareTopicDetailActivity.createIntent(it, id, ""))
        }
    }

    /**
     * Opens the quote detail for the comment's stock; a comment without a stock does nothing.
     */
    override fun onCommentLikeClick(comment: NewComment) {//查看个股
        activity?.let { it ->
            comment.stock?.let { stock ->
                VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock))
            }
        }
    }

    /**
     * Same dialog flow as onArticleLikeAt, using the comment's artificial flag, with false when
     * null, and the point content type.
     */
    open fun onCommentMoreClick(comment: NewComment) {
        activity?.let {
            shareNavigator.show(it, pageTitle, comment.artificial ?: false, comment.userId, "point", comment.id.toString()) {
                view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).scrollToPosition(0)
                loadVideos()
            }
        }
    }

    /**
     * Tracks before navigating, then opens the point detail with true as its flag.
     */
    override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
        activity?.let {
            trackPointClick(comment)
            startActivity(PointDetailActivity.createIntent(it, comment.id.toString(), true, hashMapOf(Pair("traceid", traceId ?: ""))))
        }
    }

    /**
     * The interface default runs first. Then jumpUrl routes: an app-scheme link goes through the
     * router and is launched through NotificationCenter, with an update check queued first when
     * the page type is unknown. An http or https link opens the web page. Any other scheme, or a
     * missing link, opens nothing. The report click is tracked in all cases.
     */
    override fun onCommentReplyClick(comment: NewComment) {
        super<CommentActionListener>.onCommentReplyClick(comment)
        val jumpUrl = comment.event?.jumpUrl
        if (jumpUrl != null) {
            val activity = requireActivity()
            if (jumpUrl.startsWith("brisazo://")) {
                val jumpMessage = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                if (jumpMessage != null) {
                    if (jumpMessage.type === PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", jumpMessage)
                    val launchIntent = VisionNavigator.buildLaunchIntent(activity, intent)
                    NotificationCenter.launchIntents(activity, arrayOf(launchIntent))
                }
            } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                val intent = Intent(activity, WebViewActivity::class.java)
                val webViewData = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                activity.startActivity(intent)
            }
        }
        trackReportClick(comment = comment)
    }

    /**
     * Null values such as a missing traceId are dropped by nonNullParams before the share sheet
     * gets them. The activity cast assumes the host is a FragmentActivity.
     */
    override fun onCommentCollapse(comment: NewComment) {
        val traceMap = HashMap<String, Any?>()
        traceMap["media"] = "观点"
        traceMap["istop"] = comment.isTopTrackValue()
        traceMap["traceid"] = traceId
        showPointBillShare(
            (activity as FragmentActivity).supportFragmentManager,
            createCommentShare(comment),
            comment = comment,
            pageName = pageTitle,
            sensorParams = nonNullParams(traceMap)
        )
        trackCommentShare(comment)
    }

    private fun trackCommentShare(comment: NewComment) {
        attachTraceId(EventTracker.buildCommentForwardEvent(pageTitle, comment))?.track()
    }

    /**
     * Routes a delete tap into the share flow through the single-argument onShare call.
     */
    override fun onVideoDelete(video: ShortVideo) {
        onShare(video)
    }

    /**
     * Same dialog flow as onArticleLikeAt, using the video content type and an empty id when the
     * video id is null.
     */
    override fun onVideoShow(shortVideo: ShortVideo) {
        activity?.let {
            shareNavigator.show(
                it, pageTitle, shortVideo.artificial ?: false, shortVideo.authorUid, "video", shortVideo.id?.toString() ?: ""
            ) {
                view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).scrollToPosition(0)
                loadVideos()
            }
        }
    }

    /**
     * Tracks the report click with the video's id and title.
     */
    override fun onVideoReport(itemVideo: ShortVideo) {
        trackReportClick(video = itemVideo)
    }

    /**
     * 点击举报
     */
    private fun trackReportClick(comment: NewComment? = null, video: ShortVideo? = null) {
        // Only the given object's fields are added; traceid is always present and may be null.
        val map = HashMap<String, Any?>()
        comment?.let { map["commentid"] = it.id }
        video?.let {
            map["videoid"] = it.id
            map["videotitle"] = it.title
        }
        map["traceid"] = traceId
        TrackHelper.trackNativeAppClick(pageTitle, "点击举报", map)
    }

    /**
     * Copies only non-null entries: a map with traceid null and media set gives back a map with
     * media alone.
     */
    private fun nonNullParams(map: HashMap<String, Any?>): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        map.forEach { (key, value) -> if (value != null) result[key] = value }
        return result
    }

    /**
     * The full-screen params are stored on the adapter, and the current list and data version are
     * cached for the full-screen page before it starts. For an immersive open, the player's
     * current time is copied onto the item so the forward event reports it.
     */
    override fun onSeamLessPlay(item: ShortVideo, span: SeamLessPlay, videoView: TCPlayerView, isImmersive: Boolean) {
        //启动全屏页面
        videoAdapter?.let {
            val fullScreenParams = createFullScreenParams(item)
            if (fullScreenParams != null) {
                it.setFullScreenParams(fullScreenParams)
                VideoFeedLoader.storeCache(it.getVideoList(), it.getDataVersion())

                activity?.let { act ->
                    startImmersiveVideoWithDefaults(act, fullScreenParams, span, isImmersive)
                }

                if (isImmersive) {
                    item.currentTimeSecond = videoView.currentTime.toInt()
                    trackImmersiveClick(item)
                } else {
                    trackSeamlessPlay(item, span, videoView)
                }
            }
        }
    }

    protected open fun trackImmersiveClick(video: ShortVideo) {
        attachTraceId(buildVideoShareEvent(video))?.track()
    }

    /**
     * Only an isDigged of exactly true gives the yes label, so null counts as not liked.
     */
    protected open fun trackVideoLike(video: ShortVideo) {
        val digged = if (video.isDigged == true) "是" else "否"
        attachTraceId(EventTracker.buildVideoLikeEvent(video, digged, pageTitle, "页面按钮"))?.track()
    }

    /**
     * Only the paths and start index reach the dialog; with no activity nothing is shown.
     */
    fun showPictureDialog(
        imagePaths: List<String>,
        clickPosition: Int,
        item: NewComment?,
        isComment: Boolean
    ) {
        activity?.let {
            MultiPictureDialog(it).showImageUrls(imagePaths, clickPosition)
        }
    }

    open fun trackPointClick(comment: NewComment) {
        attachTraceId(EventTracker.buildCommentPullOutEvent(pageTitle, comment))?.track()
    }

    open fun trackPointDetailOpen(comment: NewComment) {
        attachTraceId(EventTracker.buildCommentClickEvent(pageTitle, comment))?.track()
    }

    open fun trackCommentPraise(comment: NewComment?) {
        attachTraceId(EventTracker.buildCommentImageClickEvent(pageTitle, comment))?.track()
    }

    /**
     * Hook called just before a playback page opens; it does nothing in this base class.
     */
    open fun onPlaybackSelected(playback: NPlayback?) {
    }

    /**
     * Same dialog flow as onArticleLikeAt, using the playback content type; artificial must be
     * exactly true.
     */
    override fun onMoreClick(playback: NPlayback) {
        activity?.let { act ->
            shareNavigator.show(act, pageTitle, playback.artificial == true, playback.userId, "tape", playback.id.toString()) {
                view!!.findViewById<FixedFCRecyclerView>(R.id.recycler_view).scrollToPosition(0)
                loadVideos()
            }
        }
    }

    /**
     * A playback opens only when it has a room id and both original dimensions; otherwise the tap
     * does nothing, and the hook is not called.
     */
    override fun onItemClick(playback: NPlayback) {
        val act = activity ?: return
        val roomId = playback.roomId
        if (roomId != null && playback.originWidth != null && playback.originHeight != null) {
            onPlaybackSelected(playback)
            startActivity(
                LivePlayBackActivity.createIntent(
                    act,
                    null,
                    roomId.toString(),
                    playback.id.toString()
                )
            )
        }
    }

    /**
     * The base map holds only traceid; subclasses can add keys, and null values are dropped before
     * use.
     */
    protected open fun buildTraceMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["traceid"] = traceId
        return map
    }

    protected open fun trackSeamlessPlay(videoItem: ShortVideo, span: SeamLessPlay, videoView: TCPlayerView) {
        attachTraceId(EventTracker.buildVideoClickEvent(pageTitle, videoItem, span, videoView))?.track()
    }

    /**
     * A chat or moments label shares directly and tracks the result, using a fixed label when
     * channelTitle is null. Without an activity it returns before tracking. Any other label, null
     * included, opens the full share sheet.
     */
    private fun shareVideoToChannel(video: ShortVideo, channelImg: String?, channelTitle: String?) {
        if (channelImg == ShareChannel.Wechat.getLabel()) {
            val act = activity ?: return
            shareVideoToWechat(video, act)
            trackShareResult(
                channelTitle ?: "结束播放",
                "微信聊天",
                video
            )
        } else if (channelImg == ShareChannel.WechatMoments.getLabel()) {
            val act = activity ?: return
            shareVideoToMoments(video, act)
            trackShareResult(
                channelTitle ?: "结束播放",
                "朋友圈",
                video
            )
        } else {
            showImmersiveShare(video)
        }
    }

    /**
     * Opens the share sheet with the trace map, nulls removed, and tracks a forward event.
     */
    private fun showImmersiveShare(video: ShortVideo) {
        val shareInfo = createDefaultVideoShare(video, VisionApplication.getInstance())
        val traceParams = buildTraceMap()
        ImmersiveShareFragment.show(childFragmentManager, shareInfo, video, pageTitle, nonNullParams(traceParams))
        trackVideoForward(video)
    }

    private fun trackVideoForward(video: ShortVideo) {
        attachTraceId(buildForwardEvent(video))?.track()
    }

    /**
     * Subclasses override this to change the share-result event; with a null video nothing is
     * tracked.
     */
    protected open fun trackShareResult(
        shareType: String,
        shareChannel: String,
        video: ShortVideo?
    ) {
        attachTraceId(buildShareEvent(shareType, shareChannel, video))?.track()
    }
}
