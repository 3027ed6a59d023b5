/*
 * Abstract base fragment for a pull-to-refresh, load-more list of short videos; subclasses supply
 * the presenter, the adapter, the play scene and the fullscreen argument. The presenter pushes
 * pages into showVideos, which fills the adapter, switches between empty and content states and
 * sets the load-more footer; the footer's listener asks the presenter for the next page using the
 * adapter's page key. Taps on list items come back through VideoItemListener2, open other screens
 * and send tracking events from overridable build methods. EventBus registration spans
 * onViewCreated to onDestroyView, and playback and exposure tracking follow the pause, resume and
 * hidden callbacks.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.lorneza.data.Stock
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.follow.FollowParam
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Tag
import com.brisazo.data.user.User
import com.brisazo.data.video.LabelTag
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.ApiServiceProvider
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.net.NetworkCheckerHolder
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.CommentTracker
import com.brisazo.vision.vsnapp.common.comment.VideoCommentActivity
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoItemListener2
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView2
import com.brisazo.vision.vsnapp.event.FollowAuthorEvent
import com.brisazo.vision.vsnapp.event.LikeEvent
import com.brisazo.vision.vsnapp.hFullscreen.activity.FullscreenLauncher
import com.brisazo.vision.vsnapp.home.AutoPlayHelper
import com.brisazo.vision.vsnapp.immersive.activity.ImmersiveLauncher
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.preferences.ShareTracker
import com.brisazo.vision.vsnapp.preferences.StockConverter
import com.brisazo.vision.vsnapp.preferences.TrackingHelper
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.exposure.ExposureTracker
import com.brisazo.vision.vsnapp.support.navigation.NavigationSupport
import com.brisazo.vision.vsnapp.support.sharesdk.ShareDialog
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VisionErrorView
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.brisazo.vision.vsnapp.utils.ShareHelper
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreAdapter
import fc.recycleview.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own item listener, list view and exposure listener, so the adapter,
 * presenter and ExposureTracker all call back into this one instance.
 */
@NBSInstrumented
abstract class BaseVideoFragment<T : BaseVideoPresenter<*, *>> : VisionBaseFragment<T>(), VideoItemListener2, VideoListView2, ExposureTracker.ExposureListener {

    /**
     * The hex identity hash in the tag keeps log lines from several instances of this fragment
     * apart.
     */
    private val logTag = "BaseVideoFragment@${Integer.toHexString(hashCode())}"
    /**
     * Created in setupRecyclerView, so it is null until onViewCreated runs; callbacks that need it
     * use safe calls or return early.
     */
    private var videoListAdapter: VideoListAdapter? = null
    /**
     * Overwritten by every non-null response passed to showVideos, so author and follow events
     * carry the trace id of the most recently loaded page.
     */
    private var traceId: String? = null

    /**
     * 刷新头部
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * 加载更多底部
     */
    var wrapperAdapter: LoadMoreAdapter<Any>? = null
        /**
         * Wraps videoListAdapter and is the adapter actually set on the RecyclerView; subclasses
         * can read it but only setupRecyclerView assigns it.
         */
        private set

    /**
     * 曝光观察者
     */
    private val exposureHelper = ExposureTracker()
    /**
     * Receives each visibility change after this fragment has handled it, and is cleared in
     * onDestroyView so it does not outlive the view.
     */
    private var visibilityListener: ExposureTracker.ExposureListener? = null

    /**
     * Built and attached to recycler_view once the view exists; paused when the fragment becomes
     * invisible to the user.
     */
    private var autoPlayHelper: AutoPlayHelper? = null

