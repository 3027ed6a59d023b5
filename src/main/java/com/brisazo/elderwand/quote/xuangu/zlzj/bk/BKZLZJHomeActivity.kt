/*
 * Hosts one fragment for a sector stock passed in through the intent. createIntent puts the Stock
 * under BK_STOCK, and onCreate reads it back only on first creation. If the extra is missing, the
 * activity closes itself. If savedInstanceState is present, nothing is added here. The lifecycle
 * and key overrides only wrap the superclass calls with NBS timing and action calls, and the
 * tracing started in onCreate is closed on both exit paths.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj.bk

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
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class BKZLZJHomeActivity : QBaseActivity<QActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
//统计时长
        NBSTraceEngine.startTracing(BKZLZJHomeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zlzj_bk_home)

        // A restored instance skips this block, so no second fragment is added on top of whatever
        // the base class keeps.
        if (savedInstanceState == null) {
            val bkStock = intent.getParcelableExtra<Stock>(BK_STOCK)

            // Without a stock there is nothing to show, so the activity finishes. The create-end
            // timing call is still made before returning, so the trace opened above gets its end.
            if (bkStock == null) {
                finish()
                NBSAppInstrumentation.activityCreateEndIns()
                return
            }

            addFragment(BKZLZJHomeFragment.newInstance(bkStock))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {

        /**
         * The same key is written by createIntent and read in onCreate, so both must keep using
         * this constant.
         */
        const val BK_STOCK = "bk_stock"

        /**
         * Callers should build the launch intent here, so the extra lands under the key onCreate
         * expects.
         */
        fun createIntent(context: Context, bkStock: Stock): Intent {
            val intent = Intent(context, BKZLZJHomeActivity::class.java)
            intent.putExtra(BK_STOCK, bkStock)
            return intent
        }
    }

    //====统计用户行为轨迹========StartBlock
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BKZLZJHomeActivity::class.java.name)
        val flag = super.onKeyDown(keyCode, event)
        return flag
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BKZLZJHomeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BKZLZJHomeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BKZLZJHomeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BKZLZJHomeActivity::class.java.name)
        super.onStop()
    }
    //=====统计用户行为轨迹========EndBlock
}
