/*
 * Binds one home recommendation card: a title bar with either a more link or an exchange button,
 * an optional stock strip, and a two-column grid mixing live rooms and short videos. bind tags a
 * copy of the caller's track params with the recommendation's title and id. It then passes them to
 * the grid adapter, and the tracking helpers read them too. User actions travel back through the
 * weakly held adapter, whose listener receives clicks and exchange requests. applyExchange later
 * swaps the grid items and records the page index.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lorneza.data.Stock
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.home.widght.HomeStockLinearLayout
import com.brisazo.vision.vsnapp.support.widget.ChangeRefreshButton
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.OnRefreshListener
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

internal class HomeRecommendHolder(override val containerView: View, adapter: HomeRecommendationAdapter) :
    LayoutContainer, ViewCallback {
    /**
     * Null until a non-empty stock list is bound, so updateStock does nothing before that.
     */
    private var stockLayout: HomeStockLinearLayout? = null

    /**
     * Last bound recommendation, read by trackExposure and onViewReady; it is null until bind
     * runs.
     */
    private var recommendation: MainRecommendation? = null

    /**
     * Replaced on each bind with a non-empty item list; applyExchange updates the items of this
     * same instance.
     */
    private var todaySeeAdapter: HomeTodaySeeAdapter? = null

    /**
     * Every callback fetches the adapter through getAdapter() and silently does nothing once it
     * has been collected.
     */
    private val adapterRef = WeakReference(adapter)

    private fun getAdapter() = adapterRef.get()

    /**
     * Starts at 1. It is sent with each exchange request and overwritten by applyExchange with the
     * position it receives.
     */
    private var pageIndex = 1

    fun getPageIndex() = pageIndex

    fun getTodaySeeAdapter() = todaySeeAdapter

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    /**
     * Replaced by a tagged copy in bind; this default is used only before the first bind.
     */
    private var trackParams = HomeTrackParams()

    fun getTrackParams() = trackParams

    private fun bindStocks(recommendation: MainRecommendation) {
        // With no stocks, the layout is left as it was and no click handler is set.
        if (recommendation.stockList.isNullOrEmpty()) {
            return
        }
        containerView.findViewById<HomeStockLinearLayout>(R.id.home_stock_layout)
            .setList(recommendation.stockList!!)
        stockLayout = containerView.findViewById(R.id.home_stock_layout)
        // The lambda reads getTrackParams() at click time, so it reports the params installed by
        // the latest bind.
        containerView.findViewById<HomeStockLinearLayout>(R.id.home_stock_layout).stockClick = {
            val pageName = getAdapter()?.pageName ?: ""
            HomeComponentTracker.trackVideoStockClick(pageName, it, getTrackParams())
        }
    }

    private fun bindTodaySee(list: ArrayList<Any>?) {
        // An empty list returns early, leaving any previous grid adapter attached to the recycler.
        if (list.isNullOrEmpty()) {
            return
        }
        // A fresh adapter is created per bind. With two grid columns, items fill row by row in
        // buildItems order.
        todaySeeAdapter = HomeTodaySeeAdapter().apply {
            setItems(list)
        }
        todaySeeAdapter?.setTrackParams(trackParams)
        val recycler: FixedRecyclerView = containerView.findViewById(R.id.home_bk_rv)
        recycler.adapter = todaySeeAdapter
        containerView.findViewById<FixedRecyclerView>(R.id.home_bk_rv).layoutManager =
            GridLayoutManager(containerView.findViewById<FixedRecyclerView>(R.id.home_bk_rv).context, 2)

        todaySeeAdapter?.clickListener = object : TodayItemListener {
            override fun onVideoShow(video: ShortVideo, position: Int) {
                val adapter = getAdapter()
                adapter?.listener?.onVideoClick(video)
                trackVideoClick(video, position)
            }

            override fun onVideoClick(video: ShortVideo) {
                trackVideoShow(video)
            }

            // Live shows are only tracked; nothing is forwarded to the adapter listener.
            override fun onLiveShow(liveRoom: NLiveAnchor) {
                trackLiveShow(liveRoom)
            }

            // Live clicks reach the adapter listener first and are tracked afterwards.
            override fun onLiveClick(liveRoom: NLiveAnchor) {
                val adapter = getAdapter()
                adapter?.listener?.onLiveClick(liveRoom)
                trackLiveClick(liveRoom)
            }
        }

    }

    /**
     * Reused buffer for getLocationOnScreen, so visibility checks allocate nothing.
     */
    private val location = IntArray(2)

    /** True when the view lies completely between the adapter's top offset and visible height. */
    private fun isViewVisible(view: View): Boolean {
        // Example: topOffset 100, visibleHeight 1800, top 300 and measured height 400 give bottom
        // 700, which counts as visible. A height of 0 fails top < bottom, and a card cut off at
        // either edge also fails.
        val dispatcher = getAdapter() ?: return false
        view.getLocationOnScreen(location)
        val top = location[1]
        val bottom = top + view.measuredHeight
        if (top < bottom && top > dispatcher.topOffset && bottom < dispatcher.visibleHeight) {
            return true
        }
        return false
    }

    /**
     * Reports the card as shown only while the recommendation's isTrackShown is still false and
     * the whole card is on screen. This method does not set that flag.
     */
    fun trackExposure() {
        val dispatcher = getAdapter() ?: return
        val c1 = recommendation ?: return
        val view = containerView
        if (c1.isTrackShown) {
            return
        }
        if (isViewVisible(view)) {
            HomeComponentTracker.trackRecommendationShown(
                dispatcher.pageName,
                c1,
                trackParams
            )
        }
    }

    private fun bindTitle(recommendation: MainRecommendation) {
        // The title bar hides only when both title and icon are null or empty; either one alone
        // keeps it visible.
        val showTitle = !(recommendation.title.isNullOrEmpty() && recommendation.icon.isNullOrEmpty())
        val titleLayout: LevelTitleView = containerView.findViewById(R.id.top_layout)
        titleLayout.showIf(showTitle)
    }

    private fun bindExchange(recommendation: MainRecommendation, position: Int) {
        // Exchange shows only when showMoreType is non-empty and isExchenge() is true. The more
        // link shows only when exchange is hidden and hasMore is exactly true, so null hides it.
        var showExchange = if (recommendation.showMoreType.isNullOrEmpty()) {
            false
        } else {
            recommendation.isExchenge()
        }
        val showMoreVisible = !showExchange && (recommendation.hasMore == true)
        containerView.findViewById<LevelTitleView>(R.id.top_layout).setMoreVisible(showMoreVisible)


        containerView.findViewById<ChangeRefreshButton>(R.id.bt_exchange).showIf(showExchange)
        containerView.findViewById<ChangeRefreshButton>(R.id.bt_exchange).onrefreshlistener = object :
            OnRefreshListener {
            // Captures the bind position but reads the page index at tap time, so the listener
            // receives any index stored by applyExchange.
            override fun onRefresh() {
                getAdapter()?.apply {
                    listener?.onRecommendationItemClick(
                        this@HomeRecommendHolder.getPageIndex(),
                        recommendation,
                        position
                    )
                }
            }
        }
    }

    fun refreshExchange() {
        containerView.findViewById<ChangeRefreshButton>(R.id.bt_exchange).bindCallback()
    }

    /**
     * Rooms come before videos, and null lists add nothing. A card with neither yields an empty
     * list, which bindTodaySee skips.
     */
    private fun buildItems(recommendation: MainRecommendation): ArrayList<Any> {
        val items = ArrayList<Any>()
        recommendation.roomList?.let { items.addAll(it) }
        recommendation.videoList?.let {
            items.addAll(it)
        }
        return items
    }

    /**
     * Order matters: trackParams is replaced first, so bindTodaySee hands the tagged params to the
     * grid adapter.
     */
    fun bind(position: Int, recommendation: MainRecommendation, trackParams: HomeTrackParams) {
        this.recommendation = recommendation

        // Component title and id are set on the result of copy(), not on the params passed in.
        this.trackParams = trackParams.copy().apply {
            componentTitle = recommendation.title
            componentId = recommendation.uid
        }

        bindStocks(recommendation)
        bindTitle(recommendation)
        bindExchange(recommendation, position)

        containerView.findViewById<LevelTitleView>(R.id.top_layout).setTitle(recommendation.title)
        // As its ViewCallback, this holder receives onViewReady from the title view.
        containerView.findViewById<LevelTitleView>(R.id.top_layout).listener = this

        bindTodaySee(buildItems(recommendation))
    }

    /**
     * Grid items are swapped only when the callback delivers ExchangeData, using buildItems'
     * rooms-then-videos order. Afterwards position is stored as the page index. Only an existing
     * grid adapter is updated, so nothing changes before a non-empty bind.
     */
    fun applyExchange(data: ExchangeData?, position: Int) {
        containerView.findViewById<ChangeRefreshButton>(R.id.bt_exchange)
            .bindCallback(data) {
                if (it is ExchangeData) {
                    val items = ArrayList<Any>()
                    it.roomList?.let { items.addAll(it) }
                    it.videoList?.let { items.addAll(it) }
                    getTodaySeeAdapter()?.setItems(items)
                    setPageIndex(position)
                }
            }
    }

    fun updateStock(stock: Stock) {
        stockLayout?.updateStock(stock)
    }

    /**
     * Returns the map passed in, or a new one when none is given. The component fields are written
     * into the map returned by EventTracker.fillHomeTrackParams.
     */
    private fun appendTrackInfo(map: HashMap<String, Any?>? = null): HashMap<String, Any?> {
        val map1 = map ?: HashMap<String, Any?>()
        val trackMap = EventTracker.fillHomeTrackParams(trackParams, map1)
        trackMap["componenttype"] = "推荐视频"
        trackMap["componenttitle"] = trackParams.componentTitle()
        trackMap["componentid"] = trackParams.componentId
        return map1
    }

    /**
     * Falls back to a fixed page label when pageTitle is null.
     */
    private fun getPageName() = trackParams.pageTitle ?: "专题页"

    private fun trackVideoClick(video: ShortVideo, pager: Int) {
        val pageName = trackParams.pageTitle ?: "专题页"

        val properties = HashMap<String, Any?>()
        properties["videoid"] = video.id
        // Sequence is one-based: position 0 is reported as 1.
        properties["sequence"] = pager + 1
        properties["videotitle"] = video.title
        properties["authorUserId"] = video.author?.userId
        properties["authorname"] = video.author?.nickname

        appendTrackInfo(properties)

        TrackHelper.trackNativeAppClick(pageName, "推荐视频", properties)
    }

    private fun trackLiveClick(anchor: NLiveAnchor) {
        // The status label depends only on isLiving(); rooms that are not live get the second
        // label.
        val status = if (anchor.isLiving()) "直播" else "回放"
        val extraParam = HashMap<String, Any?>()
        extraParam["livestatus"] = status
        extraParam["roomid"] = anchor.id
        appendTrackInfo(extraParam)
        TrackHelper.trackNativeAppClick(getPageName(), "推荐直播", extraParam)
    }

    private fun trackLiveShow(anchor: NLiveAnchor) {
        val status = if (anchor.isLiving()) "直播" else "回放"
        val extraParam = HashMap<String, Any?>()
        extraParam["livestatus"] = status
        extraParam["roomid"] = anchor.id
        appendTrackInfo(extraParam)
        // Uses the auto-click tracker instead of the native click one, with the same room fields
        // as trackLiveClick.
        TrackHelper.trackAutoAppClick(getPageName(), "直播显示在屏幕", extraParam)
    }

    private fun trackVideoShow(video: ShortVideo) {
        // No video fields are added to the map here; the video is passed to SensorsTracker
        // alongside it.
        val properties = appendTrackInfo()
        SensorsTracker.buildVideoShownEvent(getPageName(), video, properties)
    }

    /**
     * Forwards the bound recommendation to the adapter listener. It does nothing before bind or
     * once the adapter is gone.
     */
    override fun onViewReady(levelTitleView: View) {
        recommendation?.apply {
            val adapter = getAdapter() ?: return
            adapter.listener?.onRecommendationClick(this)
        }
    }
}
