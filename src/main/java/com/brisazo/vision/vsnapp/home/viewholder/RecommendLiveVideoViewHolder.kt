/*
 * Shows a recommended module of live rooms and short videos in a two-column grid, with a title row
 * whose more action follows a jump URL and an exchange button that asks the server for a new set
 * of items. bindModule stores the module, and the later steps work from it: refreshAdapter
 * flattens its rooms and then videos into the adapter, buildExchangeParam turns the current items
 * into the request for onRefresh, and applyRefreshedItem writes the response back into the stored
 * module. One disposable holds the pending exchange request. It is disposed before each new
 * request and when the holder is hidden or detached. The button is reset through bindCallback on
 * success, on failure and on cancel. Tapping an item opens full-screen video or a live room and
 * sends a tracking event built from the shared trackParams.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.req.ExchangeItem
import com.brisazo.data.req.LiveVideoChangeParam
import com.brisazo.data.topic.RecommendLiveVideoItem
import com.brisazo.data.topic.RecommendLiveVideoModule
import com.brisazo.data.topic.RecommendType
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.TopicModuleRecommendLiveVideosBinding
import com.brisazo.vision.vsnapp.home.adapter.HomeTodaySeeAdapter
import com.brisazo.vision.vsnapp.home.adapter.TodayItemListener
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.OnRefreshListener
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 推荐直播视频
 */
