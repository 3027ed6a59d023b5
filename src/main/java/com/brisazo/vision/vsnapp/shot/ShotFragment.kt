/*
 * Shows the list of shooting activities with pull-to-refresh, load-more paging, a progress, empty
 * and error container, and a direct-shoot button, while ShotPresenter owns the adapter and the
 * requests. The presenter calls back through ShotView: it hands over the adapter in
 * setupRecyclerView, then reports loading, errors, empty results and each loaded page. A
 * RecyclerViewOnTopListener toggles the top shadow; it is attached before showing and when
 * unhidden, and detached when hidden or when the view is destroyed.
 */
package com.brisazo.vision.vsnapp.shot

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.ActivityData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import kotlinx.android.synthetic.main.fragment_shot.*

class ShotFragment : VisionBaseFragment<ShotPresenter>(), ShotView, RecyclerViewOnTopListener.OnTopChangeListener {
    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Attaching here, not only in onHiddenChanged, starts top tracking when the page is shown
        // as well as when it is unhidden.
        topListener.attach(recycler_view, this)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        TrackHelper.trackAppPageView(pageTitle)
    }

    private val topListener = RecyclerViewOnTopListener()

    override fun onTopChanged(atTop: Boolean) {
        if (atTop) {
            top_shadow.hide()
        } else {
            top_shadow.show()
        }
    }

    override fun createPresenter(): ShotPresenter {
        // The fragment is passed both as the Fragment used to start activities and as the ShotView
        // the presenter drives.
        return ShotPresenter(this, this)
    }

    override val pageTitle: String
        get() = "我要拍-拍摄引导页"

    override val layoutId: Int
        get() = R.layout.fragment_shot

    override fun showLoadError() {
        refresh_layout.finishRefresh()
        val adapter = presenter.adapter
        // A null adapter counts as empty; with rows already shown the list stays and only the
        // load-more footer and a toast report the failure, otherwise the whole page switches to
        // the error state.
        if (adapter?.isNotEmpty() == true) {
            progress_content.finish()
            recycler_view.loadMoreError()
            showErrorToast()
        } else {
            progress_content.showError()
        }
    }

    override fun showEmpty() {
        refresh_layout.finishRefresh()
        progress_content.showEmpty()
    }

    override fun setupRecyclerView(shotAdapter: ShotAdapter) {
        recycler_view.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = shotAdapter
            // Load more calls fetchData with its defaults, so without reset or progress page,
            // unlike the refresh and retry paths.
            setOnLoadMoreListener { presenter.fetchData() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(recycler_view)
        } else {
            topListener.attach(recycler_view, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(recycler_view)
    }

    override fun onActivitiesLoaded(data: ActivityData?) {
        // Null data or a null list counts as 0; with pageSize 10, a page of 7 calls
        // loadMoreComplete while a full page of 10 calls loadMoreFinished.
        val loadSize = data?.activities?.size ?: 0
        // a page shorter than the page size means there is nothing more to load
        if (loadSize < presenter.pageSize) {
            recycler_view.loadMoreComplete()
        } else {
            recycler_view.loadMoreFinished()
        }
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    private fun bindListeners() {
        direct_take.setOnClickListener {
            openCamera("直接拍摄")
            trackSkipClick()
        }

        refresh_layout.run {
            // The refresh layout only refreshes; paging goes through recycler_view's load-more
            // listener.
            setEnableLoadMore(false)
            setOnRefreshListener {
                // Pull-to-refresh resets without the progress page, since the refresh header is
                // already showing; the retry below does show it.
                presenter.reload(false)
            }
        }

        progress_content.setProgressItemClickListener {
            presenter.reload(true)
        }
    }

    private fun trackSkipClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击【跳过，直接拍摄】")
            setTitle(pageTitle)
            track()
        }
    }

    override fun hideLoading() {
        refresh_layout.finishRefresh()
        progress_content.finish()
    }

    override fun openCamera(from: String, activityId: Int?) {
        // Nothing happens while the fragment is not attached to an activity.
        activity?.let {
            CircleTopicHelper.showTopicDialog(it, pageTitle, from, activityId, null, childFragmentManager)
        }
    }
}
