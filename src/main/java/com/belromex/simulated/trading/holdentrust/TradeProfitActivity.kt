/*
 * Hosts the profit screen: it sets the layout, sends the title bar's left action to handleBack,
 * and adds one TradeProfitFragment on first creation. Each lifecycle override wraps the superclass
 * call in tracing hooks. Timing starts before super and ends after it, so the measured span
 * includes the base class work.
 */
package com.belromex.simulated.trading.holdentrust

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.belromex.appframework.widget.TitleBar
import com.belromex.simulated.trading.BaseTradeActivity
import com.belromex.simulated.trading.R

/**
 * 收益
 */
@NBSInstrumented
class TradeProfitActivity : BaseTradeActivity() {
    companion object IntentFactory{
        /**
         * Callers start this screen through this factory. The Intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, TradeProfitActivity::class.java)
        }
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // Tapping the left title text calls handleBack, which comes from BaseTradeActivity.
        titleBar.setLeftTextAction {
            handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(TradeProfitActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulated_trade_profit)
        initTitleBar()
        // Adding only when there is no saved state keeps the fragment from being added a second
        // time after the activity is recreated.
        if (savedInstanceState == null) {
            addFragment(TradeProfitFragment.create())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent) : Boolean{
        NBSActionInstrumentation.onKeyDownAction(keyCode, TradeProfitActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TradeProfitActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TradeProfitActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TradeProfitActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TradeProfitActivity::class.java.name)
        super.onStop()
    }
}
