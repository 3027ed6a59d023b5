/*
 * Shows a paged list of market news with pull-to-refresh, load-more and a recommend toggle, and
 * acts as the MarketNewsView for MarketNewsListPresenter. Every fresh load calls
 * presenter.loadNews with a null last id and the toggle's selected state. Load-more passes the
 * adapter's last news id instead. The presenter answers through showNews, showMoreNews,
 * showLoadMoreError and the page-state methods. Scrolling keeps a date header in step with the
 * first visible row, and when scrolling stops the fragment asks the presenter to re-check stock
 * subscriptions using getVisibleRange.
 */
package com.brisazo.vision.vsnapp.news.marketnews

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.MarketNews
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.ktx.formatTime
import com.brisazo.vision.vsnapp.support.helper.FollowLikeEventHub
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_market_news_list.*
import kotlin.math.max

class MarketNewsListFragment : VisionBaseFragment<MarketNewsListPresenter>(), MarketNewsView, GestureCallback {

    private var adapter: MarketNewsListAdapter? = null
    private var title: String? = null
    private val pageTracker = StockUpdateDispatcher()
    /**
     * pageTracker and listHelper are handed to the adapter and are registered and released by this
     * fragment's lifecycle callbacks.
     */
    private val listHelper = FollowLikeEventHub()
    /**
     * Starts at -1 so the first scroll callback always writes the date header.
     */
    private var lastVisiblePosition = -1

