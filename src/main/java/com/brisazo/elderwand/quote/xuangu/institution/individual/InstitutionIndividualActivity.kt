/*
 * Hosts the per-stock institution screen: it reads a stock and a tab type from its launch extras
 * and builds the fragment from them. Apart from that, it only passes lifecycle and key events to
 * instrumentation calls around the base class. createIntent writes the two extras under the same
 * keys that onCreate reads, so callers launch the screen through it. If either extra is missing,
 * or the tab id is not recognised, the activity finishes right after setting its layout.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.institution.TabType

@NBSInstrumented
class InstitutionIndividualActivity : QBaseActivity<QActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(InstitutionIndividualActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_institution_individual)
        val stock: JIGouStock? = intent.extras?.getParcelable("key_jigou_stock")

        val tabType = TabType.fromTabId(intent.extras?.getString("key_tab_type"))

        // The fragment is added only on first creation. On recreation savedInstanceState is
        // non-null, and the platform restores the fragment that was already added.
        if (stock != null && tabType != null) {
            if (savedInstanceState == null) {
                addFragment(InstitutionIndividualFragment.newInstance(stock, tabType))
            }
        } else {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Each override hands its event and this class name to the instrumentation before
        // delegating to the base class, and leaves the base result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, InstitutionIndividualActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InstitutionIndividualActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InstitutionIndividualActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InstitutionIndividualActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InstitutionIndividualActivity::class.java.name)
        super.onStop()
    }

    companion object {

        fun createIntent(context: Activity, stock: JIGouStock, tabType: TabType): Intent {
            val args = Bundle()
            args.putParcelable("key_jigou_stock", stock)
            // The tab type travels as its tabId string and is turned back into a TabType by
            // fromTabId in onCreate. An id that fromTabId cannot resolve ends the screen.
            args.putString("key_tab_type", tabType.tabId)
            val intent = Intent(context, InstitutionIndividualActivity::class.java)
            intent.putExtras(args)
            return intent
        }

    }
}
