/*
 * Shows a recharge screen, or a wallet-balance variant of it, chosen by a type string passed in
 * the launching intent. createIntent packs the type and price extras, and onCreate reads them
 * back. onCreate sets up the title bar from the type and hosts a ReChargeFragment built from the
 * price. The type is kept in a field so onResume can report the matching page-view title. The
 * other lifecycle overrides only wrap the superclass calls with the monitoring agent's begin and
 * end hooks.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class ReChargeActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Empty until onCreate runs; any value other than "type_wallet", including the empty default,
     * gives the plain recharge variant.
     */
    private var type = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ReChargeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        type = intent.getStringExtra("key_type") ?: ""
        // A missing extra yields 0.0, which is passed to the fragment unchanged.
        val price = intent.getDoubleExtra("key_price", 0.0)
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The enter and exit hooks wrap the handler body so the agent can time the click;
                // the right-text action follows the same pattern.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        val titleText = if (type == "type_wallet") "余额" else "充值"
        findViewById<TitleBar>(R.id.title_bar).setTitle(titleText)
        // Only the wallet variant gets a right-side action, which opens the order list with the
        // "key_recharge" key.
        if (type == "type_wallet") {
                findViewById<TitleBar>(R.id.title_bar).setRightText("充值记录")
                findViewById<TitleBar>(R.id.title_bar).setRightTextColor(ContextCompat.getColor(this, R.color.color_4d4d4d))
                findViewById<TitleBar>(R.id.title_bar).setRightTextMode(2)
            findViewById<TitleBar>(R.id.title_bar).setRightTextAction(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    AppRouter.openOrderList(this@ReChargeActivity, "key_recharge")
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
        // After recreation the framework restores the existing fragment, so adding one again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(ReChargeFragment.newInstance(price), false)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReChargeActivity::class.java.name)
        super.onResume()
        // Reads the field rather than the intent, so the page-view title follows the same type
        // test as the title set in onCreate.
        TrackHelper.trackAppPageView(title = if (type == "type_wallet") "余额页" else "充值页")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReChargeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReChargeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        // The start notice goes to the state monitor before super, and onStop likewise sends its
        // stop notice before super.
        NBSApplicationStateMonitor.getInstance().activityStarted(ReChargeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReChargeActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * Builds the intent onCreate expects: "key_type" selects the variant and "key_price" the
         * starting price.
         */
        fun createIntent(activity: Context, type: String, price: Double? = null): Intent {
            return Intent(activity, ReChargeActivity::class.java).apply {
                putExtra("key_type", type)
                putExtra("key_price", price)
                1.0.formatDoubleScaled()
            }
        }
    }
}
