/*
 * Opens the list for one industry passed in the intent and picks one of two fragments by the
 * industry's symbol. createIntent stores the Industry under the extra key that onCreate reads
 * back. onCreate then adds a PlateHomeFragment for three fixed symbols and an
 * IndustryStockListFragment for any other symbol. The lifecycle overrides wrap the superclass
 * calls in NBS instrumentation begin and end calls, and skinning is switched off.
 */
package com.brisazo.elderwand.quote.quote.industry

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.brisazo.elderwand.quote.quote.quotelist.plate.PlateHomeFragment

@NBSInstrumented
class IndustryActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object IntentFactory {

        fun createIntent(context: Context, industry: Industry): Intent {
            return Intent(context, IndustryActivity::class.java).apply {
                putExtra("industry_data", industry)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(IndustryActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_industry)
        // Without the industry extra there is nothing to show, so the activity finishes. The
        // create trace is still closed before returning, as it is on every exit from onCreate.
        val industry = intent.getParcelableExtra<Industry?>("industry_data") ?: let {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // On re-creation the fragment from the first creation is not added again, so addFragment
        // runs only when there is no saved state.
        if (savedInstanceState != null) {
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        if (isSpecialSector(industry)) {
            val fragment = PlateHomeFragment.createForIndustry(industry)
            addFragment(fragment)
        } else {
            val fragment = IndustryStockListFragment.newInstance(industry)
            addFragment(fragment)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun isSkinEnabled(): Boolean {
        return false
    }

    override fun isSkinDisabledOnResume(): Boolean {
        return false
    }

    /**
     * Compares the symbol with each of the three codes by exact string equality.
     */
    private fun isSpecialSector(industry: Industry): Boolean {
        return industry.getSymbol() == "SECTORAGN" || industry.getSymbol() == "SECTORAHY" || industry.getSymbol() == "SECTORADY"
    }

    /**
     * The class name is passed as a literal in each instrumentation call, so these strings must be
     * edited if the class is moved or renamed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.brisazo.elderwand.quote.quote.industry.IndustryActivity")
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.brisazo.elderwand.quote.quote.industry.IndustryActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.brisazo.elderwand.quote.quote.industry.IndustryActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.brisazo.elderwand.quote.quote.industry.IndustryActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.brisazo.elderwand.quote.quote.industry.IndustryActivity")
        super.onStop()
    }

}
