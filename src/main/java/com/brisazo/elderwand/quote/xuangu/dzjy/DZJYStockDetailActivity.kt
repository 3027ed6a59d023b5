/*
 * Hosts the detail fragment for one DZJYStock, passed under the "STOCK" extra. One factory
 * converts a Stock by copying its name, displayCode (as code) and market; the other passes a
 * DZJYStock through unchanged. onCreate finishes the activity if the extra is missing, and
 * otherwise adds the fragment only on first creation. onActivityResult swaps in a fresh fragment
 * when a screen started with request code 1000 returns a chosen stock. The lifecycle overrides
 * wrap their super calls in instrumentation begin/end calls.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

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
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStock
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class DZJYStockDetailActivity : QBaseActivity<QActivityPresenter<*>>() {


    companion object {

        /**
         * Only name, code and market are filled, so the fragment gets nothing else from the Stock.
         */
        fun createIntent(context: Context, stock: Stock): Intent {

            return Intent(context, DZJYStockDetailActivity::class.java).apply {

                val dzjyStock = DZJYStock()
                dzjyStock.name = stock.name
                dzjyStock.code = stock.displayCode
                dzjyStock.market = stock.market
                putExtra("STOCK", dzjyStock)
            }

        }

        /**
         * Use this when a DZJYStock already exists; it is parcelled unchanged.
         */
        fun createIntentFromDzjyStock(context: Context, dzjyStock: DZJYStock): Intent {

            return Intent(context, DZJYStockDetailActivity::class.java).apply {

                putExtra("STOCK", dzjyStock)
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1000 with RESULT_OK is handled; every other result is ignored. The
        // result extra key is "stock", unlike "STOCK" used to launch this activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {

            data?.let {

                val stock = it.getParcelableExtra<Stock>("stock")

                stock?.let {

                    // The same conversion as createIntent, applied to the returned stock.
                    val dzjyStock = DZJYStock()
                    dzjyStock.name = stock.name
                    dzjyStock.code = stock.displayCode
                    dzjyStock.market = stock.market

                    replaceFragment(DZJYStockDetailFragment.create(dzjyStock), false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is covered;
        // activityCreateEndIns at the end closes it.
        NBSTraceEngine.startTracing(DZJYStockDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dzjy_stock_detail)


        val dzjyStock = intent.getParcelableExtra<DZJYStock>("STOCK")

        // With no extra the activity finishes, but the end-of-create instrumentation call below
        // still runs.
        if (dzjyStock == null) {

            finish()
        } else {

            // The fragment is added only when savedInstanceState is null, so a recreated activity
            // does not add it a second time.
            if (savedInstanceState == null) {

                replaceFragment(DZJYStockDetailFragment.create(dzjyStock), false)
            }

        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DZJYStockDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DZJYStockDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DZJYStockDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The state monitor is told of the start before super.onStart runs, and the end call
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(DZJYStockDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super.onStop; no end call follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(DZJYStockDetailActivity::class.java.name)
        super.onStop()
    }

}
