/*
 * Hosts an LHBStockDetailFragment for one stock and an optional trade day. Each Launcher builder
 * puts the trade day under TRADE_DAY and an LHBStock under LHB_STOCK, first converting a Stock or
 * DepartDetailStock into an LHBStock. onCreate reads both extras back and shows the fragment, and
 * onActivityResult can swap the fragment for another stock. The remaining overrides call super
 * between NBS tracing and state calls named after this class.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.app.Activity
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
import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class LHBStockDetailActivity : QBaseActivity<QActivityPresenter<*>>() {

    /**
     * All three builders write the same two extras, TRADE_DAY and LHB_STOCK, which onCreate reads,
     * so any new builder must use the same keys.
     */
    companion object Launcher {
        /**
         * 新建个股的 Intent
         *
         * @param context 上下文
         * @param tradeDay 交易日期
         * @param stock 股票数据
         */
        fun newIntentFromStock(
            context: Context,
            tradeDay: String?,
            stock: Stock
        ): Intent = Intent(
            context,
            LHBStockDetailActivity::class.java
        ).apply {
            // tradeDay may be null, and it reaches the fragment unchanged.
            putExtra("TRADE_DAY", tradeDay)
            putExtra(
                "LHB_STOCK",
                LHBStock().apply {
                    instName = stock.name
                    instrumentID = stock.displayCode
                    exchangeID = stock.market
                }
            )
        }

        /**
         * 新建个股的 Intent
         *
         * @param context 上下文
         * @param tradeDay 交易日期
         * @param departDetailStock 个股数据
         */
        fun newIntentFromDepart(
            context: Context,
            tradeDay: String?,
            departDetailStock: DepartDetailStock
        ): Intent = Intent(
            context,
            LHBStockDetailActivity::class.java
        ).apply {
            putExtra("TRADE_DAY", tradeDay)
            putExtra(
                "LHB_STOCK",
                LHBStock().apply {
                    instName = departDetailStock.instName
                    exchangeID = departDetailStock.exchangeID
                    instrumentID = departDetailStock.instrumentID
                }
            )
        }
        /**
         * 新建个股的 Intent
         *
         * @param context 上下文
         * @param tradeDay 交易日期
         * @param lhbStock 个股数据
         */
        fun newIntentFromLhbStock(
            context: Context,
            tradeDay: String?,
            lhbStock: LHBStock
        ): Intent = Intent(
            context,
            LHBStockDetailActivity::class.java
        ).apply {
            putExtra("TRADE_DAY", tradeDay)
            // The LHBStock is passed through as is, and onCreate reads it back with
            // getParcelableExtra under the same key.
            putExtra(
                "LHB_STOCK",
                lhbStock
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so fragment setup falls between startTracing and
        // activityCreateEndIns.
        NBSTraceEngine.startTracing(LHBStockDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb_stock_detail)
        val tradeDay = intent.getStringExtra("TRADE_DAY")
        // Without an LHB_STOCK there is nothing to show, so the activity finishes at once.
        val stock = intent.getParcelableExtra<LHBStock>("LHB_STOCK")
        if (stock == null) {
            finish()
        } else if (savedInstanceState == null) {
            replaceFragment(LHBStockDetailFragment.newInstance(stock, tradeDay), false)
        }
        // Reached on every path, including after finish(), so the trace started above is always
        // closed.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to an OK result for request code 1000 that carries data with a Stock under
        // the key "stock"; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            data.getParcelableExtra<Stock>("stock")?.let {
                // A stock picked this way replaces the shown fragment with a null trade day,
                // whatever the original intent carried.
                replaceFragment(LHBStockDetailFragment.newInstance(
                    LHBStock().apply {
                        instName = it.name
                        instrumentID = it.displayCode
                        exchangeID = it.market
                    }, null
                ), false)
            }
        }
    }

    /**
     * Records the key action by class name, then returns the base class's result unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LHBStockDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Restart is bracketed by begin and end calls around super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(LHBStockDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        // Resume is bracketed by begin and end calls around super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(LHBStockDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The application state monitor is told of the start before super.onStart runs, and the
        // end mark follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(LHBStockDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Reported before super.onStop, pairing with activityStarted in onStart; no end call
        // follows here.
        NBSApplicationStateMonitor.getInstance().activityStopped(LHBStockDetailActivity::class.java.name)
        super.onStop()
    }
}
