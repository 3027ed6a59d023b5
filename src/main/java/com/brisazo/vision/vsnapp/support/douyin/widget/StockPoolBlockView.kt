/*
 * Builds a home-feed block that shows a titled, vertical list of stocks from a StockPool and turns
 * taps into navigation, watchlist additions and analytics events. The init block inflates the
 * layout, creates the update dispatcher and then wires the adapter and title, so callers only need
 * setData and setPageName afterwards. Row taps, star taps and the title's more action all go
 * through openJumpUrl and report with the current pageName and optional homeTrackParams. The
 * adapter, the last StockPool and the dispatcher are shared by these click handlers and by the
 * public tracking methods.
 */
package com.brisazo.vision.vsnapp.support.douyin.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.StockPool
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.douyin.adapter.StockPoolAdapter
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.widget_stock_pool_block_view.view.*

class StockPoolBlockView(mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(mContext, attrs, defStyle) {

    // Two-argument form used by layout inflation, since the primary constructor's default
    // arguments are not exposed as separate overloads.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Last pool passed to setData; read at click time, so taps before setData see null and follow
    // the no-login branch.
    private var stockPool: StockPool? = null
    private var adapter: StockPoolAdapter? = null
    var homeTrackParams: HomeTrackParams? = null

    // Created in init before setupRecyclerView so the adapter receives a non-null listener.
    private var trackHelper: StockUpdateDispatcher? = null

    init {
        // Inflation must come first because the later setup steps reach the inflated views through
        // synthetic accessors.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_pool_block_view, this)
        initTrackHelper()
        setupRecyclerView()
        setupTitle()
    }

    // Its initializer runs after the init block in declaration order, so anything written to it
    // during init would be reset to "".
    private var pageName: String = ""

    private fun setupRecyclerView() {
        adapter = StockPoolAdapter()

        // The dispatcher is handed to the adapter as its listener; the tracking methods below act
        // on the same instance.
        adapter!!.listener = trackHelper

        stock_pool_recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        stock_pool_recycler_view.adapter = adapter
        // Stays locked until setData replaces it with the pool's ad-mode flag.
        adapter!!.locked = true
        adapter!!.clickAction = { data, _ ->
            val stockPool = this.stockPool
            val context = context
            if (stockPool?.needLogin == true) {
                // When login is required but the context is not a FragmentActivity, nothing opens,
                // yet the click is still tracked below.
                if (context is FragmentActivity) {
                    val isLogin = UserHelper.isLogin()
                    if (isLogin) {
                        val jumpUrl = data.jumpUrl
                        if (jumpUrl != null) {
                            openJumpUrl(context, jumpUrl)
                        }
                    } else {
                        // Logged-out users get the login dialog instead of the jump; the tapped
                        // row is not reopened after login.
                        LoginDialogFragment.showLoginFragment(context.supportFragmentManager)
                    }
                }
            } else {
                val jumpUrl = data.jumpUrl
                if (jumpUrl != null) {
                    openJumpUrl(context, jumpUrl)
                }
            }

            var homeTrackMap: HashMap<String, Any?>? = null
            if (homeTrackParams != null) {
                // The click is reported whatever the navigation outcome; a null item id is sent as
                // an empty string.
                homeTrackMap = EventTracker.buildHomeTrackMap(homeTrackParams!!)
            }
            HomeTrackReporter.trackStockPoolClick(pageName, data.id?.toString() ?: "", homeTrackMap)
        }
        adapter!!.optionalClickAction = { data, _ ->
            val context = getContext()
            if (context is FragmentActivity) {
                // Adding is attempted only for stocks not yet in the watchlist; the event below is
                // sent either way.
                val stock = StockHelper.fromPoolData(data)
                val isContain = StockWatchlist.containsStock(stock)
                if (!isContain) {
                    // The add runs only once the user is logged in.
                    LoginHelper.ensureLoginClick(context) {
                        // A full watchlist shows a failure toast and leaves the list unchanged.
                        val canAdd = StockWatchlist.isUnderLimit()
                        if (!canAdd) {
                            val text = QuoteManager.getAppContext()
                                .resources.getString(R.string.add_stock_failed)
                            ToastUtils.showToast(text)
                        } else {
                            StockWatchlist.addNewStock(stock)
                            AppToast.showToastRes(R.string.text_added)
                            // Rebinds rows through payloads so the added stock's state is redrawn
                            // without resetting the list.
                            adapter?.refreshPayloads()
                        }
                    }
                }

                var homeTrackMap: HashMap<String, Any?>? = null
                if (homeTrackParams != null) {
                    homeTrackMap = EventTracker.buildHomeTrackMap(homeTrackParams!!)
                }
                // Falls back to a fresh map so the stock code is sent even without
                // homeTrackParams.
                val trackMap = homeTrackMap ?: HashMap()
                trackMap["stockcode"] = stock.getCode()
                AnalyticsTracker.track(pageName, "\u70b9\u51fb\u81ea\u9009", trackMap)
            }
        }
    }


    private fun initTrackHelper() {
        trackHelper = StockUpdateDispatcher()
    }


    private fun setupTitle() {
        // The title's ready callback acts as the more handler: it opens the pool's jumpUrl if
        // there is one and always records the more-pools event.
        stock_pool_title.listener = (object : ViewCallback {
            override fun onViewReady(levelTitleView: View) {
                val stockPool = stockPool
                if (stockPool != null) {
                    val jumpUrl = stockPool.jumpUrl
                    if (jumpUrl != null) {
                        val context = context
                        openJumpUrl(context, jumpUrl)
                    }
                }

                //更多股池
                HomeTrackReporter.trackMoreStockPoolsClick(pageName)
            }
        })
    }

    // brisazo:// links go through the in-app navigator, http(s) links open in the web view
    private fun openJumpUrl(context: Context, jumpUrl: String) {
        if (jumpUrl.startsWith("brisazo://")) {
            val message = BrisazoUrlRouter.getJumpMessage(jumpUrl)
            if (message != null) {
                // An unknown page type triggers an update status query, but the navigator intent
                // is still launched.
                if (message.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", message)
                NotificationCenter.startActivity(context, VisionNavigator.buildIntent(context, intent))
            }
        } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            val intent = Intent(context, WebViewActivity::class.java)
            val data = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            context.startActivity(intent)
        }
    }

    fun resumeTracking() {
        if (trackHelper != null) {
            trackHelper!!.destroy()
        }
    }

    fun pauseTracking() {
        if (trackHelper != null) {
            trackHelper!!.unregister()
        }
    }

    fun setData(stockPool: StockPool) {
        this.stockPool = stockPool
        // For example, a pool whose isAdMode() returns false unlocks the adapter that init left
        // locked.
        adapter?.locked = stockPool.isAdMode()
        // A null data list clears the rows instead of keeping the previous ones.
        adapter?.items = stockPool.datas ?: emptyList()
        // A null showMore hides the more control.
        stock_pool_title.setMoreVisible(stockPool.showMore == true)
        stock_pool_title.setTitle(stockPool.title)
    }

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    fun stopTracking() {
        if (trackHelper != null) {
            trackHelper!!.register()
        }
    }
}
