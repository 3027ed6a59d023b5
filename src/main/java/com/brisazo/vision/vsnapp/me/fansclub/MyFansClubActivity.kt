/*
 * Screen listing the user's fan clubs. onCreate sets up the title bar, retry handler and adapter,
 * then asks MyFansClubPresenter to load, and the presenter drives the ProgressContent states and
 * the list through the FansClubView methods here. Tapping a row logs an analytics click and, when
 * the row has an author uid, opens that author's fan points detail page. The lifecycle overrides
 * wrap the super calls with the monitoring agent's begin and end hooks.
 */
package com.brisazo.vision.vsnapp.me.fansclub

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.user.MyFansClubData
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.fansClub.fansPoint.FansPointDetailActivity
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.activity_my_fans_club.*

@NBSInstrumented
class MyFansClubActivity : VisionBaseActivity<MyFansClubPresenter>(), FansClubView {

  // Null until initViews runs; showList skips the adapter update while it is still null.
  private var adapter: MyFansClubAdapter? = null

  // Puts the container in its progress state; the presenter calls this at the start of every load.
  override fun showContent() {
    progress_content?.showProgress()
  }

  override fun showErrorState() {
    progress_content?.showError()
  }

  override fun showEmpty() {
    progress_content?.showEmpty()
  }

  // Switches the container to its content state; showList calls this before filling the adapter.
  override fun showLoading() {
    progress_content?.showContent()
  }

  override fun showList(list: List<MyFansClubData>) {
    // An empty list shows the empty state and leaves the adapter's previous rows untouched.
    if (list.isEmpty()) {
      showEmpty()
    } else {
      showLoading()
      adapter?.updateItems(list)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSTraceEngine.startTracing(MyFansClubActivity::class.java.name)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_fans_club)
    // initViews must run before loadFansClub so the adapter exists when results arrive.
    initViews()
    loadFansClub()
    trackPageView()
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
  }

  override fun createPresenter(): MyFansClubPresenter = MyFansClubPresenter(this)

  private fun loadFansClub() {
    presenter.loadData()
  }

  private fun initViews() {
    title_bar.setLeftTextAction(View.OnClickListener { finish() })
    // Tapping the progress container's item reruns the same load, which serves as a retry.
    progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
      override fun onProgressItemClick() {
        loadFansClub()
      }
    })
    adapter = MyFansClubAdapter().apply {
      // Logs the click even when authorUid is null; only rows with a uid open the detail page.
      itemClickListener = {
        trackFansClick(it)
        it.authorUid?.let {
          FansPointDetailActivity.createIntent(this@MyFansClubActivity, it).let {
            this@MyFansClubActivity.startActivity(it)
          }
        }
      }
    }
    recycler_view.setLayoutManager(LinearLayoutManager(this@MyFansClubActivity))
    recycler_view.setAdapter(adapter)
  }

  // Reports one page view per onCreate, titled with getTitleText.
  private fun trackPageView() {
    SensorsDataHelper.EventBuilder("AppPageView").apply {
      setTitle(getTitleText())
      track()
    }
  }

  private fun trackFansClick(item: MyFansClubData) {
    SensorsDataHelper.EventBuilder("NativeAppClick").apply {
      setTitle(getTitleText())
      setEventName("粉丝团点击")
      put("authorUserId", item.authorUid)
      track()
    }
  }

  override fun getTitleText() = "粉丝团列表"
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode,MyFansClubActivity::class.java.name)
    return super.onKeyDown(keyCode, event)
  }
  override fun onRestart() {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(MyFansClubActivity::class.java.name)
    super.onRestart()
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
  }
  override fun onResume() {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(MyFansClubActivity::class.java.name)
    super.onResume()
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
  }
  override fun onStart() {
    com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(MyFansClubActivity::class.java.name)
    super.onStart()
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
  }
  override fun onStop() {
    com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(MyFansClubActivity::class.java.name)
    super.onStop()
  }
}
