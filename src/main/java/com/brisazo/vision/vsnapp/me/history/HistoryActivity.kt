/*
 * Shows the user's watch history in a paged list and acts as the view side of a presenter pair.
 * Lifecycle callbacks and user actions call into HistoryPresenter, and results come back through
 * the HistoryView methods, which update HistoryAdapter, the title bar and the ProgressContent
 * state view. onCreate builds the title bar, and that step also builds the list and its adapter,
 * so adapter is non-null from then on. Each onResume reloads the first page, and scrolling asks
 * for the next page by the current row count. A tapped row either opens its video through the
 * router or reports it as deleted, and clicks are also sent as analytics events.
 */
package com.brisazo.vision.vsnapp.me.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.video.History
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import com.belromex.appframework.widget.TitleBar
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.activity_history.*

@NBSInstrumented
class HistoryActivity : VisionBaseActivity<HistoryPresenter>(), HistoryView {

    // Builds the plain explicit Intent that callers use to open this screen; no extras are
    // attached.
    companion object IntentFactory {
        fun createIntent(activity: Context): Intent {
            return Intent(activity, HistoryActivity::class.java)
        }
    }
    // Created in setupRecyclerView during onCreate. Before that, an itemCount check such as the
    // one in onResume compares null with 0, which is false.
    private var adapter: HistoryAdapter? = null

    // Also passed as the page title on every analytics event sent below.
    override fun getTitleText(): String = "观看历史页"

    override fun createPresenter(): HistoryPresenter = HistoryPresenter(this)

    // The tracing start comes before super.onCreate and the end hook after layout and title bar
    // setup, so the traced span covers both.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(HistoryActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setupTitleBar()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HistoryActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HistoryActivity::class.java.name)
        super.onResume()
        // With no rows yet, the error state view is shown before loading. A screen that already
        // has rows keeps them visible while the first page is fetched again.
        if (adapter?.itemCount == 0) {
            onPageHidden()
        }
        presenter.loadHistory()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HistoryActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HistoryActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HistoryActivity::class.java.name)
        super.onStop()
    }

    // Adds a further page below the existing rows; the size of that page then decides the
    // load-more state.
    override fun appendHistory(historyList: List<History>) {
        adapter?.addItems(historyList)
        updateLoadMoreState(historyList)
    }

    // An empty first page leaves the current rows untouched and only hides the title bar and shows
    // content. Otherwise the list jumps to the top before its rows are replaced.
    override fun showHistory(historyList: List<History>) {
        if (historyList.isEmpty()) {
            hideLoading()
        } else {
            title_bar.setMode(2)
            recycler_view.scrollToPosition(0)
            adapter?.setItems(historyList)
            updateLoadMoreState(historyList)
        }
    }

    // Empties the adapter and then takes the same state as an empty first page: title bar hidden,
    // content shown.
    override fun clearAllHistory() {
        adapter?.setItems(listOf())
        hideLoading()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun hideLoading() {
        title_bar.setMode(TitleBar.MODE_HIDE)
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    // Shows the error state of the progress view. It is also called before reloading in onResume
    // when no rows are present, and on the retry tap.
    override fun onPageHidden() {
        progress_content.showError()
    }

    // A null message shows an empty toast.
    override fun showError(msg: String?) {
        appToast(msg ?: "")
    }

    // Deleting the last remaining row takes the same state as an empty first page.
    override fun removeItem(position: Int) {
        adapter?.removeItem(position)
        if (adapter?.itemCount == 0) {
            hideLoading()
        }
    }

    private fun setupTitleBar() {
        title_bar.setLeftTextAction(View.OnClickListener {
            finish()
        })
        // The click event is logged before the confirmation dialog appears, whether or not the
        // user goes on to confirm.
        title_bar.setRightTextAction(View.OnClickListener {
            trackClearAll()
            showClearDialog()
        })
        title_bar.setMode(TitleBar.MODE_HIDE)
        // setupRecyclerView runs here, which is why adapter exists from onCreate onward.
        setupRecyclerView()
        // Tapping the progress view switches it to its error state and requests the first page
        // again.
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onPageHidden()
                presenter.loadHistory()
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = HistoryAdapter().apply {
            listener = object : HistoryAdapter.HistoryActionListener {
                override fun onItemClick(history: History) {
                    trackVideoClick(history)
                    // Rows whose video is marked deleted or explicitly unpublished only show a
                    // toast. A null video, or a null flag, falls through to navigation.
                    if (history.video?.isDeleted == true || history.video?.isPublished == false) {
                        appToast("该视频已删除")
                        return
                    }
                    // When the router returns null for the jump URL, the tap does nothing further.
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(history.jumpUrl)
                    jumpMessage?.let {
                        // An unknown page type triggers an update status check, but navigation
                        // still goes ahead with the same message.
                        if (it.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        // The message rides in the "JumpMessage" extra of a bare Intent, from
                        // which the navigator builds the intents that are actually launched.
                        val intent = Intent()
                        intent.putExtra("JumpMessage", it)
                        val intents = VisionNavigator
                            .buildIntents(this@HistoryActivity, intent)
                        NotificationCenter.LaunchDispatcher.launchIntents(
                            this@HistoryActivity, intents
                        )
                    }
                }

                override fun onDeleteClick(history: History, position: Int) {
                    // A null history id is sent as 0, and the row position is passed along with
                    // it.
                    presenter.deleteHistory(history.id ?: 0, position)
                }
            }
        }
        recycler_view.apply {
            layoutManager = LinearLayoutManager(this@HistoryActivity)
            adapter = this@HistoryActivity.adapter
        }
        // The next page is requested with true and the number of rows already shown, for example
        // 40 after two full pages.
        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadHistory(true, adapter?.itemCount ?: 0)
            }
        })
    }

    // A page with fewer than 20 rows calls reloadData, and one with 20 or more calls stopLoading.
    // For example, a page of 12 takes the first branch and a page of exactly 20 takes the second.
    private fun updateLoadMoreState(list: List<History>) {
        if (list.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    // The confirm listener is attached right after show. Only confirming logs the second event and
    // asks the presenter to delete everything.
    private fun showClearDialog() {
        SimpleHintDialog(this@HistoryActivity).apply {
            setTitleText("确定清除观看记录吗？")
            setRightTextOnly("清除")
        }.also {
            it.show()
            it.setRightClickListener(View.OnClickListener {
                trackClearConfirm()
                presenter.deleteAllHistory()
            })
        }
    }

    // Sends the video id and title with the click; a null video sends a null title.
    private fun trackVideoClick(history: History) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击进入视频详情页")
            setTitle(getTitleText())
            put("videoid", history.videoId)
            put("videotitle", history.video?.title)
            track()
        }
    }

    private fun trackClearAll() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("一键清空")
            setTitle(getTitleText())
            track()
        }
    }

    private fun trackClearConfirm() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("一键清空点确定")
            setTitle(getTitleText())
            track()
        }
    }
}
