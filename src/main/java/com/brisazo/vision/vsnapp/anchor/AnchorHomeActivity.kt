/*
 * Opens a user's home page from an id passed in the intent, fetches that user's info and swaps in
 * the fitting fragment. buildIntent writes the extras that onCreate reads back. loadAnchor moves
 * progress_content between loading, error and content, and a tap on the error state reruns it with
 * the same id. NBS calls bracket the lifecycle methods for tracing.
 */
package com.brisazo.vision.vsnapp.anchor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.google.common.base.Optional
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.setTitleBarEnabled
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_anchor_home.*

/**
 * @Description 作者主页
 */
@NBSInstrumented
class AnchorHomeActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object AnchorHomeActivityFactory {

        /**
         * A null showVideoCate writes no extra, so onCreate's getBooleanExtra falls back to true;
         * a null tabId is stored and read back as null.
         */
        fun buildIntent(activity: Context, userId: String, showVideoCate: Boolean? = true, tabId: String? = null): Intent {
            val bundle = Bundle()
            bundle.putString("ANCHOR_ID", userId)
            showVideoCate?.let { bundle.putBoolean("SHOW_VIDEO_CATE", it) }
            bundle.putString("key_tab_id", tabId)
            val intent = Intent(activity, AnchorHomeActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }


    private var tabId: String? = null
    private var disposable: Disposable? = null
    private var showVideoCate: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AnchorHomeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_home)

        val anchorId = intent.getStringExtra("ANCHOR_ID")
        showVideoCate = intent.getBooleanExtra("SHOW_VIDEO_CATE", true)
        tabId = intent.getStringExtra("key_tab_id")
        // Without an anchor id the activity finishes at once; the create-end trace call is
        // repeated on this early return so both exits close it.
        if (anchorId == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // The back action goes through handleBack, wrapped in the click tracking calls.
        title_bar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Tapping the error view reloads with the same anchor id.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadAnchor(anchorId)
            }
        })
        loadAnchor(anchorId)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadAnchor(userId: String) {
        progress_content.showLoading()
        val observer = HttpApiFactory.instance.relationApi.getAuthorInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<AnchorInfo>() {
                    override fun onFailure(code: Int, message: String?) {
                        // Any failure, whatever its code, shows the retry error state.
                        progress_content?.showError()
                    }

                    override fun onData(value: Optional<AnchorInfo>) {
                        // Content is shown and the title bar enabled before the user is checked,
                        // even when the activity is about to finish.
                        progress_content?.showContent()
                        title_bar?.apply {
                            setTitleBarEnabled()
                        }
                        val anchorInfo = value.orNull()
                        // A successful response with no user leads to a toast and the activity
                        // closing.
                        if (anchorInfo == null) {
                            Toast.makeText(this@AnchorHomeActivity, "找不到这个用户了", Toast.LENGTH_SHORT).show()
                            finish()
                            return
                        }
                        // isDeleted and isOnBlackList are compared with true, so null falls
                        // through. Deletion is checked first: a deleted user who is also
                        // blacklisted gets DeletedUserHomeFragment rather than closing.
                        if (anchorInfo.isDeleted == true) {
                            val userHome = DeletedUserHomeFragment()
                            replaceFragment(userHome, false)
                        } else if (anchorInfo.isOnBlackList == true) {
                            Toast.makeText(this@AnchorHomeActivity, "找不到这个用户了", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            // isAuthor == 1 opens AnchorHomeFragment, the only fragment that
                            // receives tabId; any other value, including 0 or null, opens
                            // UserHomeFragment.
                            val fragment = if (anchorInfo.isAuthor == 1) AnchorHomeFragment.newInstance(anchorInfo, showVideoCate, tabId)
                            else UserHomeFragment.newInstance(anchorInfo, showVideoCate)
                            replaceFragment(fragment, false)
                        }
                    }
                })

        // Each call replaces disposable with the new request, and onDestroy disposes only the
        // latest one.
        disposable = observer
    }

    override fun supportSlideBack(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the last author info request so a late reply is not delivered to the finished
        // page.
        disposable?.dispose()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press for tracing, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AnchorHomeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AnchorHomeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AnchorHomeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Start and stop notify NBSApplicationStateMonitor with the class name; restart, resume
        // and start are bracketed by begin and end trace calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(AnchorHomeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AnchorHomeActivity::class.java.name)
        super.onStop()
    }

}
