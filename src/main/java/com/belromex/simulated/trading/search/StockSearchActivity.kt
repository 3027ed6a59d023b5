/*
 * Hosts the stock search screen by inflating a layout and placing StockSearchFragment in it. Its
 * lifecycle callbacks are wrapped in NBS instrumentation calls: begin and end markers go around
 * each super call so that each phase is timed. createIntent builds the intent that launches it.
 */
package com.belromex.simulated.trading.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.belromex.simulated.trading.BaseTradeActivity
import com.belromex.simulated.trading.R

@NBSInstrumented
class StockSearchActivity : BaseTradeActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, StockSearchActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base activity's setup is included.
        // activityCreateEndIns closes the measurement after the content and fragment are set.
        NBSTraceEngine.startTracing(StockSearchActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulated_stock_search)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would create a duplicate.
        savedInstanceState ?: addFragment(StockSearchFragment.newInstance())
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, StockSearchActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StockSearchActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StockSearchActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Here the state monitor is told before super.onStart, and the start marker is closed
        // afterwards. onStop reports only the stop with no end marker.
        NBSApplicationStateMonitor.getInstance().activityStarted(StockSearchActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(StockSearchActivity::class.java.name)
        super.onStop()
    }
}
