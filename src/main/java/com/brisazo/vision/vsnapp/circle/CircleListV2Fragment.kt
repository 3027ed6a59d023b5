/*
 * Shows the user's circles in a pull-to-refresh list that can also load more, filtered by a
 * PayFilter taken from the fragment arguments. Every request goes through presenter.loadCircles
 * with the filter's flag and a boolean. That boolean is false for the first page, pull-to-refresh
 * and retry, and true for load more. The presenter answers through showCircles, which replaces the
 * adapter data, or showCircleList, which appends to it; both use a page-size check against 20 to
 * update the list footer. ProgressContent switches between states, and showEmpty, showError and
 * showContent also end any running refresh. Page views and circle clicks are tracked with the
 * current user id.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.presenter.CircleListV2Presenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleListView
import com.brisazo.vision.vsnapp.circle.usercircle.CircleMyAdapter
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.FixedLoadMoreRecycleView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener

class CircleListV2Fragment : VisionBaseFragment<CircleListV2Presenter>(), CircleListView {

	/**
	 * Created in initRecyclerView; it stays null until onViewCreated has run, so the adapter?.
	 * calls do nothing before then.
	 */
	private var adapter: CircleMyAdapter? = null

	/**
	 * ALL is only a default, replaced in onPreCreate by the filter from the arguments.
	 */
	private var circleListType = PayFilter.ALL

	private fun initRecyclerView() {
		adapter = CircleMyAdapter()
		requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).layoutManager = LinearLayoutManager(activity)
		requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).adapter = adapter
		// Load more passes true to request a following page. A failed request comes back through
		// onLoadMoreFailed, which stops the loading footer.
		requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).setOnLoadMoreListener(object : LoadMoreListener {
			override fun onLoadMore() {
				presenter.loadCircles(circleListType.getFlag(), true)
			}
		})
		// A tap opens the detail screen with the circle id as a string, then records the click
		// event.
		adapter?.itemClickListener = {
			startActivity(CircleDetailActivity.newIntent(requireActivity(), it.id.toString()))
			trackCircleClick(it)
		}
	}

	private fun trackCircleClick(info: CircleInfo) {
		val eventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
		eventBuilder.setEventName("点击圈子")
		eventBuilder.setTitle(pageTitle)
		eventBuilder.put("userId",UserHelper.getUser().userId)
		eventBuilder.put("groupid", info.id)
		eventBuilder.track()
	}

	private fun initProgressContent() {
		// Retrying from an error or empty state shows progress and reloads from the first page.
		requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
			override fun onProgressItemClick() {
				requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
				presenter.loadCircles(circleListType.getFlag(),false)
			}

		})
	}

	private fun initRefreshLayout() {
		// Load more on the refresh layout is disabled, because paging is driven by the recycler
		// view's own listener.
		requireView().findViewById<CustomRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)
		requireView().findViewById<CustomRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				presenter.loadCircles(circleListType.getFlag(),false)
			}
		})
	}

	private fun finishRefresh() {
		// Uses view?. so a response that arrives after the view is destroyed does nothing here.
		view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.let {
			it.finishRefresh()
		}
	}

	override fun showCircles(data: MutableList<CircleInfo>) {
		showContent()
		adapter?.replaceData(data)
		// The footer depends on the page size: a page of 7 items calls reloadData, while a full
		// page of 20 or more calls stopLoading.
		if (data.size < 20) {
			requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).reloadData()
		} else {
			requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).stopLoading()
		}
	}

	override fun onLoadMoreFailed() {
		requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).stopLoading()
	}

	override fun showCircleList(data: MutableList<CircleInfo>) {
		// Appends rather than replaces, so rows from earlier pages stay in the list.
		adapter?.appendData(data)
		if (data.size < 20) {
			requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).reloadData()
		} else {
			requireView().findViewById<FixedLoadMoreRecycleView>(R.id.recycler_view_circle).stopLoading()
		}
	}

	override fun getPageTitle(): String {
		return "我的-圈子列表"
	}

	override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
		super.onBeforeShow(visibleType)
		// Each time the page is about to show, it switches to progress and reloads the first page,
		// so returning to the tab refreshes the list.
		onPageHidden()
		presenter.loadCircles(circleListType.getFlag(),false)
	}

	override fun showEmpty() {
		requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
		finishRefresh()
	}

	override fun showLoading() {
		requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
	}

	override fun showError() {
		requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
		finishRefresh()
	}

	override fun showContent() {
		requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
		finishRefresh()
	}

	override fun onPageHidden() {
		requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
	}

	override fun onPreCreate(savedInstanceState: Bundle?) {
		super.onPreCreate(savedInstanceState)
		// Falls back to ALL when the argument is missing or is not a PayFilter.
		circleListType = arguments?.getSerializable("CircleListType") as? PayFilter
				?: PayFilter.ALL
	}

	override fun onAfterShowCompat() {
		super.onAfterShowCompat()
		val params = HashMap<String?, Any?>()
		// Common page-view parameters are copied first, so the userId put afterwards overrides any
		// entry with the same key.
		getPageViewCommonParam().forEach { (key, value) -> params[key] = value }
		params["userId"] = UserHelper.getUser().userId
		TrackHelper.trackAppPageView(pageTitle, params)
	}

	companion object {
		fun newInstance(circleListType: PayFilter): CircleListV2Fragment {
			val args = Bundle()
			// Stored under the key that onPreCreate casts back to PayFilter.
			args.putSerializable("CircleListType", circleListType)
			val fragment = CircleListV2Fragment()
			fragment.arguments = args
			return fragment
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_circle_list_v2
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Runs after super.onViewCreated so requireView() succeeds. initRecyclerView creates the
		// adapter that later responses write into.
		initRefreshLayout()
		initRecyclerView()
		initProgressContent()
	}

	override fun createPresenter(): CircleListV2Presenter {
		return CircleListV2Presenter(this)
	}
}
