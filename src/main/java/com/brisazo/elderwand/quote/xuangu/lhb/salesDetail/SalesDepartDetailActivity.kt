/*
 * Hosts SalesDepartDetailFragment for one sales department. createIntent packs the id and type
 * into extras, and onCreate reads them back and adds the fragment, or finishes when they are
 * absent. The lifecycle overrides wrap each superclass call in tracing instrumentation calls, some
 * placed before super and some after, and that order is kept.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import android.app.Activity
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
class SalesDepartDetailActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object {

        /**
         * salesType defaults to 4, and an explicit null also becomes 4, so the type extra is
         * always written.
         */
        fun createIntent(context: Activity, salesId: Int, salesType: Int? = 4): Intent {

            val bundle: Bundle = Bundle()
            bundle.putInt("key_sales_id", salesId)
            bundle.putInt("key_sales_type", salesType ?: 4)

            val intent = Intent(context, SalesDepartDetailActivity::class.java)
            intent.putExtras(bundle)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation, layout inflation included,
        // falls inside it; activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(SalesDepartDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_depart_detail)
        // Bundle.getInt returns 0 for a missing key, so these are null only when the intent
        // carries no extras at all.
        val deptId = intent.extras?.getInt("key_sales_id")
        val type = intent.extras?.getInt("key_sales_type")

        if (deptId != null && type != null) {

            // The fragment is added only on a fresh start; on recreation the platform restores
            // fragments from the saved state.
            if (savedInstanceState == null) {
                addFragment(SalesDepartDetailFragment.newInstance(deptId, type))
            }

        } else {
            // Without extras there is no department to show, so the screen closes.
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * 监控按键点击
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SalesDepartDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SalesDepartDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SalesDepartDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SalesDepartDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SalesDepartDetailActivity::class.java.name)
        super.onStop()
    }
}
