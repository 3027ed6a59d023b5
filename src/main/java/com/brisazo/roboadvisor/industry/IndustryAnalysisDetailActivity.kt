/*
 * Shows an industry analysis detail screen by hosting a fragment built from a message string and
 * an analysis object. createIntent stores the analysis object in a companion field and puts only
 * the message into the intent. onCreate reads the message back, from saved state first and then
 * from the intent, and builds the fragment from both only on first creation. onDestroy clears the
 * shared field, so createIntent has to run before each launch for the fragment to get the data.
 * The other overrides wrap the base lifecycle calls with tracing hooks.
 */
package com.brisazo.roboadvisor.industry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.roboadvisor.BaseRoboActivity
import com.brisazo.roboadvisor.BaseRoboActivityPresenter
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.IndustryAnalystData

@NBSInstrumented
class IndustryAnalysisDetailActivity : BaseRoboActivity<BaseRoboActivityPresenter<*>>() {

    /**
     * Kept as a field so that onSaveInstanceState can write it out and a recreated activity can
     * read it back.
     */
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(IndustryAnalysisDetailActivity::class.java.name);
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_industry_analysis_detail)

        // A saved value takes precedence over the intent extra. When both are missing, message
        // stays null and is passed to the fragment as null.
        message = savedInstanceState?.getString(KEY_MESSAGE) ?: intent.getStringExtra(KEY_MESSAGE)

        // Skipped on recreation so a second fragment is not added. pendingData is read only here,
        // so a recreated activity never reads it again.
        if (savedInstanceState == null) {
            val fragment = IndustryAnalysisDetailFragment.newInstance(message, pendingData)
            addFragment(fragment)
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs when the activity is recreated. That does no harm, because recreation
        // does not read pendingData.
        pendingData = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_MESSAGE, message)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IndustryAnalysisDetailActivity::class.java.name);
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IndustryAnalysisDetailActivity::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IndustryAnalysisDetailActivity::class.java.name);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IndustryAnalysisDetailActivity::class.java.name);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IndustryAnalysisDetailActivity::class.java.name);
        super.onStop();
    }

    companion object {

        private const val KEY_MESSAGE = "key_message"

        // Held statically: the data is handed to the fragment without going through the intent
        private var pendingData: IndustryAnalystData? = null

        /**
         * This must be used to build the launch intent, because it sets pendingData as a side
         * effect. If it is called twice before the first activity is created, the second object
         * replaces the first.
         */
        fun createIntent(context: Context, message: String?, pendingData: IndustryAnalystData?): Intent {
            IndustryAnalysisDetailActivity.pendingData = pendingData
            val intent = Intent(context, IndustryAnalysisDetailActivity::class.java)
            intent.putExtra(KEY_MESSAGE, message)
            return intent
        }
    }
}
