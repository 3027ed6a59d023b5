/*
 * Screen that hosts the order-placing fragment and reports its lifecycle to tracing
 * instrumentation. createIntent packs an optional stock and a trade direction into extras, and
 * onCreate unpacks them into PlaceOrderFragment on first creation only. The lifecycle overrides
 * wrap the superclass calls in begin and end instrumentation calls.
 */
package com.belromex.simulated.trading.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.lorneza.data.Stock
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.belromex.simulated.trading.BaseTradeActivity
import com.belromex.simulated.trading.R

@NBSInstrumented
class PlaceOrderActivity:BaseTradeActivity() {
    companion object {
        /**
         * Stock may be null and direction defaults to BUY; both travel as extras under the keys
         * that onCreate reads back.
         */
        fun createIntent(context: Context, stock: Stock?= null, direction: OrderSide= OrderSide.BUY): Intent {
            return Intent(
                context,
                PlaceOrderActivity::class.java
            ).apply {
                putExtra("stock", stock)
                putExtra("direction", direction)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the trace covers the whole creation.
        NBSTraceEngine.startTracing(PlaceOrderActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulated_place_order)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first launch.
        if (savedInstanceState == null){
            // A missing direction extra, or one that is not an OrderSide, falls back to BUY.
            addFragment(PlaceOrderFragment.newInstance(intent.getParcelableExtra("stock"),intent.getSerializableExtra("direction") as? OrderSide  ?: OrderSide.BUY))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PlaceOrderActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PlaceOrderActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The state monitor is told about the start or stop before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(PlaceOrderActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PlaceOrderActivity::class.java.name)
        super.onStop()
    }
}