    /**
     * Subclasses set up their arguments and state in initData, which runs before the view is
     * created.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    override fun getLayoutResource(): Int {
        return R.layout.fragment_video_list
    }

    /**
     * setupViews must run before AutoPlayHelper is attached, so that the RecyclerView already has
     * its layout manager and adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopShadowVisible(false)
        setupViews()
        // Paired with the unregister in onDestroyView; without it, follow and like events posted
        // anywhere would not reach this list.
        EventBus.getDefault().register(this)
        autoPlayHelper = AutoPlayHelper(this)
        autoPlayHelper?.attach(recycler_view)
    }

    /**
     * Only auto-play is paused here; adapter playback is stopped separately in onPause and
     * onHiddenChanged.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        autoPlayHelper?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter's players are released before the view is gone, then event and exposure
        // listeners are detached.
        videoListAdapter?.release()
        EventBus.getDefault().unregister(this)
        exposureHelper.unregister(recycler_view)
        visibilityListener = null
    }

    //-------------------------------------------订阅事件----------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Posted by onFollowClick in any list, so every open video list updates the follow button
        // for that user, this one included.
        videoListAdapter?.updateFollowState(event.userId, event.isFollowed)
    }

    /**
     * The event is posted by onDiggClick, so a like in one list also updates the same video in
     * other open lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeVideoEvent(event: LikeEvent) {
        // 更改当前列表的 item
        videoListAdapter?.updateDiggState(event.videoId, event.isDigged, event.diggCount)
    }

    private fun setupViews() {
        setupRefreshLayout()
        // The retry tap on the error view shows the progress state and reloads with false, unlike
        // pull-to-refresh, which calls loadData with its defaults.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                progress_content.showProgress()
                presenter.loadData(false)
            }
        })

        setupRecyclerView()
    }

    /**
     * Subclasses use this to switch the refresh layout's behaviour; both calls receive the same
     * flag.
     */
    protected fun setRefreshEnabled(enable: Boolean) {
        refreshLayout?.b(enable)
        refreshLayout?.c(enable)
    }