    private fun initProgressContent() {
        // The retry tap shows the spinner and reloads from the first page, keeping the current
        // recommend toggle.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadNews(null, iv_recommend.isSelected)
            }
        })

    }

    private fun initRecyclerView() {
        adapter = MarketNewsListAdapter("", pageTracker, listHelper)
        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = adapter

        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // lastNewsId is the cursor for the next page; if it is null or blank, the
                // presenter treats the request as a fresh load rather than load-more.
                val lastId = adapter?.lastNewsId
                presenter.loadNews(lastId, iv_recommend.isSelected)
            }
        })
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Re-checking only when scrolling settles avoids resubscribing on every frame.
                // Passing false lets the presenter skip the work while the visible rows stay
                // inside the last subscribed range.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.checkSubscribeStocks(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition can return -1 when nothing is laid out, and
                // updateTimeView shows that as "--".
                val firstVisibleItem = lm.findFirstVisibleItemPosition()
                updateTimeView(false, firstVisibleItem)
            }
        })
        refreshHelper.attachRecyclerView(this, recycler_view)
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh always reloads from the first page; the refresh animation ends when
        // showContent, showEmpty or showError is called.
        smart_refresh_layout.setOnRefreshListener {
            presenter.loadNews(null, iv_recommend.isSelected)
        }
    }

    private fun initTitleBar() {
        if (hasTitle()) {
            // The title bar lives in a ViewStub that is inflated only for titled instances; the
            // labelled run block hands back the TitleBar for the apply below.
            val titleBar = view!!.findViewById<ViewStub>(R.id.vs_title_bar).inflate().run Title@{
                val tb = findViewById<TitleBar>(R.id.title_bar)
                val status = findViewById<View>(R.id.view_status)
                val activity = requireActivity()
                // When the window draws under the status bar (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // set), the status placeholder is sized to the status bar height so the title bar
                // sits below it.
                val flag = (activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0
                if (flag && status != null) {
                    status.layoutParams?.height = StatusBarHelper.getStatusBarHeight(requireActivity())
                }
                return@Title tb
            }
            titleBar?.apply {
                setTitle(this@MarketNewsListFragment.title)
                // The left mode depends only on whether the host is MainActivity; in both cases
                // the left action calls onBackClick.
                if (requireActivity() is MainActivity) {
                    setLeftMode(0)
                } else {
                    setLeftMode(2)
                }
                setLeftTextAction {
                    onBackClick()
                }
            }
        }
    }


    private fun hasTitle() = !this.title.isNullOrBlank()

    /**
     * Rewrites the date header only when the first visible position changes, unless byForce is
     * set. A position outside the data, such as -1, shows "--". Otherwise createAt is formatted as
     * year, month, day and weekday, and "周" in the result is replaced by "星期". A null createAt
     * leaves the text null.
     */
    private fun updateTimeView(byForce: Boolean, position: Int) {
        if (byForce || position != lastVisiblePosition) {
            lastVisiblePosition = position
            val item = adapter?.getData()?.getOrNull(position)
            if (item == null) {
                tv_time.text = "--"
            } else {
                tv_time.text = item.createAt?.formatTime("yyyy年MM月dd日 EEE")?.replace("周", "星期")
            }
        }
    }

    /**
     * pageTracker is registered only while the page is shown and unregistered before it hides;
     * onDestroyView destroys it.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        pageTracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        pageTracker.register()
        TrackHelper.trackAppPageView(getPageTitle())
    }

    override fun getNewsList(): List<MarketNews> {
        // Before initRecyclerView creates the adapter this returns an empty list, so
        // checkSubscribeStocks returns early.
        return adapter?.getData() ?: emptyList()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // The key must match the one newInstance writes; a null or blank title means no title bar
        // is inflated.
        title = arguments?.getString("key_show_title")
    }

    override fun createPresenter() = MarketNewsListPresenter(this)

    /**
     * Each page state also ends the pull-to-refresh animation, so a refresh finishes whether the
     * load succeeded, came back empty or failed.
     */
    override fun showContent() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        smart_refresh_layout.finishRefresh()
    }

    override fun showError() {
        progress_content.showError()
        smart_refresh_layout.finishRefresh()
    }

    /**
     * Replaces the list, then checks subscriptions with refresh true so the range is rebuilt
     * around the new rows. updateTimeView is forced because lastVisiblePosition may already be 0
     * from the previous list. The list is then scrolled back to the top.
     */
    override fun showNews(news: List<MarketNews>) {
        adapter?.setData(news.toMutableList())
        recycler_view.stopLoading()
        presenter.checkSubscribeStocks(true)
        updateTimeView(true, 0)
        recycler_view.scrollToPosition(0)
    }

    override fun onRefreshed() {
        // The autoRefresh call runs the listener set in initRefreshLayout, so this ends in a
        // first-page reload.
        recycler_view?.scrollToPosition(0)
        smart_refresh_layout?.autoRefresh()
        refreshHelper.reset()

    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    /**
     * Appends the page, then calls reloadData on the list for an empty page or stopLoading
     * otherwise. Subscriptions are re-checked with refresh false, so they change only if the
     * visible rows have left the subscribed range.
     */
    override fun showMoreNews(news: List<MarketNews>) {
        adapter?.appendData(news)
        if (news.isEmpty()) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
        presenter.checkSubscribeStocks(false)
    }

    override fun showLoadMoreError() {
        recycler_view.startLoading()
    }

    /**
     * Returns [first, last] visible positions, with first clamped to at least 0. When last is -1,
     * it is estimated as first plus the number of 100dp rows that fit in the screen height. For a
     * 2000px screen where 100dp is 300px, integer division gives 6, so the range from the top is
     * [0, 6].
     */
    override fun getVisibleRange(): IntArray {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = max(0, layoutManager.findFirstVisibleItemPosition())
        var lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition <= -1) {
            val resources = VisionApplication.getInstance().resources
            lastVisibleItemPosition = firstVisibleItemPosition +
                    resources.displayMetrics.heightPixels / VisionApplication.getInstance().dp2px(100f)
        }
        return intArrayOf(firstVisibleItemPosition, lastVisibleItemPosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes what onViewCreated set up: pageTracker is destroyed, and listHelper, registered
        // in onViewCreated, is unregistered and released.
        pageTracker.destroy()
        listHelper.unregister()
        listHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The widgets are wired before the first load so that the presenter's answer finds the
        // adapter, refresh layout and progress content in place.
        super.onViewCreated(view, savedInstanceState)
        initProgressContent()
        initRefreshLayout()
        initRecyclerView()
        initTitleBar()
        iv_recommend.setOnClickListener {
            // Flipping the toggle restarts from the first page with the new recommend flag, and
            // the current list is replaced when showNews arrives.
            iv_recommend.isSelected = !iv_recommend.isSelected
            showLoading()
            presenter.loadNews(null, iv_recommend.isSelected)
        }
        listHelper.register()
        showLoading()
        presenter.loadNews(null, iv_recommend.isSelected)
    }

    override fun getLayoutId() = R.layout.fragment_market_news_list

    override fun getPageTitle() = "市场快讯"

    companion object Factory {

        /**
         * Stores title under the key that onPreCreate reads back; a null title gives a page
         * without a title bar.
         */
        fun newInstance(title: String? = null): MarketNewsListFragment {
            val fragment = MarketNewsListFragment()
            val args = Bundle()
            args.putString("key_show_title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
