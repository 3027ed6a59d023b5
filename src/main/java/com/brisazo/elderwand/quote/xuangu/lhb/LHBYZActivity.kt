/*
 * Hosts the detail fragment for one id and type. It reads the id and type from saved state on
 * recreation, or from the intent extras on first launch. It closes itself when the id is 0. The
 * lifecycle overrides wrap each super call with the monitoring library's tracing calls, and
 * IntentFactory writes the same extra keys that onCreate reads.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class LHBYZActivity : QBaseActivity<QActivityPresenter<*>>() {

    /**
     * A value of 0 means no id was given, and onCreate then finishes the activity.
     */
    private var yzId: Int = 0
    /**
     * Used when the intent has no type extra.
     */
    private val defaultType = 4
    private var yzType: Int = defaultType

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LHBYZActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb_yz)

        // When a saved bundle exists, its values are used and the intent is ignored; getInt
        // returns 0 for a missing key, so the intent is only consulted when savedInstanceState is
        // null.
        yzId = savedInstanceState?.getInt("KEY_LHB_YZ_ID")
            ?: intent.getIntExtra("KEY_LHB_YZ_ID", 0)
        yzType = savedInstanceState?.getInt("KEY_LHB_YZ_TYPE")
            ?: intent.getIntExtra("KEY_LHB_YZ_TYPE", defaultType)

        // Without a usable id there is nothing to show, so the activity closes instead of adding
        // an empty fragment.
        if (yzId == 0) {
            finish()
        } else if (savedInstanceState == null) {
            // The fragment is added only on first creation, because on recreation the system
            // restores fragments that were added before, and adding again would stack a second
            // copy.
            addFragment(LHBYZFragment.factory.newInstance(yzId, yzType))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones onCreate reads, or a recreated activity would fall back
        // to the intent values.
        outState.putInt("KEY_LHB_YZ_ID", yzId)
        outState.putInt("KEY_LHB_YZ_TYPE", yzType)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LHBYZActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LHBYZActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LHBYZActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LHBYZActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LHBYZActivity::class.java.name)
        super.onStop()
    }

    class IntentFactory {
        /**
         * The extras use the same keys that onCreate reads; passing a yzId of 0 makes the launched
         * activity finish at once.
         */
        fun createIntent(context: Context, yzId: Int, yzType: Int): Intent {
            return Intent(context, LHBYZActivity::class.java)
                .apply {
                    putExtra("KEY_LHB_YZ_ID", yzId)
                    putExtra("KEY_LHB_YZ_TYPE", yzType)
                }
        }
    }

    companion object {
        val factory = IntentFactory()
    }
}
