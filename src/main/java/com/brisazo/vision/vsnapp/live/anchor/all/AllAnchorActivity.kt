/*
 * Lists live anchors with pull-to-refresh and paged loading, with every request going through
 * AllAnchorPresenter and its answers arriving through the AllAnchorView callbacks. Pull-to-refresh
 * and the error-state retry call reload, and reaching the list end calls refresh; appendAnchors
 * replaces the whole list while showRefreshedAnchors adds a page. Each answer ends the refresh
 * spinner and switches ProgressContent between content, empty and error. The scroll-top listener
 * is attached in initViews and detached in onDestroy, so onDestroy depends on onCreate having set
 * up listView.
 */
package com.brisazo.vision.vsnapp.live.anchor.all

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.subMine.CommonItemDeco
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

@NBSInstrumented
class AllAnchorActivity : VisionBaseActivity<AllAnchorPresenter>(), AllAnchorView, AllAnchorHolder.AnchorActionListener, RecyclerViewOnTopListener.OnTopChangeListener {
    private val dp6 = DensityUtils.dpToPx(VisionApplication.getInstance(), 6F)

    override fun createPresenter() = AllAnchorPresenter(this)

    private var listView: LoadMoreRecycleView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var progressContent: ProgressContent? = null
    private var divider: View? = null

    private var adapter: AllAnchorAdapter? = null

    private val topListener = RecyclerViewOnTopListener()

    override fun supportSlideBack(): Boolean {
        return true
    }

    fun hasBackButton(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the create-end mark comes after initViews, so
        // view setup falls inside the traced span.
        NBSTraceEngine.startTracing(AllAnchorActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_anchor)
        setStatusBarColor(Color.WHITE)
        initViews()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the listener attached in initViews; listView must be non-null here.
        topListener.detach(listView!!)
    }

    private fun initViews() {
        titleBar = findViewById(R.id.title_bar)
        titleBar.setTitleBarBgColor(Color.WHITE)
        titleBar.setLeftTextAction(View.OnClickListener { finish() })
        divider = findViewById(R.id.divider)

        listView = this.findViewById(R.id.list)
        listView?.setClipToPadding(false)
        listView?.addItemDecoration(CommonItemDeco())

        refreshLayout = findViewById(R.id.refresh_layout)
        // Paging is done by the list's own load-more listener, so the refresh layout only handles
        // pull-to-refresh.
        refreshLayout?.setEnableLoadMore(false)

        progressContent = this.findViewById(R.id.loading_layout)
        progressContent?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry from the progress layout passes true to reload, unlike the pull-to-refresh
                // path.
                presenter.reload(true)
            }
        })

        refreshLayout?.setOnRefreshListener {
            presenter.reload()
        }

        adapter = AllAnchorAdapter()
        adapter?.setListener(this)

        listView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listView?.adapter = adapter
        listView?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.refresh()
            }
        })

        topListener.attach(listView!!, this)
    }

    override fun appendAnchors(anchors: List<NLiveAnchor>) {
        // An empty result shows the empty state and leaves the adapter's current rows untouched.
        if (anchors.isEmpty()) {
            showEmpty()
        } else {
            adapter?.replaceData(anchors)
            updateLoadMoreState(anchors)
            showContent()
        }
    }

    override fun showLoading() {
        progressContent?.showProgress()
    }

    fun showEmpty() {
        refreshLayout?.finishRefresh()
        progressContent?.showEmpty()
    }

    fun showContent() {
        refreshLayout?.finishRefresh()
        progressContent?.showContent()
    }

    override fun finishLoading(isLoadMore: Boolean) {
        refreshLayout?.finishRefresh()
        // A failed page calls startLoading on the list and keeps its rows; a failed first load
        // switches to the error state, whose tap calls reload(true).
        if (isLoadMore) {
            listView?.startLoading()
        } else {
            progressContent?.showError()
        }
    }

    override fun showLiveCount(position: Int) {
        // Marks the anchor's user as followed and redraws only that row; position must index the
        // adapter's current data.
        adapter?.data?.get(position)?.user?.isFollowed = true
        adapter?.notifyItemChanged(position)
    }

    override fun showLiveMessage(position: Int) {
        // Same as showLiveCount but clears the followed flag.
        adapter?.data?.get(position)?.user?.isFollowed = false
        adapter?.notifyItemChanged(position)
    }

    override fun showRefreshedAnchors(anchors: List<NLiveAnchor>) {
        // Adds the page after the existing rows, then applies the same page-size check as a first
        // load.
        adapter?.appendData(anchors)
        updateLoadMoreState(anchors)
        showContent()
    }

    // a page with fewer than 20 anchors is the last one
    private fun updateLoadMoreState(anchors: List<NLiveAnchor>) {
        // For example, a page of 15 calls reloadData while a page of exactly 20 calls stopLoading.
        if (anchors.size < 20) {
            listView?.reloadData()
        } else {
            listView?.stopLoading()
        }
    }

    override fun onItemClick(anchor: NLiveAnchor) {
        gotoLiveRoom(this, anchor)
    }

    override fun onFollowClick(user: User, position: Int) {}

    override fun onTopChanged(top: Boolean) {
        // At the top the shadow is hidden and the divider shown; once scrolled, the shadow appears
        // and the divider hides.
        if (top) {
            findViewById<ImageView>(R.id.top_shadow)?.hide()
            divider?.show()
        } else {
            findViewById<ImageView>(R.id.top_shadow)?.show()
            divider?.hide()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.brisazo.vision.vsnapp.live.anchor.all.AllAnchorActivity");
        super.onResume()
        // A page view is recorded on every resume, not only the first.
        TrackHelper.trackAppPageView("全部直播页")
        NBSAppInstrumentation.activityResumeEndIns();

    }
}
