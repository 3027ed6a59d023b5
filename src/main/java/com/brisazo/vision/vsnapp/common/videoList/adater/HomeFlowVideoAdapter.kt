/*
 * Drives a feed with banners first and videos after. Positions below the banner count map to view
 * type 0 and bind a banner; the rest map to type 1 and bind videos[position - bannerCount]. Each
 * of refreshData, updateVideos and appendVideos notifies the list and re-adds a one-shot layout
 * listener, which after the next layout asks the RecyclerItemDetectListener to report visible
 * items. That detector is built on first attach from the header offset and visible height and is
 * dropped in unregisterAttachListener. Click and exposure events go to TrackHelper with the
 * constructor title as the page name.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.utils.TopicDataParser

open class HomeFlowVideoAdapter(private val title: String) :
    AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Application context, so measurements and holders here do not depend on an activity.
     */
    private val appContext: Context = VisionApplication.getInstance().applicationContext
    private val screenHeight: Int
    private val statusBarHeight: Int
    private val topTabBarHeight: Int
    protected val bottomTabHeight: Int

    //列表顶部偏移：顶部Tab栏高度 + 状态栏高度
    private var headerOffset: Int
    //列表可见高度：屏幕高度 - 底部Tab高度
    private var visibleHeight: Int

    /**
     * Banners fill positions 0 until banners.size, and videos follow them; getItemCount is the sum
     * of both lists.
     */
    private val banners = ArrayList<NLiveBanner>()
    private val videos = ArrayList<ShortVideo>()
    /**
     * Only onVideoClick reads this, and it stays null until setListener is called.
     */
    private var listener: FlowVideoItemListener? = null
    private var recyclerView: RecyclerView? = null

    private var detectListener: RecyclerItemDetectListener? = null

    /**
     * Undoes onAttachedToRecyclerView; because detectListener is nulled, the next attach builds a
     * new detector with the current offset and height.
     */
    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        detectListener?.detach()
        detectListener = null
        recyclerView = null
    }

    /**
     * One-shot: it removes itself on the first layout of the current recycler view, so each data
     * change leads to one visible-item pass.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Layout events from any other view leave the listener registered.
            if (v != null && v == recyclerView) {
                v.removeOnLayoutChangeListener(this)
                detectListener?.notifyVisibleItems()
            }
        }
    }

    init {
        // From API 17, getRealMetrics gives the full display height; older versions fall back to
        // the resources' display metrics.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val outMetrics = DisplayMetrics()
            (appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.heightPixels
        } else {
            appContext.resources.displayMetrics.heightPixels
        }

        statusBarHeight = StatusBarHelper.getStatusBarHeight(appContext)
        topTabBarHeight = appContext.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        bottomTabHeight = appContext.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
        // For example, a 44px top tab plus a 24px status bar gives a headerOffset of 68; a 1920px
        // screen minus a 56px bottom tab gives a visibleHeight of 1864.
        headerOffset = topTabBarHeight + statusBarHeight
        visibleHeight = screenHeight - bottomTabHeight
    }

    /**
     * A null banners argument clears all banners; both lists are replaced before the single full
     * notify.
     */
    fun refreshData(newData: List<ShortVideo>, banners: List<NLiveBanner>? = null) {
        this.banners.clear()
        banners?.let {
            this.banners.addAll(it)
        }
        this.videos.clear()
        this.videos.addAll(newData)
        notifyDataSetChanged()
        recyclerView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * 仅仅更新视频
     */
    fun updateVideos(newData: List<ShortVideo>) {
        // Banners keep their current entries, so video positions still start after them.
        videos.clear()
        videos.addAll(newData)
        notifyDataSetChanged()
        recyclerView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * 追加视频
     */
    fun appendVideos(newData: List<ShortVideo>) {
        // Empty input returns before any notify or listener registration.
        if (newData.isEmpty()) return
        // The insert starts at the old item count; with 2 banners and 10 videos, appending 5
        // inserts positions 12 to 16.
        val count = getBannerCount() + videos.size
        videos.addAll(newData)
        this.notifyItemRangeInserted(count, newData.size)
        recyclerView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * The detector captures this value only when it is built in onAttachedToRecyclerView, so a
     * later call does not reach an already-built detector.
     */
    open fun setVisibleHeight(visibleHeight: Int) {
        this.visibleHeight = visibleHeight
    }

    open fun setListener(listener: FlowVideoItemListener) {
        this.listener = listener
    }

    /**
     * 如果用户点击了作者名称
     */
    fun onAnchorOpened(shortVideo: ShortVideo) {
        // do nothing
    }

    /**
     * 如果用户点击视频
     */
    fun onVideoClick(shortVideo: ShortVideo) {
        // The listener is called before the click is tracked; with no listener set, only the
        // tracking runs.
        listener?.onVideoClick(shortVideo)
        trackVideoClick(shortVideo)
    }

    /**
     * A missing author puts null for authorUserId and authorname; adornot is "是" for ad videos and
     * "否" otherwise.
     */
    private fun trackVideoClick(video: ShortVideo) {
        TrackHelper.trackNativeAppClick(getTitle(), "点击视频", HashMap<String, Any?>().apply {
            put("videoid", video.id)
            put("videotitle", video.title)
            put("authorUserId", video.author?.userId)
            put("authorname", video.author?.nickname)
            put("adornot", if (video.isAdVideo()) "是" else "否")
        })
    }

    /**
     * Open, so subclasses can change the height and offset that are handed to the detector when it
     * is built.
     */
    open fun getVisibleHeight() = visibleHeight

    open fun getHeaderOffset() = headerOffset

    fun getBannerCount() = banners.size

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun getStatusBarHeight(): Int {
        return statusBarHeight
    }

    fun getTopTabBarHeight(): Int {
        return topTabBarHeight
    }

    fun trackBannerClick(item: NLiveBanner) {
        TrackHelper.trackNativeAppClick(
            getTitle(),
            "点击广告",
            HashMap<String, Any?>(bannerToTrackingMap(item))
        )
    }

    fun trackBannerShown(item: NLiveBanner) {
        TrackHelper.trackAutoAppClick(
            getTitle(),
            "广告显示在屏幕上",
            HashMap<String, Any?>(bannerToTrackingMap(item))
        )
    }

    private fun getTitle(): String {
        return title
    }

    fun trackVideoShown(item: ShortVideo) {
        TrackHelper.trackAutoAppClick(getTitle(), "视频显示在屏幕", HashMap<String, Any?>().apply {
            put("videoid", item.id)
            put("videotitle", item.title)
            put("authorUserId", item.author?.userId)
            put("authorname", item.author?.nickname)
            put("adornot", if (item.isAdVideo()) "是" else "否")
        })

        // Besides the exposure event, each report for a video with customAdInfo passes that info
        // to TopicDataParser.dislikeAd.
        item.customAdInfo?.let {
            TopicDataParser.dislikeAd(it)
        }
    }

    /**
     * View types match getItemViewType; any other value throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0: 广告, 1: 视频
        return when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.item_home_waterfall_ad, parent, false)
                WaterfallAdViewHolder(view, this)
            }
            1 -> {
                val view = parent.inflate(R.layout.item_home_waterfall_video, parent, false)
                createVideoHolder(view)
            }
            else -> throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    private fun toVideoPosition(position: Int): Int {
        return position - getBannerCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WaterfallAdViewHolder -> {
                // Because banners come first, a banner's adapter position equals its index in
                // banners.
                val data = banners[position]
                holder.bind(data)
            }
            is HomeFlowVideoHolder<*> -> {
                // With 3 banners, position 3 binds videos[0].
                val videoPosition = toVideoPosition(position)
                val video = videos[videoPosition]
                holder.bind((video))
            }
        }
    }

    /**
     * With 2 banners, positions 0 and 1 give type 0, and position 2 onward gives type 1.
     */
    override fun getItemViewType(position: Int) = when {
        position < getBannerCount() -> 0
        else -> 1
    }

    /**
     * Subclasses may return another holder, but onBindViewHolder binds only HomeFlowVideoHolder
     * instances, so a holder of any other type would stay unbound.
     */
    protected open fun createVideoHolder(view: View): HomeFlowVideoHolder<*> {
        return HomeFlowVideoHolder<HomeFlowVideoAdapter>(view,this)
    }

    override fun getItemCount(): Int {
        return getBannerCount() + videos.size
    }

    /**
     * Returns the backing list itself, so later changes made by this adapter show through it.
     */
    fun getData(): List<ShortVideo> = videos

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Built only once; the header offset and visible height are read at this moment.
        if (detectListener == null) {
            detectListener = RecyclerItemDetectListener(
                recyclerView, getHeaderOffset(),
                getVisibleHeight()
            )
        }
        // Also registered here, so the first layout after attaching triggers a visible-item pass.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }
}
