/*
 * Shows the live hall as a two-column grid and forwards user actions to LiveHallPresenter, which
 * calls back through the LiveHallView methods. The first load or a pull-to-refresh replaces all
 * adapter data in onDataLoaded, and each later page is appended in onPersonalRoomsLoaded. Both
 * decide the load-more footer state the same way: a page shorter than its pager limit ends paging.
 * The showContent, showError and showEmpty callbacks also stop the refresh header.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.brisazo.data.live.LiveHallDataWrapper
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.PersonalRooms
import com.brisazo.vision.ktx.utils.NetworkChecker
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.params.PageParamsBuilder
import com.brisazo.vision.vsnapp.live.BaseLiveActivity
import com.brisazo.vision.vsnapp.live.widget.SmartRefreshFooter
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_hall.*

class LiveHallFragment : VisionBaseFragment<LiveHallPresenter>(), LiveHallView, LiveHallAdapter.LiveHallAdapterListener {
    // Created in initViews, so the !! uses in onPersonalRoomsLoaded depend on the view having been
    // set up first.
    private var adapter: LiveHallAdapter? = null

    override fun onPersonalRoomsLoaded(data: PersonalRooms) {
        // A null or empty page, which the presenter also sends when a page response is null, ends
        // paging.
        if (data.list.isNullOrEmpty()) {
            live_hall_recycler_view.showNoMore()
        } else {
            // The size is read before appending so the inserted range starts at the old end, e.g.
            // 10 existing items and 20 new rooms notify positions 10 through 29.
            val preSize = adapter!!.getData().listSize
            adapter!!.getData().addPersonalRooms(data)
            adapter!!.notifyItemRangeInserted(preSize, data.list.size)
            // A short page is taken as the last one, e.g. limit 20 with 12 rooms shows no more,
            // while a full 20 re-enables load more.
            if (data.list.size < data.pager.limit) {
                live_hall_recycler_view.showNoMore()
            } else {
                live_hall_recycler_view.loadMoreComplete()
            }
        }
    }

    override fun onLoadMoreError() {
        live_hall_recycler_view.showLoadMoreError()
    }

    override fun createPresenter(): LiveHallPresenter {
        return LiveHallPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews runs after super so the layout's synthetic views already exist.
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onErrorRetry()
            }
        })
        // Refresh passes false so the progress view is not shown over the pull-down header; the
        // header is stopped later by finishRefresh.
        smart_refresh_layout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        smart_refresh_layout?.setRefreshHeader(SmartRefreshHeader(context!!))
        smart_refresh_layout?.a(false)
        smart_refresh_layout?.setRefreshFooter(SmartRefreshFooter(context!!))
        val layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        // The adapter decides per position whether an item fills one column or both.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter?.getSpanSize(position) ?: 0
            }
        }
        live_hall_recycler_view.layoutManager = layoutManager
        adapter = LiveHallAdapter()
        adapter?.setListener(this)
        live_hall_recycler_view.adapter = adapter
        live_hall_recycler_view.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                (presenter as LiveHallPresenter).loadNextPage()
            }
        })
    }

    private fun loadData(showLoading: Boolean = true) {
        (presenter as? LiveHallPresenter)?.requestData(showLoading)
    }

    override fun onDataLoaded(data: LiveHallDataWrapper) {
        showContent()
        // The whole list is replaced, so any pages appended before are dropped.
        adapter?.setData(data)
        adapter?.notifyDataSetChanged()
        // Applies the same short-page rule to the first page of personal rooms.
        if (data.personalRooms.list.size < data.personalRooms.pager.limit) {
            live_hall_recycler_view.showNoMore()
        } else {
            live_hall_recycler_view.loadMoreComplete()
        }
    }

    override fun showContent() {
        progress_content?.showContentView()
        finishRefresh()
    }

    override fun showError() {
        progress_content?.showErrorView()
        finishRefresh()
    }

    override fun showLoading() {
        progress_content?.showProgressView()
    }

    override fun showEmpty() {
        progress_content.showEmptyView()
        finishRefresh()
    }

    override fun onErrorRetry() {
        // Retry reloads with the loading view only when a network is available; otherwise it only
        // shows a toast and leaves the error view up.
        if (NetworkChecker.isNetworkAvailable(context!!)) {
            loadData()
        } else {
            AppToast.showToast(resources.getString(R.string.login_request_error))
        }
    }

    override fun finishRefresh() {
        smart_refresh_layout?.finishRefresh()
    }

    override fun onVisible() {
        super.onVisible()
        // Each time the page becomes visible, a page-view event is sent and the adapter is handed
        // the recycler view; onInvisible makes the matching adapter call.
        val params = PageParamsBuilder.build(this)
        AnalyticsTracker.trackPageView("直播大厅", params)
        adapter?.onVisible(live_hall_recycler_view)
    }

    override fun onInvisible() {
        super.onInvisible()
        adapter?.onInvisible(live_hall_recycler_view)
    }

    override fun onAnchorClick(nLiveAnchor: NLiveAnchor, recommended: Boolean) {
        // The click is tracked even when no activity is attached and nothing is started.
        trackAnchorClick(nLiveAnchor, recommended)
        activity?.let {
            startActivity(BaseLiveActivity.createIntent(it, nLiveAnchor))
        }
    }

    private fun trackAnchorClick(anchor: NLiveAnchor, recommended: Boolean) {
        // The pagemodule value records whether the anchor came from the recommended slot.
        SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击进入直播室")
                .setTitle("直播大厅")
                .withParam("authortype", anchor.roomType)
                .withParam("livestatus", anchor.getLiveStatusStr())
                .withParam("roomtitle", anchor.title)
                .withParam("roomid", anchor.id.toString())
                .withParam("livetype", anchor.getLiveType())
                .withParam("pagemodule", if (recommended) "推荐位" else "非推荐位")
                .track()
    }

    override val layoutId: Int
        get() = R.layout.fragment_live_hall

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
