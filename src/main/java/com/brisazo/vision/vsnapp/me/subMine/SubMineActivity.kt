/*
 * Hosts one sub-page fragment, chosen by the string extra stored under SUB_TYPE_KEY, which callers
 * get through getSubTypeKey. onCreate sets the layout, then handleIntentSubType pushes the
 * matching fragment; CommentsFragment is the only type handled. Each lifecycle override places NBS
 * instrumentation calls around its super call to mark that step.
 */
package com.brisazo.vision.vsnapp.me.subMine

import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.subMine.comments.CommentsFragment
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class SubMineActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    companion object {

        private const val SUB_TYPE_KEY = "SUB_TYPE"

        fun getSubTypeKey() = SUB_TYPE_KEY
    }

    private var subType: String = ""

    private fun showCommentsFragment() {
        pushFragment(CommentsFragment(), CommentsFragment::class.java.simpleName)

    }


    private fun handleIntentSubType() {
        // A missing extra becomes an empty string, which matches no branch, so the activity then
        // shows only its layout.
        subType = intent.getStringExtra(SUB_TYPE_KEY) ?: ""
        //todo:need to support more fragment
        if (supportFragmentManager.findFragmentByTag(subType) == null) {
            when (subType) {
                CommentsFragment::class.java.simpleName -> {
                    showCommentsFragment()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after the fragment is set up, so the
        // measured span covers both.
        NBSTraceEngine.startTracing(SubMineActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submine)
        handleIntentSubType()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubMineActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SubMineActivity::class.java.name)

        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubMineActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SubMineActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SubMineActivity::class.java.name)
        super.onStop()
    }
}