    private fun setupRefreshLayout() {
        // A safe cast: if the layout has no refresh_layout of this type, refreshLayout stays null
        // and every later refresh call is skipped.
        refreshLayout = view?.findViewById<View>(R.id.refresh_layout) as? SmartRefreshLayout
        // Runs from onViewCreated, when the fragment is attached, so context is present here.
        refreshLayout?.setRefreshHeader(SmartRefreshHeader(context!!))
        refreshLayout?.a(false)
        refreshLayout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener {
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // A pull gesture reloads through the presenter; the result comes back through
                // showVideos or showError.
                loadData()
            }
        })
    }


    private fun setupRecyclerView() {
        // A new adapter is created on each view creation, so every subclass must return a fresh
        // VideoListAdapter.
        videoListAdapter = createAdapter()
        // 添加上拉加载更多
        wrapperAdapter = LoadMoreAdapter(activity, videoListAdapter)
        // Called after wrapping; overriding methods must call super, or item taps never reach this
        // fragment's handlers.
        bindAdapter(videoListAdapter!!)
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = wrapperAdapter
        // 触发加载更多
        wrapperAdapter?.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The adapter's page key lets the presenter continue from the last page it loaded.
                presenter.loadMore(getVideoAdapter()!!.getPageKey())
            }
        })

        // The load-more wrapper receives each scroll-state change together with the layout
        // manager, and this listener is its only source of that information.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                wrapperAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)
            }
        })
    }

    /**
     * 设置 Adapter 监听器和其他绑定信息
     */
    protected open fun bindAdapter(adapter: VideoListAdapter) {
        // Registers this fragment as the item listener; subclasses may add bindings but should
        // keep this call.
        adapter.setItemListener(this)
    }


    abstract fun createAdapter(): VideoListAdapter

    //---------------------------------------加载数据，处理进度条、toast-----------------------------------------


    override fun showVideos(data: ShortVideoData?) {
        // A null response is ignored entirely: no state switch, no trace id update and no footer
        // change.
        if (data == null) return
        saveTraceId(data)
        // A null list is treated as empty, so the adapter is cleared and the empty state is shown
        // below.
        videoListAdapter?.setData(data.list ?: emptyList())

        // Comparing with true also treats a missing adapter as having no data, which shows the
        // empty state.
        if (videoListAdapter?.hasData() != true) {
            showEmptyState()
        } else {
            showContentState()
        }

        updateLoadMoreState(data)
    }


    private fun loadData() {
        presenter?.loadData()
    }



    protected open fun updateLoadMoreState(data: ShortVideoData) {
        // Example: with a page size of 20, a page of 12 videos shows "no more" and a page of 20
        // shows "has more"; a null list counts as 0 items.
        if ((data.list ?: emptyList()).size < presenter.getPageSize()) {
            wrapperAdapter?.showNoMore()
        } else {
            wrapperAdapter?.showHasMore()
        }
    }

    /**
     * With the default false, showLoading does nothing, and the first load runs without the
     * full-screen progress view.
     */
    protected open fun shouldShowRetry(): Boolean {
        return false
    }

    override fun showLoading() {
        if (shouldShowRetry()) {
            progress_content.showProgress()
        }
    }

    /**
     * Passed to the inner adapter, while updateLoadMoreState drives the wrapper's footer instead.
     */
    override fun updateHasMore(hasMore: Boolean) {
        videoListAdapter?.setHasMore(hasMore)
    }

    /**
     * finishLoadMore runs first so that the refresh layout's loading indicator ends whichever
     * branch is taken.
     */
    override fun showError() {
        refreshLayout?.finishLoadMore()

        // With rows already shown, the list stays visible, the footer goes back to load-more so
        // scrolling can retry, and only a toast reports the error.
        val fetchSuccess = videoListAdapter?.hasData() == true
        // 已经有数据，出现一个错误的Toast
        if (fetchSuccess) {
            progress_content.showContent()
            wrapperAdapter?.showLoadMore()
            ToastUtils.showErrorToast(this)
        } else {
            // With nothing loaded, the full error view replaces the list, and it shows a network
            // message or a load message depending on connectivity.
            progress_content.showError()
            // The error view must be a VisionErrorView; the casts in both branches throw for any
            // other type.
            if (!NetworkCheckerHolder.isConnected(context!!)) {
                (progress_content.errorView as VisionErrorView).showNetworkError()
            } else {
                (progress_content.errorView as VisionErrorView).showLoadError()
            }
        }
    }

    /**
     * Both state methods end the load-more indicator before switching the progress container, so
     * the footer does not keep spinning after a response.
     */
    open fun showEmptyState() {
        refreshLayout?.finishLoadMore()
        progress_content.showEmpty()
    }

    open fun showContentState() {
        refreshLayout?.finishLoadMore()
        progress_content.showContent()
    }

    //-----------------------生命周期管理: 对视图的进行暂停/启动(视频列表的监听)-----------------------
    override fun onNewQuote(stock: Stock) {
        // Each quote is serialized with Gson only for this log line, then converted by
        // QuoteManager before the adapter updates the matching rows.
        LogUtil.d(getTag(), "===BaseVideoFragment.onNewQuote, name: ${stock.name}, stock: ${Gson().toJson(stock)}")
        videoListAdapter?.updateQuote(QuoteManager.getInstance().convert(stock))
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(logTag, "===life onStop")
    }

    override fun onPause() {
        LogUtil.d(logTag, "===life onPause")
        super.onPause()
        // Adapter playback pauses with the host lifecycle and resumes in onResume.
        videoListAdapter?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoListAdapter?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Exposure tracking is registered again each time the fragment becomes visible to the
        // user, and only when isExposureEnabled allows it.
        registerExposure()
    }

    /**
     * @param hidden 是否是隐藏状态
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding stops playback and removes exposure tracking; showing again re-registers exposure
        // but does not resume playback.
        if (hidden) {
            videoListAdapter?.stopPlay()
            exposureHelper.unregister(recycler_view)
        } else {
            registerExposure()
        }
    }

    private fun registerExposure() {
        if (isExposureEnabled()) {
            // Passes this fragment as the listener, so the tracker's changes arrive in
            // onVisibilityChanged.
            exposureHelper.register(recycler_view, this)
        }
    }

    /**
     * Subclasses return false to turn off exposure tracking for their list.
     */
    protected open fun isExposureEnabled(): Boolean {
        return true
    }

    /**
     * 曝光监听
     *
     * @param isVisibleToUser 是否可见
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        // The top shadow and top line are hidden while visible and shown while not, then the
        // change is forwarded to visibilityListener.
        if (isVisibleToUser) {
            setTopShadowVisible(false)
            top_line?.gone()
        } else {
            top_line?.setVisible()
            setTopShadowVisible(true)
        }

        visibilityListener?.onVisibilityChanged(isVisibleToUser)
    }

    fun setTopShadowVisible(visible: Boolean) {
        top_shadow.setVisible(visible)
    }

    fun resetTopLineAlpha() {
        top_line?.alpha = 1f
    }

    /**
     * 回到顶部
     */
    open fun scrollToTop() {
        // If refreshLayout is null or r() returns false, the data is reloaded directly; the list
        // scrolls to position 0 in both cases.
        if (refreshLayout?.r() ?: false) {
            refreshLayout?.f(0)
        } else {
            loadData()
        }
        recycler_view.smoothScrollToPosition(0)
    }

    /**
     * 标签选中跳转
     */
    override fun onTagClick(tag: Tag, shortVideo: ShortVideo) {
        trackTagClick(shortVideo, tag)
        // A null tagId becomes an empty string, so the tag screen still opens.
        activity!!.startActivity(TagHomeActivity.createIntent(activity!!, tag.tagId ?: ""))
    }

    override fun onTopicClick(topic: NewTopic, shortVideo: ShortVideo) {
        trackTopicClick(shortVideo, topic)
        // A null topic id becomes 0 and a null title becomes an empty string before the topic
        // detail screen is opened.
        activity!!.startActivity(SquareTopicDetailActivity.createIntent(activity!!, topic.id?.toInt() ?: 0, topic.title ?: ""))
    }

    /**
     * 股票选中点击
     */
    override fun onStockClick(stock: VisionStock, item: ShortVideo) {
        // Returns before tracking if the fragment is detached, so no click event is recorded
        // without navigation.
        val activity = activity ?: return
        trackStockClick(item, stock)
        NavigationSupport.navigate(activity, StockConverter.convert(stock))
    }

    /**
     * 专辑 item 点击
     */
    override fun onAlbumClick(info: AlbumDetailInfo?, video: ShortVideo?) {
        // Nothing happens for a null album, a null id, or an id that converts to 0.
        if (info?.id == null || info.id?.toInt() == 0) {
            return
        }

        val activity = activity ?: return
        // The album id is passed as a string; the click is tracked only after the screen has been
        // launched.
        activity.startActivity(AlbumDetailActivity.createIntent(activity,
                info.id.toString(), info.name))
        trackAlbumClick(info, video)
    }

    /// 专辑点击埋点
    private fun trackAlbumClick(albumData: AlbumDetailInfo, video: ShortVideo?) {
        buildAlbumClickEvent(albumData, video)?.track()
    }

    /**
     * Callers call track() through a safe call, so an override returning null sends no event.
     */
    protected open fun buildAlbumClickEvent(albumData: AlbumDetailInfo, video: ShortVideo?): SensorsData.SensorsEventBuilder? {
        return SensorsData.SensorsEventBuilder("NativeAppClick")
                .setElementContent("点击推荐专辑")
                .setPageSource(getPageSource())
                .put("albumid", albumData.id)
                .put("albumtitle", albumData.name)
                .put("relevancevideoid", video?.id)
                .put("relevancevideotitle", video?.title)
    }

    /**
     * Stocks shown in the list are subscribed through the presenter, and their quotes come back
     * through onNewQuote.
     */
    override fun bindStocks(stocks: List<VisionStock>) {
        presenter.subscribeStocks(stocks)
    }

    //-----------------------------------------标签，专辑，正股，话题点击埋点----------------------------

    private fun trackTagClick(item: ShortVideo, tagData: Tag) {
        buildTagEvent(item, tagData)?.track()
    }

    private fun trackTopicClick(item: ShortVideo, topicData: NewTopic) {
        buildTopicEvent(item, topicData)?.track()
    }

    private fun trackStockClick(item: ShortVideo, stockData: VisionStock) {
        buildStockEvent(item, stockData)?.track()
    }

    /**
     * The tag and topic defaults share buildRelatedElementEvent; a NewTopic is passed as its
     * LabelTag argument.
     */
    protected open fun buildTagEvent(shortVideo: ShortVideo, tag: Tag): SensorsData.SensorsEventBuilder? {
        return buildRelatedElementEvent(shortVideo, tag)
    }

    protected open fun buildTopicEvent(shortVideo: ShortVideo, tag: NewTopic): SensorsData.SensorsEventBuilder? {
        return buildRelatedElementEvent(shortVideo, tag)
    }

    protected open fun buildStockEvent(shortVideo: ShortVideo, stock: VisionStock): SensorsData.SensorsEventBuilder? {
        // The named argument leaves tag null, so only the stock decides the element type.
        return buildRelatedElementEvent(shortVideo, stock = stock)
    }

    private fun buildRelatedElementEvent(item: ShortVideo,
                                         tag: LabelTag? = null,
                                         stock: VisionStock? = null): SensorsData.SensorsEventBuilder {
        val builder = SensorsData.SensorsEventBuilder("NativeAppClick")
                .setElementContent("点击视频关联元素")
                .setPageSource(getPageSource())
                .put("videoid", item.id)
                .put("videotitle", item.title)
                .put("traceid", item.traceId)

        // A Tag gives "标签" plus tagid, a NewTopic gives "话题" plus topicid, and any other or null
        // tag leaves the element type empty.
        var element = ""
        if (tag != null) {
            if (tag is Tag) {
                element = "标签"
                builder.put("tagid", tag.tagId)
            } else if (tag is NewTopic) {
                element = "话题"
                builder.put("topicid", tag.id)
            }
        }
        // 关联股票时，元素类型固定为行情报价
        builder.put("elementtype", if (stock != null) "行情报价" else element)
        return builder
    }
    //----------------------------------------------------------------------------------------------

    /**
     * 播主主页跳转
     */
    override fun onAuthorClick(author: User) {
        // If the activity is null, nothing is launched, but playback is still stopped and the
        // click is still tracked below.
        activity?.run {
            startActivity(AnchorHomeActivity.createIntent(activity!!, author.userId ?: ""))
        }

        // Reuses the hide path to stop playback and unregister exposure while the author page
        // covers the list.
        onHiddenChanged(true)
        trackAuthorClick(author)
    }

    private fun trackAuthorClick(item: User) {
        buildAuthorEvent(item)?.track()
    }

    protected open fun buildAuthorEvent(author: User): SensorsData.SensorsEventBuilder? {
        // getCategory returns null here, so category is put with a null value.
        return SensorsData.SensorsEventBuilder("NativeAppClick")
                .setElementContent("点击进入播主主页")
                .setPageSource(getPageSource())
                .put("traceid", traceId)
                .put("category", getCategory())
                .put("authorUserId", author.userId)
    }

    private fun getCategory(): String? {
        return null
    }

    override fun onFollowClick(author: User, position: Int) {
        // Guests get the login dialog and no request is sent.
        if (!UserHelper.isLoginUser()) {
            LoginDialogFragment.show(childFragmentManager)
            return
        }
        // Sends the inverse of the current state, with null counted as not followed; for example,
        // isFollowed true sends an unfollow.
        ApiServiceProvider.getFollowApi().follow(FollowParam(author.userId, !(author.isFollowed ?: false)))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<FollowResponse>() {
                    override fun onSuccess(result: FollowResponse?) {
                        result?.run {
                            // author.isFollowed is not changed before this point, so the value
                            // recomputed here matches the state that was requested; a null result
                            // shows nothing.
                            val followStatus = !(author.isFollowed ?: false)
                            val imageId = if (followStatus) R.string.anchor_success_followed else R.string.anchor_cancel_followed
                            AppToast.showToast(imageId)
                            // This event also reaches onFollowAuthorSuccess in this fragment,
                            // which is how the tapped row's button is updated.
                            EventBus.getDefault().post(FollowAuthorEvent(followStatus, author.userId ?: ""))

                            trackFollowClick(author, followStatus)
                        }
                    }

                    // The server message is shown only while the fragment still has a context.
                    override fun onError(code: Int, message: String?) {
                        this@BaseVideoFragment.context?.apply {
                            ToastUtils.showToast(this, message)
                        }
                    }
                })
    }

    private fun trackFollowClick(user: User, isFollowed: Boolean) {
        buildFollowEvent(user, isFollowed)?.track()
    }

    /**
     * The entry is fixed as "视频卡片" and the type as "播主"; subclasses override to change either.
     */
    open fun buildFollowEvent(data: User, isFollowed: Boolean): SensorsData.SensorsEventBuilder? {
        return TrackingHelper.buildFollowEvent(getPageSource(),
                data,
                isFollowed,
                "视频卡片",
                traceId,
                type = "播主")
    }

    /**
     * 列表点赞
     */
    override fun onDiggClick(video: ShortVideo) {
        // The LikeEvent carries the video's isDigged and diggCount as they stand after diggVideo
        // returns, with 0 for a missing id or count; no event is posted for a video without an
        // author.
        presenter.diggVideo(video)
        val author = video.author
        if (author != null) {
            EventBus.getDefault().post(LikeEvent(video.id?.toLong() ?: 0L, author.userId ?: "", video.isDigged ?: false, video.diggCount ?: 0))
        }
        trackVideoAction(video)
    }

    override fun onCommentClick(video: ShortVideo, videoView: SuperPlayerView, fromList: Boolean) {
        // The default check saves the adapter's videos and page key to CommentTracker and refuses
        // only when there is no adapter.
        if (!canOpenComments(video)) {
            return
        }

        val playScene = getPlayScene()
        val argument = getFullscreenArgument()
        // The player view is handed to the comment screen for a seamless transition; the playback
        // time is recorded afterwards and is later used by buildForwardEvent.
        SeamlessViewHelper.getInstance().openSeamless(activity!!, videoView, VideoCommentActivity.createIntent(activity!!, video, playScene, argument, fromList))
        video.currentTimeSecond = videoView.currentTime.toInt()
        trackVideoClick(video)
    }

    protected open fun canOpenComments(video: ShortVideo): Boolean {
        val adapter = videoListAdapter ?: return false
        CommentTracker.saveListState(adapter.videos, adapter.pageKey)
        return true
    }

    /**
     * 点击分享事件
     */
    override fun onShareClick(video: ShortVideo, itemName: String?, completeType: String?) {
        // A direct WeChat share returns before tracking if the fragment is detached; any other
        // item name opens the share dialog instead.
        when (itemName) {
            WechatMoments.NAME -> {
                ShareHelper.shareToMoments(video, activity ?: return)
                // A null completeType is recorded as "结束播放".
                trackShareClick(completeType ?: "结束播放", "朋友圈", video)
            }
            Wechat.NAME -> {
                ShareHelper.shareToWechat(video, activity ?: return)
                trackShareClick(completeType ?: "结束播放", "微信聊天", video)
            }
            else -> showShareDialog(video)
        }
    }

    private fun showShareDialog(shortVideo: ShortVideo) {
        val shareItems = ShareHelper.buildShareData(shortVideo, VisionApplication.instance())
        ShareDialog.show(childFragmentManager, shareItems, object : ShareListener {
            override fun onItemClick(itemName: String) {
                // Any item other than the two WeChat channels is recorded as "保存视频".
                val shareChannel = if (itemName == Wechat.NAME) "微信聊天" else if (itemName == WechatMoments.NAME) "朋友圈" else "保存视频"
                trackShareClick("分享弹窗", shareChannel, shortVideo)
            }

            override fun onCancel(result: HashMap<String, out Any>) {
            }

            override fun onError(result: HashMap<String, out Any>) {

            }

            override fun onComplete(result: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }
        })


        // The forward event is sent when the dialog opens, before and whether or not the user
        // picks a channel.
        trackShare(shortVideo)
    }


    override fun onImmersivePlay(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        // Both launch paths save the current videos and page key to FullscreenVideoModel first,
        // and do nothing when there is no adapter.
        val adapter = videoListAdapter ?: return
        FullscreenVideoModel.saveListState(adapter.videos, adapter.pageKey)
        ImmersiveLauncher.launch(activity!!, getPlayScene(), item, seamLessPlay, getFullscreenArgument())
        trackSeamlessPlay(item, seamLessPlay)
    }

    override fun onFullscreenPlay(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        val adapter = videoListAdapter ?: return
        FullscreenVideoModel.saveListState(adapter.videos, adapter.pageKey)
        FullscreenLauncher.launch(activity!!, getPlayScene(), item, seamLessPlay, getFullscreenArgument())
        trackSeamlessPlay(item, seamLessPlay)
    }

    protected open fun trackSeamlessPlay(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        buildSeamlessEvent(item, seamLessPlay)?.track()
    }

    protected open fun buildSeamlessEvent(item: ShortVideo, seamLessPlay: SeamLessPlay): SensorsData.SensorsEventBuilder? {
        return TrackingHelper.buildSeamlessEvent(getPageSource(), item, seamLessPlay)
    }

    protected open fun trackShareClick(shareType: String, shareChannel: String, video: ShortVideo?) {
        buildShareEvent(shareType, shareChannel, video)?.track()
    }

    /**
     * A null video produces no share event.
     */
    open fun buildShareEvent(shareType: String, shareChannel: String, video: ShortVideo?): SensorsData.SensorsEventBuilder? {
        return if (video != null) {
            ShareTracker.buildShareEvent(getPageSource(), shareType, shareChannel, video)
        } else {
            null
        }
    }

    protected open fun trackVideoClick(video: ShortVideo) {
        buildVideoEvent(video)?.track()
    }

    open fun buildVideoEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        return ShareTracker.buildVideoClickEvent(getPageSource(), video)
    }

    protected open fun trackVideoAction(video: ShortVideo) {
        buildDiggEvent(video)?.track()
    }

    open fun buildDiggEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        // Only true maps to "是"; false and null both map to "否".
        val isDigged = if (video.isDigged == true) "是" else "否"
        return TrackingHelper.buildDiggEvent(video, isDigged, getPageSource(), "页面按钮")
    }

    private fun trackShare(shortVideo: ShortVideo) {
        buildForwardEvent(shortVideo)?.track()
    }

    /**
     * Only acts when the caller passes true; with false, playback is left as it is.
     */
    fun pausePlayback(isLiveFragment: Boolean) {
        if (!isLiveFragment) {
            return
        }
        videoListAdapter?.pause()
    }

    fun resumePlayback(isLiveFragment: Boolean) {
        if (!isLiveFragment) {
            return
        }
        videoListAdapter?.resume()
    }

    protected open fun buildForwardEvent(video: ShortVideo): SensorsData.SensorsEventBuilder? {
        return SensorsData.SensorsEventBuilder("NativeAppClick")
                .setElementContent("点击转发")
                .setPageSource(getPageSource())
                .put("videoid", video.id)
                .put("videotitle", video.title)
                .put("videocurrenttime", TimeFormatter.formatSeconds(video.currentTimeSecond))
                .put("traceid", video.traceId)
    }

    private fun saveTraceId(data: ShortVideoData) {
        // A null traceId in the response clears the previous value.
        traceId = data.traceId
    }

    /**
     * Passed to the comment, immersive and fullscreen screens along with the fullscreen argument.
     */
    abstract fun getPlayScene(): String

    abstract fun getFullscreenArgument(): FullscreenArgument?

    protected open fun getPageSource(): String {
        // The default empty source is sent with every event unless a subclass overrides it.
        return ""
    }

    /**
     * Returns null until the view has been created.
     */
    protected fun getVideoAdapter(): VideoListAdapter? {
        return videoListAdapter
    }
}
