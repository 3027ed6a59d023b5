/*
 * Shows a paged list of reports for one group chat session, using the session id and room info
 * from the launch intent built by createIntent. onCreate reads those extras, sets up the list and
 * title bar, then asks GroupChatReportListPresenter for the first page. The presenter calls back
 * onReportsLoaded, onMoreReports or showError, which fill the adapter and set the list's paging
 * state and the progress view. Tapping a report either routes it inside the app or opens it as a
 * PDF web page.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.GroupChatReportListAdapter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatSensorsTracker
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

@NBSInstrumented
class GroupChatReportListActivity: VisionBaseActivity<GroupChatReportListPresenter>(), GroupChatReportListView {

    companion object IntentFactory {
        /**
         * The two extra keys must match the ones read in onCreate, and both values may be null.
         */
        fun createIntent(context: Context, sessionId: String?, info: GroupChatRoomInfo?): Intent {
            val intent = Intent(context, GroupChatReportListActivity::class.java)
            intent.putExtra("key_session_id", sessionId)
            intent.putExtra("key_room_info", info)
            return intent
        }
    }

    private var adapter: GroupChatReportListAdapter? = null
    /**
     * Falls back to an empty string when the intent has no session id, so the presenter always
     * receives a non-null id.
     */
    private var sessionId = ""
    /**
     * Set once from the intent in onCreate; when no room info was passed it stays null, and
     * page-view and click tracking then send null ids.
     */
    var roomInfo: GroupChatRoomInfo? = null
        private set

    override fun createPresenter(): GroupChatReportListPresenter {
        return GroupChatReportListPresenter(this)
    }

    override fun getTitleText(): String {
        return "研报列表"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the traced
        // span covers the whole setup.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat_report_list)
        findViewById<ProgressContent>(R.id.progress_content).showProgress()
        val sessionId = intent.getStringExtra("key_session_id")
        this.sessionId = sessionId ?: ""
        roomInfo = intent.getParcelableExtra("key_room_info")
        // The adapter must exist before loadReports, because results reach it through
        // onReportsLoaded.
        initRecyclerView()
        initTitleBar()
        loadReports(false)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        // These page-view properties are sent on every resume, not only the first one.
        val pramas: MutableMap<String?, Any?> = hashMapOf()
        pramas["chatroomid"] = roomInfo?.id
        pramas["authorUserId"] = roomInfo?.belongTo
        TrackHelper.trackAppPageView(getTitleText(), pramas)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    private fun initTitleBar(){
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(object: View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Retry from the progress view shows loading and reloads from the first page, which also
        // resets the presenter's paging cursor.
        findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object: ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                loadReports(false)
            }
        })
    }

    private fun initRecyclerView(){
        adapter = GroupChatReportListAdapter()
        findViewById<LoadMoreRecycleView>(R.id.report_list_rv).adapter = adapter
        findViewById<LoadMoreRecycleView>(R.id.report_list_rv).layoutManager = LinearLayoutManager(this)
        adapter?.itemClickListener = {
            GroupChatSensorsTracker.trackClickReportItem(getTitleText(), roomInfo, it)
            openReport(it)
        }
        // Reaching the end of the list requests the next page, which the presenter fetches after
        // the last loaded report id.
        findViewById<LoadMoreRecycleView>(R.id.report_list_rv).setOnLoadMoreListener(object: LoadMoreListener {
            override fun onLoadMore() {
                loadReports(true)
            }

        })
    }

    private fun openReport(report: GroupChatReport){
        // A report without a url is ignored on tap.
        val url = report.url ?: return
        // Urls that BrisazoUrlRouter recognises as a jump protocol are routed in-app; anything else
        // opens in the web view as a PDF.
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(report?.url)
        if (jumpMessage != null){
            // The update check does not stop the jump; the message is still dispatched below.
            if(jumpMessage.type == PageType.UN_KNOW){
                // 跳转页面为安卓不识别的页面，触发更新
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            var intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            NotificationCenter.dispatchLaunchIntents(this, VisionNavigator.createIntents(this, intent))
            return
        }else{
            //不是跳转协议的
            val intent = Intent(this@GroupChatReportListActivity, WebViewActivity::class.java)
            val webData = WebViewData.Builder(url)
                .title("报告详情")
                .canShowH5Title(false)
                .isPdfFile(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webData)
            startActivity(intent)
        }
    }

    private fun loadReports(isLoadMore: Boolean) {
        presenter.loadReports(sessionId, isLoadMore)
    }

    override fun onReportsLoaded(value: MutableList<GroupChatReport>?) {
        // A null list leaves both the progress view and the list unchanged.
        if(value == null) return
        if(value!!.isEmpty()){
            showEmpty()
        } else {
            showContent()
        }
        adapter?.replaceData(value)
        // A page shorter than pageSize takes the reloadData branch: with pageSize 10, a page of 7
        // items calls reloadData, while a full page of 10 calls stopLoading so that more can be
        // requested.
        if(value.size < presenter.pageSize){
            findViewById<LoadMoreRecycleView>(R.id.report_list_rv).reloadData()
        } else {
            findViewById<LoadMoreRecycleView>(R.id.report_list_rv).stopLoading()
        }
    }


    override fun onMoreReports(value: MutableList<GroupChatReport>?) {
        if(value == null) return
        // Appends without changing the progress view; an empty extra page adds nothing and, being
        // shorter than pageSize, takes the reloadData branch.
        adapter?.appendData(value)
        if(value.size < presenter.pageSize){
            findViewById<LoadMoreRecycleView>(R.id.report_list_rv).reloadData()
        } else {
            findViewById<LoadMoreRecycleView>(R.id.report_list_rv).stopLoading()
        }
    }

    override fun showLoading() {
        findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showError() {
        findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun showEmpty() {
        findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showContent() {
        findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

}
