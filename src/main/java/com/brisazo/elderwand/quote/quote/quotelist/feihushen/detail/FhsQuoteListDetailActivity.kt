/*
 * Hosts the detail screen for one Industry passed in the launching intent under "key_industry". On
 * a fresh start onCreate builds a fragment from that Industry and adds it, or finishes the
 * activity when the extra is missing. When savedInstanceState is non-null nothing is added, so no
 * second fragment is placed over the one the framework restores. onSaveInstanceState copies the
 * same extra into the saved state. The other lifecycle and key overrides call the superclass
 * between tracing and app-state calls.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import com.lorneza.data.Industry
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class FhsQuoteListDetailActivity : QBaseActivity<QActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and its matching end call is the last step of this
        // method.
        NBSTraceEngine.startTracing(FhsQuoteListDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fhs_quote_list_detail)
        if (savedInstanceState == null) {
            intent.getParcelableExtra<Industry>("key_industry")?.let {
                addFragment(FhsQuoteListDetailFragmentFactory.newInstance(it))
            } ?: finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Skin switching is off for this screen, both in general and on resume.
     */
    override fun isSkinEnabled(): Boolean = false

    override fun isSkinDisabledOnResume(): Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read as a plain Parcelable and copied unchanged; a missing extra puts null under the
        // key.
        val industry = intent.getParcelableExtra<Parcelable>("key_industry")
        outState.putParcelable("key_industry", industry)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FhsQuoteListDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FhsQuoteListDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FhsQuoteListDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FhsQuoteListDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FhsQuoteListDetailActivity::class.java.name)
        super.onStop()
    }
}
