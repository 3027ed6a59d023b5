/*
 * Builds one recommendation view for each non-empty recommendation inside a ViewGroup, then
 * forwards updates to those views by recommendation position. A recommendation is empty when its
 * room, video and stock lists are all null or empty; such entries get no holder. Because of that
 * gap, getHolder maps a position to a holder index by counting the non-empty entries before it.
 * Each rebuild registers a one-shot layout listener that calls trackExposure on every holder after
 * the container's next layout. The init block derives topOffset and visibleHeight from screen
 * metrics and dimension resources.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainRecommendation
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil

class HomeRecommendationAdapter(
    private val viewGroup: ViewGroup,
    private val homeTrackParams: HomeTrackParams,
    val pageName: String
) {

    var listener: HomeItemListener? = null

    private val recommendations = ArrayList<MainRecommendation>()
    private val holders = ArrayList<HomeRecommendHolder>()

    private val bottomTabHeight: Int
    private val screenHeight: Int
    private val topInset: Int
    private val topTabBarHeight: Int

    /**
     * Set once in init: topOffset is the status bar plus the top tab bar, visibleHeight is the
     * screen height minus the bottom tab bar.
     */
    val topOffset: Int
    val visibleHeight: Int

    init {
        screenHeight = viewGroup.context.resources.displayMetrics.heightPixels
        topInset = StatusBarHelper.getStatusBarHeight(viewGroup.context)
        topTabBarHeight = viewGroup.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        bottomTabHeight = viewGroup.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)

        // With a 24 px status bar and a 48 px top tab bar, topOffset is 72.
        topOffset = topTabBarHeight + topInset
        // With a 2000 px screen and a 150 px bottom tab, visibleHeight is 1850; neither the status
        // bar nor the top tab bar is subtracted here.
        visibleHeight = screenHeight - bottomTabHeight
    }

    // Refreshes all holders once, after the next layout of the container.
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            LogUtil.log("TodaySeeLayoutAdapter", "===onLayoutChange")
            // Reacts only to the container itself, and detaches before refreshing, so exposure
            // runs once per registration.
            if (v === viewGroup) {
                v.removeOnLayoutChangeListener(this)
                refreshAllHolders()
            }
        }
    }

    /**
     * Calls refreshExchange on the holder for position; does nothing when that recommendation is
     * empty or out of range.
     */
    fun pauseHolder(position: Int) {
        getHolder(position)?.refreshExchange()
    }

    fun getViewType(position: Int): Int {
        return -1
    }

    private fun getHolder(position: Int): HomeRecommendHolder? {
        if (position >= 0 && position < recommendations.size && !isEmptyRecommendation(recommendations[position])) {
            // Counts the non-empty entries before position; with [A, empty, C], position 2 gives
            // index 1, the second holder.
            val index = (0 until position).count { !isEmptyRecommendation(recommendations[it]) }
            return holders.getOrNull(index)
        }
        return null
    }

    private fun isEmptyRecommendation(recommendation: MainRecommendation): Boolean {
        return recommendation.roomList.isNullOrEmpty() && recommendation.videoList.isNullOrEmpty() && recommendation.stockList.isNullOrEmpty()
    }

    private fun rebuildViews() {
        holders.clear()
        viewGroup.removeAllViews()
        val count = recommendationCount
        for (i in 0 until count) {
            val recommendation = recommendations[i]
            // Same test as isEmptyRecommendation, so the holder order matches the index that
            // getHolder computes.
            if (recommendation.roomList.isNullOrEmpty() && recommendation.videoList.isNullOrEmpty() && recommendation.stockList.isNullOrEmpty()) {
                continue
            }
            val h = createHolder(viewGroup, getViewType(i), i)
            bindHolder(h, i)
            holders.add(h)
            viewGroup.addView(h.containerView)
        }
        // Registered after the views are added, so the exposure pass runs once they have been laid
        // out.
        viewGroup.addOnLayoutChangeListener(layoutChangeListener)
    }

    private fun bindHolder(holder: HomeRecommendHolder, position: Int) {
        holder.bind(position, recommendations[position], homeTrackParams)
    }

    internal fun createHolder(parent: ViewGroup, viewType: Int, position: Int): HomeRecommendHolder {
        val view = parent.inflate(R.layout.item_home_bk, parent, false)
        return HomeRecommendHolder(view, this)
    }

    private val recommendationCount: Int
        get() = recommendations.size

    fun setRecommendations(data: List<MainRecommendation>) {
        recommendations.clear()
        recommendations.addAll(data)
        rebuildViews()
    }

    /**
     * The data, even when null, and topMargin go to the holder unchanged; does nothing for an
     * empty or out-of-range position.
     */
    fun updateExchangeData(data: ExchangeData?, position: Int, topMargin: Int) {
        getHolder(position)?.applyExchange(data, topMargin)
    }

    /**
     * Runs trackExposure on every built holder; the one-shot layout listener also calls it.
     */
    fun refreshAllHolders() {
        for (h in holders) {
            h.trackExposure()
        }
    }

    fun updateStock(stock: Stock) {
        for (holder in holders) {
            holder.updateStock(stock)
        }
    }
}