class RecommendLiveVideoViewHolder private constructor(
    itemView: View,
    private val pageName: String,
    private val trackParams: HomeTrackParams
) : RecyclerView.ViewHolder(itemView), ViewCallback,
    OnRefreshListener, LazyVisibilityListener, EventSubscriber {

    private val binding = TopicModuleRecommendLiveVideosBinding.bind(itemView)

    /**
     * Attached to the grid in init, it receives the mixed room and video list from buildDataList.
     */
    private var adapter: HomeTodaySeeAdapter? = HomeTodaySeeAdapter()

    /**
     * Set by bindModule. While it is null, onViewReady, buildExchangeParam and refreshAdapter do
     * nothing.
     */
    private var moduleData: RecommendLiveVideoModule? = null

    /**
     * Observer of the latest exchange request, replaced on each onRefresh. Disposing it drops a
     * result that has not yet arrived.
     */
    private var disposable: Disposable? = null

    init {
        // This writes into the HomeTrackParams object passed to create, before the adapter gets
        // it, so the adapter and buildTrackMap read the same page title.
        trackParams.pageTitle = pageName
        adapter?.setTrackParams(trackParams)
        adapter?.clickListener = object : TodayItemListener {
            override fun onVideoClick(video: ShortVideo) {

            }

            // HomeTodaySeeAdapter calls onVideoShow on a tap and onVideoClick on bind, so opening
            // a video and its click tracking belong here.
            override fun onVideoShow(video: ShortVideo, position: Int) {
                openVideo(video)
                trackVideoClick(video)
            }

            override fun onLiveShow(liveRoom: NLiveAnchor) {

            }

            override fun onLiveClick(liveRoom: NLiveAnchor) {
                openLiveRoom(liveRoom)
                trackRoomClick(liveRoom)
            }

        }
        // Two columns, filled in list order: rooms first, then videos.
        with(binding.rvContentContainer) {
            layoutManager = GridLayoutManager(itemView.context, 2)
            adapter = this@RecommendLiveVideoViewHolder.adapter
        }
        // Registers this holder as the title view's listener and the exchange button's refresh
        // listener, which is how onViewReady and onRefresh get called.
        binding.ltvLevelTitle.listener = this
        binding.btnExchange.onrefreshlistener = this
    }

    override fun onViewReady(levelTitleView: View) {
        val activity = itemView.context as? Activity ?: return
        moduleData?.let { module ->
            module.moreJumpUrl?.let { url ->
                if (url.startsWith("brisazo://")) {
                    // When the router returns no jump message, nothing is opened.
                    BrisazoUrlRouter.getJumpMessage(url)?.let { jumpMessage ->
                        //这里需要检查自己app版本号是否过低 否则需要提示用户去更新
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            // Only queries the update status; the intents below are still launched
                            // for an UN_KNOW page.
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", jumpMessage)
                        // The navigator expands an intent carrying only the JumpMessage extra into
                        // the intents that are launched.
                        LaunchDispatcher.launchIntents(activity, *VisionNavigator.instance.buildIntents(activity, intent))
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(url)
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                } else {}
            }
        }
    }

    override fun onPageShown() {
        // DynamicModuleAdapter calls this on detach. Leaving cancels any pending exchange request
        // so its result cannot update the view afterwards, and resets the button so it does not
        // stay loading.
        disposable?.dispose()
        binding.btnExchange.bindCallback()
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
    }

    /**
     * Lists every current item so the server can return a different set. Rooms come first, typed
     * "room", then videos, typed "video"; for example, 2 rooms and 3 videos give 5 items. Returns
     * null when there is no module, its item is null or empty, or its id is null, and onRefresh
     * then sends nothing.
     */
    private fun buildExchangeParam(): LiveVideoChangeParam? {
        val module = moduleData
        if (module != null) {
            val moduleItem = module.item
            if (moduleItem == null || moduleItem.isEmpty) {
                //没有数据无法构建刷新请求
                return null
            }
            val moduleId = module.id
            moduleId ?: return null
            val exchangeItems = mutableListOf<ExchangeItem>()
            moduleItem.roomList?.let { rooms ->
                for ((i, room) in rooms.withIndex()) {
                    // Room ids are converted to Long; video ids are passed as they are.
                    ExchangeItem(id = room.id.toLong(), type = "room").let {
                        exchangeItems.add(it)
                    }
                    if (i == rooms.size - 1) {
                        break
                    }
                }
            }

            moduleItem.videoList?.let { videos ->
                for ((i, video) in videos.withIndex()) {
                    ExchangeItem(id = video.id, type = "video").let {
                        exchangeItems.add(it)
                    }
                    if (i == videos.size - 1) {
                        break
                    }
                }
            }
            return LiveVideoChangeParam(exchangeItems, moduleId)
        } else {
            return null
        }
    }

    override fun onInvisible() {
        // Same cancel-and-reset as onPageShown, for when the holder becomes invisible.
        disposable?.dispose()
        binding.btnExchange.bindCallback()
    }

    override fun onPageHidden() {

    }

    private fun openLiveRoom(liveRoom: NLiveAnchor) {
        val activity = itemView.context as? Activity ?: return
        gotoLiveRoom(activity, liveRoom)
    }

    override fun onPageRefresh() {
        // Paired with onEventPosted, which unregisters this holder from the same helper.
        EventSubscriber.EventSubscriberHelper.register5(this)
    }

    private fun showLoadError() {
        // Resetting the button after the toast lets the user tap exchange again.
        AppToast.showToast("加载失败，请重试")
        binding.btnExchange.bindCallback()
    }

    private fun applyRefreshedItem(recommendLiveVideoItem: RecommendLiveVideoItem?) {
        // Resets the button before the null check, so an empty response still ends the loading
        // state.
        binding.btnExchange.bindCallback()
        recommendLiveVideoItem ?: return
        // Only the two lists in the stored item are replaced; the module's other fields stay as
        // bound. If the item is null the lists are dropped, and refreshAdapter then does nothing.
        moduleData?.apply {
            item?.videoList = recommendLiveVideoItem.videoList
            item?.roomList = recommendLiveVideoItem.roomList
            refreshAdapter()
        }
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {

    }

    /**
     * 打开视频
     */
    private fun openVideo(video: ShortVideo) {
        // Puts a one-item list holding this video into the shared VideoFeedLoader cache and marks
        // a fresh load before starting the player. A missing duration or id becomes 0 in
        // SeamLessPlay.
        val activity = itemView.context as? Activity ?: return
        val mFullScreenVideoParams = FullScreenVideoFactory.createTodaySeeParams(video)
        with(VideoFeedLoader) {
            storeCache(listOf(video), 1)
            isFreshLoad = true
        }

        startImmersiveVideoWithDefaults(
            activity,
            mFullScreenVideoParams,
            SeamLessPlay(true, 0, video.duration ?: 0, videoId = video.id ?: 0L),
            false
        )
    }

    //region Tracking
    /**
     * 埋点 直播间被点击
     */
    private fun trackRoomClick(liveRoom: NLiveAnchor) {
        val trackMap = buildTrackMap()
        // Adds the room id to the common home tracking fields.
        trackMap["roomid"] = liveRoom.id
        TrackHelper.trackNativeAppClick(pageName, "点击推荐视频-直播", trackMap)
    }

    /**
     * 埋点 模块被展示
     */
    private fun trackModuleShown() {
        val trackMap = buildTrackMap()
        // Called on every bindModule, so a rebound or recycled holder reports the module again.
        TrackHelper.trackAutoAppClick(pageName, "推荐视频列表显示", trackMap)
    }

    /**
     * 埋点 视频被点击
     */
    private fun trackVideoClick(video: ShortVideo) {
        val trackMap = buildTrackMap()
        trackMap["videoid"] = video.id
        TrackHelper.trackNativeAppClick(pageName, "点击推荐视频-视频", trackMap)
    }

    //endregion

    companion object {
        fun create(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams): RecommendLiveVideoViewHolder {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            return RecommendLiveVideoViewHolder(
                parent.inflateLayout(R.layout.topic_module_recommend_live_videos, parent, false),
                pageName,
                homeTrackParams
            )
        }
    }

    //region Binding
    fun bindModule(moduleData: RecommendLiveVideoModule) {
        this.moduleData = moduleData
        // Events sent after this bind carry this module's id; a null id gives a null componentId.
        trackParams.componentId = moduleData.id?.toString()
        // When the module has no item, none of the views or the adapter change, and they keep what
        // the last binding set.
        moduleData.item?.let { item ->
            binding.ltvLevelTitle.setVisible(!moduleData.title.isNullOrEmpty())

            val exchanged = item.getRecommendType() == RecommendType.EXCHANGE
            binding.btnExchange.setVisible(exchanged)
            //非换一换 直接在数据中获取的数据的 需要检查是否有更多
            val hasMore = !exchanged && (moduleData.hasMore ?: false)
                    && !moduleData.moreJumpUrl.isNullOrEmpty()
            binding.ltvLevelTitle.setTitle(moduleData.title)
            // More is switched on or off on every binding, so a recycled holder cannot keep it
            // from an earlier binding.
            binding.ltvLevelTitle.setMoreVisible(hasMore)

            // A null or blank moreText falls back to the default label.
            binding.ltvLevelTitle.setMoreText(moduleData.moreText?.takeIf { it.isNotBlank() } ?: "查看更多")
            refreshAdapter()
            trackModuleShown()
        }
    }

    /**
     * A null list is skipped, so a module with only videos still fills the grid.
     */
    private fun buildDataList(item: RecommendLiveVideoItem): ArrayList<Any> {
        val data = arrayListOf<Any>()
        item.roomList?.let { data.addAll(it) }
        item.videoList?.let { data.addAll(it) }
        return data
    }

    private fun refreshAdapter() {
        moduleData?.let { moduleData ->
            moduleData.item?.let { item ->
                adapter?.setItems(buildDataList(item))
            }
        }
    }

    private fun buildTrackMap(): HashMap<String, Any?> {
        // An empty map when the helper returns null, so callers can still add their own keys.
        return EventTracker.buildHomeTrackMap(trackParams) ?: hashMapOf()
    }

    override fun onRefresh() {
        // The previous request is disposed before the new one starts, so only the latest result
        // reaches the view.
        val refreshParam = buildExchangeParam() ?: return
        disposable?.dispose()
        val observer = object : ResultSingleObserver<RecommendLiveVideoItem>() {
            override fun onFailure(errCode: Int, errMessage: String?) {
                showLoadError()
            }

            override fun onData(value: Optional<RecommendLiveVideoItem>) {
                applyRefreshedItem(value.orNull())
            }
        }
        // Results are delivered on the main thread because both handlers touch views.
        HttpApiFactory.instance.columnApi.getThemeLiveVideos(refreshParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer itself is the stored Disposable, so disposing it stops onData and onFailure
        // from running.
        disposable = observer
    }

    override fun onEventPosted() {
        EventSubscriber.EventSubscriberHelper.unregister5(this)
    }
    //endregion
}
