/*
 * Screen for chart settings. It shows the adjust-type switch and main index from the manager's
 * config, opens sub-screens for main-index and moving-average settings, and edits the adjust type
 * directly on the cached config. Changes are only marked in configChanged and are saved and
 * uploaded in onPause. onResume rebinds the views so config changes made while the screen was
 * hidden show up. The remaining lifecycle overrides only add tracing hooks around the base calls.
 */
package com.brisazo.elderwand.quote.detail.setting

import com.brisazo.elderwand.quote.QActivityPresenter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.ChartConfig
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.databinding.ActivityChartSettingBinding
import com.brisazo.vision.ktx.onSingleClick

@NBSInstrumented
class ChartSettingActivity : QBaseActivity<QActivityPresenter<*>>() {

    private lateinit var binding: ActivityChartSettingBinding

    companion object {
        // Set when the adjust type changes; the config is saved and uploaded on pause.
        var configChanged = false
    }

    private fun bindConfigToViews(config: ChartConfig) {
        // Selected means fqType "KLINEB"; any other value, including "KLINE", shows as unselected.
        binding.ivFqSwitch.setSelected(config.fqType == "KLINEB")
        binding.stvMainIndexSwitch.setRightString(config.mainIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ChartSettingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityChartSettingBinding.inflate(LayoutInflater.from(this@ChartSettingActivity))
        setContentView(binding.root)

        binding.stvMainIndexSwitch.onSingleClick {
            this.startActivity(Intent(this, ChartMainIndexSettingActivity::class.java))
        }

        binding.stvMaSwitch.onSingleClick {
            this.startActivity(Intent(this, ChartMASettingActivity::class.java))
            AnalyticsTracker.track(getSensorsTitle(), "点击均线设置", hashMapOf())
        }

        binding.ivFqSwitch.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                binding.ivFqSwitch.setSelected(!binding.ivFqSwitch.isSelected)
                // The new selection decides the type: selected gives "KLINEB", unselected gives
                // "KLINE".
                val targetFqType = if (binding.ivFqSwitch.isSelected) "KLINEB" else "KLINE"
                // getConfig returns the cached object, so this assignment changes the in-memory
                // config at once; the flag is set only on an actual change.
                if (ChartConfigManager.getConfig().fqType != targetFqType) {
                    ChartConfigManager.getConfig().fqType = targetFqType
                    configChanged = true
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Not forced, so this only reaches the server after an earlier failed fetch; on success
        // the views are rebound to the saved config.
        ChartConfigManager.fetchRemoteConfig(forced = false) {
            bindConfigToViews(ChartConfigManager.getConfig())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onPause() {
        super.onPause()
        if (configChanged) {
            // Saving uploads the whole current config and posts the chart event. The flag is then
            // cleared so a later pause does not upload again.
            ChartConfigManager.saveChartConfig(ChartConfigManager.getConfig())
            configChanged = false
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // Rebinding here picks up config changes made while this screen was hidden.
        bindConfigToViews(ChartConfigManager.getConfig())
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun getSensorsTitle(): String = "K线设置页"

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChartSettingActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChartSettingActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChartSettingActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChartSettingActivity::class.java.name)
        super.onStop()
    }
}
