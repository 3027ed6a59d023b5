/*
 * Shows a column's header details and a paged list of its short videos. onViewCreated puts the
 * page into its progress state, reads the column id, wires the list behind a load-more wrapper,
 * starts measuring the scroll view and binds the click handlers. onBeforeShowCompat then asks the
 * presenter for the detail, and the presenter answers through the view callbacks. Two progress
 * widgets hold separate states, one for the whole page and one for the video section. A page of
 * fewer than 10 videos is taken as the last one.
 */
package com.brisazo.vision.vsnapp.live.anchor.column

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveColumnDetail
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.live.anchor.column.adapter.LiveColumnDetailAdapter
import com.brisazo.vision.vsnapp.live.anchor.column.presenter.LiveColumnDetailPresenter
import com.brisazo.vision.vsnapp.live.anchor.column.view.LiveColumnDetailView
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_column_detail.*

class LiveColumnDetailFragment : VisionBaseFragment<LiveColumnDetailPresenter>(), LiveColumnDetailView {

    // Wraps adapter to add load-more paging; both are null until setupRecyclerView runs.
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    private var adapter: LiveColumnDetailAdapter? = null

    // Set only in loadArguments, which turns a missing id into "", so the later columnId!! calls
    // do not throw once onViewCreated has run.
    var columnId: String? = null
        private set

    // Stays 0 until the layout listener sees a non-zero scroll view height; showVideos uses it as
    // the video section height for a full page.
    var videoHeight :Int = 0

    companion object Factory {
        /**
         * Separate from the activity's key even though the text matches; it covers both the
         * arguments bundle and saved state.
         */
        private var idKey = "key_id"
        fun newInstance(id: String): LiveColumnDetailFragment {
            val fragment = LiveColumnDetailFragment()
            val args = Bundle()
            args.putString(idKey, id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_column_detail
    }

    private fun loadArguments(savedInstanceState: Bundle?) {
        // Lookup order is saved state first, then fragment arguments, then "".
        columnId = savedInstanceState?.getString(idKey) ?: arguments?.getString(idKey) ?: ""
    }

    private fun setImmersiveMode() {
        // A transparent status bar together with the fullscreen and stable layout flags lets the
        // content draw behind the status bar.
        StatusBarHelper.setStatusBarColor(requireActivity(), Color.TRANSPARENT)
        activity!!.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun bindClickListeners() {
        iv_back.setOnClickListener {
            activity!!.finish()
        }
        // Retry on the page-level widget reloads only the column detail.
        live_column_detail_pc.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadDetail(columnId!!)
            }
        })
    }

    // Remembers the scroll view height once it has been laid out
    private fun setupHeightListener() {
        column_detail_nes!!.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val nestedScrollView = column_detail_nes
                if (nestedScrollView != null) {
                    videoHeight = nestedScrollView.height
                    // While the measured height is still 0, the listener stays attached and checks
                    // again on the next layout pass.
                    if (videoHeight != 0) {
                        column_detail_nes!!.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = LiveColumnDetailAdapter()
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, adapter)
        column_detail_fc_rv.run {
            setAdapter(loadMoreAdapter)
            layoutManager = LinearLayoutManager(activity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // On every scroll state change the wrapper decides from the layout manager and
                    // the new state whether to fire onLoadMore.
                    loadMoreAdapter?.checkLoadMore(recyclerView?.layoutManager, newState)
                }
            })
            loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    // Follow-up pages come back through appendVideos, not showVideos.
                    presenter.loadVideos(columnId!!)
                }
            })
        }
        // Opens the clicked video in VideoDetailActivity with factory-built parameters, then
        // records a click event carrying the column and video ids.
        adapter?.itemClickListener = {
            val params = FullScreenVideoFactory.createTodaySeeParams(it)
            activity!!.startActivity(VideoDetailActivity.createIntent(activity!!, it, params))
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setTitle("栏目详情页")
                .setEventName("点击往期回顾")
                .put("columnid", columnId)
                .put("videoid", it.id)
                .track()
        }
    }

    private fun setVideoLayoutHeight(height: Int) {
        // New params replace the old ones on each call, pinning the section below column_detail_lb
        // and its bottom to the parent (id 0).
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height)
        params.topToBottom = R.id.column_detail_lb
        params.bottomToBottom = 0
        video_ll.layoutParams = params
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Relies on onViewCreated having already set columnId.
        presenter.loadDetail(columnId!!)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val params = getPageViewCommonParam()
        // Falls back to "" so the page view is still recorded without an id.
        params["columnid"] = columnId ?: ""
        TrackHelper.trackAppPageView("栏目详情页", params)
    }

    override fun createPresenter(): LiveColumnDetailPresenter {
        return LiveColumnDetailPresenter(this)
    }

    override fun showDetail(data: LiveColumnDetail) {
        // The presenter sets the default (error) state before the detail arrives; a detail ends it.
        showContent()
        // The placeholder shows until the banner loads, or stays if the load fails.
        GlideUtils.with(activity!!)
            .load(data.banner)
            .placeholder(R.drawable.global_place_video_horizontal)
            .into(column_detail_top_img)
        column_detail_name_tv.text = data.title
        column_detail_des_tv.text = data.description
        column_play_time_tv.text = data.showTime
    }

    override fun showVideos(data: ArrayList<ShortVideo>) {
        // Empty list: the section gets a fixed 274dp height so the empty state has room to show.
        if (data.isEmpty()) {
            setVideoLayoutHeight(DensityUtils.dpToPx(activity!!,274f))
            live_column_detail_video_pc.showEmpty()
        }else{
            adapter?.setItems(data)
            live_column_detail_video_pc.showContent()
            // Example: 9 videos give a wrap-content height and end paging, while 10 give the
            // scroll view height and keep load-more enabled.
            if (data.size < 10) {
                setVideoLayoutHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT)
                loadMoreAdapter?.loadMoreEnd()
            } else {
                setVideoLayoutHeight(videoHeight)
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    override fun appendVideos(data: ArrayList<ShortVideo>) {
        adapter?.appendItems(data)
        // Any appended page under 10 items, including an empty one, stops further loading.
        if (data.size < 10) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showError() {
        live_column_detail_pc.showError()
    }

    override fun showEmpty() {
        live_column_detail_pc.showEmpty()
    }

    override fun showContent() {
        live_column_detail_pc.showContent()
    }

    override fun showDefault() {
        // The default state is shown as the error state, which makes the page retry click
        // available.
        showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Progress is shown first so the page reads as loading until the presenter calls back; the
        // id is loaded before the list and click handlers that use it.
        live_column_detail_pc.showProgress()
        setImmersiveMode()
        loadArguments(savedInstanceState)
        setupRecyclerView()
        setupHeightListener()
        bindClickListeners()

    }
}
