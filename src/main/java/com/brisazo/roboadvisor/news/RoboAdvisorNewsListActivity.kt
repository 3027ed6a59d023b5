/*
 * Shows a paged list of news answers for one stock, which is taken from saved state or the
 * launching intent. onCreate binds the layout, resolves the stock, wires the views and starts the
 * first load. The presenter fetches a page and calls showNewsList or showMoreNewsList, which
 * replace or extend the adapter data. The first load and error retries show the progress view,
 * while load-more is started by the recycler's listener and leaves the shown items in place. A
 * returned page of fewer than 20 items is taken as the last one.
 */
package com.brisazo.roboadvisor.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorneza.data.Stock
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.roboadvisor.BaseRoboActivity
import com.brisazo.roboadvisor.adapter.NewsAnswerAdapter
import com.brisazo.roboadvisor.data.AnswerNews
import com.brisazo.roboadvisor.databinding.ActivityRoboAdvisorNewsListBinding
import com.belromex.appframework.widget.ProgressContent

import fc.recycleview.LoadMoreListener

@NBSInstrumented
class RoboAdvisorNewsListActivity : BaseRoboActivity<RoboAdvisorNewsListPresenter>(), NewsView {

    /**
     * Created in initViews, so it is null only before that call; the callbacks use safe calls on
     * it.
     */
    private var adapter: NewsAnswerAdapter? = null
    /**
     * Resolved in onCreate before initViews, because both the adapter and every load read it; it
     * may stay null.
     */
    private var stock: Stock? = null

    /**
     * Assigned in onCreate right after super.onCreate; every view access depends on that having
     * run.
     */
    private lateinit var binding: ActivityRoboAdvisorNewsListBinding

    /**
     * 同步动态设置RecyclerView高度
     */
    private fun syncRecyclerHeight() {
        binding.nestedScrollView.apply {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val height = binding.nestedScrollView.height
                    if (height != 0) {
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            height
                        )
                        binding.recyclerView.layoutParams.height = height
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    @Suppress("DEPRECATION")
    private fun initViews() {
        syncRecyclerHeight()
        // Instrumentation enter and exit calls wrap handleBack so the click is tracked around the
        // back action.
        binding.titleBar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        binding.progressContent.apply {
            setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                // Retrying from the progress view is a first load, so it resets to page 1 and
                // shows progress again.
                override fun onProgressItemClick() {
                    loadNews()
                }
            })
        }

        adapter = NewsAnswerAdapter(getTitleText())
        // The stock is set after construction, so initViews must run after stock has been
        // resolved.
        adapter!!.stock = stock
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@RoboAdvisorNewsListActivity)
            adapter = this@RoboAdvisorNewsListActivity.adapter

            setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    // A load-more skips the progress overlay so the items already shown stay
                    // visible.
                    loadNews(true)
                }
            })
        }
    }

    private fun loadNews(loadMore: Boolean = false) {
        // Only a first load covers the list with progress; the presenter also resets its page
        // counter in that case.
        if (!loadMore) {
            onPageHidden()
        }

        presenter.loadNews(stock, loadMore)
    }

    override fun createPresenter(): RoboAdvisorNewsListPresenter {
        return RoboAdvisorNewsListPresenter(this)
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun showNewsList(list: List<AnswerNews.Data>?) {
        // Null and empty lists both give the empty state. Otherwise the data is copied into a
        // mutable list that replaces the adapter content.
        if (list.isNullOrEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter?.setNewsList(list.toMutableList())
            updateLoadMoreState(list)
        }
    }

    /**
     * The size check uses 20 as the page length. For example, 20 items call stopLoading so more
     * can load, while 7 items, or a null list counted as 0, call reloadData.
     */
    private fun updateLoadMoreState(list: List<AnswerNews.Data>?) {
        if ((list?.size ?: 0) < 20) {
            //没有更多了
            binding.recyclerView.reloadData()
        } else {
            binding.recyclerView.stopLoading()
        }
    }

    /**
     * loadNews uses this as its loading indicator before a first load.
     */
    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    override fun showMoreNewsList(list: List<AnswerNews.Data>?) {
        // An empty result calls reloadData here, and updateLoadMoreState then takes its under-20
        // branch as well.
        if (list.isNullOrEmpty()) {
            binding.recyclerView.reloadData()
        } else {
            adapter?.appendNews(list)
        }
        updateLoadMoreState(list)
    }

    /**
     * Called by the presenter when a load-more request fails, so the footer stops without changing
     * the list.
     */
    override fun finishLoadMore() {
        binding.recyclerView.stopLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(RoboAdvisorNewsListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityRoboAdvisorNewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The stock is taken from saved state when present, and from the intent otherwise. A saved
        // state without the key falls back to the intent.
        var data = savedInstanceState?.getParcelable<Stock>("key_stock")
        if (savedInstanceState != null) {
            if (data == null) {
                data = intent.getParcelableExtra("key_stock")
            }
        } else {
            data = intent.getParcelableExtra("key_stock")
        }
        stock = data
        // Views are wired before loadNews because the first load shows progress through
        // binding.progressContent.
        initViews()
        loadNews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads, so a recreated activity reloads the same
        // stock.
        outState.putParcelable("key_stock", stock)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key event is recorded before the default handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.name);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override brackets or precedes its super call with the monitoring agent's
        // begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(RoboAdvisorNewsListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RoboAdvisorNewsListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Start and stop notices feed the agent's foreground and background tracking.
        NBSApplicationStateMonitor.getInstance().activityStarted(RoboAdvisorNewsListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RoboAdvisorNewsListActivity::class.java.name)
        super.onStop()
    }

    companion object {

        /**
         * A null stock is stored as a null extra, so the requests go out with null market and
         * code.
         */
        fun createIntent(context: Context, stock: Stock?): Intent {
            val intent = Intent(context, RoboAdvisorNewsListActivity::class.java)
            intent.putExtra("key_stock", stock)
            return intent
        }
    }
}
