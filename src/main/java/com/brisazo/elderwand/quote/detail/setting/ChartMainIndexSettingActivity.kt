/*
 * Lets the user pick one main chart index, "MA" or "BOLL", with two switches that behave like
 * radio buttons. The chosen name is written to mainIndex on the config from
 * ChartConfigManager.getConfig(), and the shared ChartSettingActivity.configChanged flag is raised
 * only on a real change. onPause saves and clears that flag. showConfig redraws the switches on
 * resume and when fetchRemoteConfig reports back.
 */
package com.brisazo.elderwand.quote.detail.setting

import com.brisazo.elderwand.quote.QActivityPresenter
import android.os.Bundle
import android.view.LayoutInflater
import com.brisazo.elderwand.httpprovider.data.ChartConfig
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.databinding.ActivityChartSettingMainIndexBinding

/**
 *
 * @Description: 主要图表指标设置页
 *
 */
class ChartMainIndexSettingActivity : QBaseActivity<QActivityPresenter<*>>() {

    private lateinit var binding: ActivityChartSettingMainIndexBinding

    /**
     * Checks the switch whose name matches mainIndex; any other string, such as an empty one,
     * leaves both switches unchecked.
     */
    private fun showConfig(config: ChartConfig) {
        binding.stvMaSwitch.setCbChecked(config.mainIndex == "MA")
        binding.stvBollSwitch.setCbChecked(config.mainIndex == "BOLL")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChartSettingMainIndexBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Sets the other switch to the opposite state. Only the switch being turned on writes
        // mainIndex, so turning MA off writes nothing here, and any change to "BOLL" comes from
        // the BOLL switch's own listener.
        binding.stvMaSwitch.setCheckBoxCheckedChangeListener { _, isChecked ->
            binding.stvBollSwitch.setCbChecked(!isChecked)
            if (isChecked) {
                if (ChartConfigManager.getConfig().mainIndex != "MA") {
                    ChartConfigManager.getConfig().mainIndex = "MA"
                    ChartSettingActivity.configChanged = true
                }
            }
        }
        binding.stvBollSwitch.setCheckBoxCheckedChangeListener { _, isChecked ->
            binding.stvMaSwitch.setCbChecked(!isChecked)
            if (isChecked) {
                if (ChartConfigManager.getConfig().mainIndex != "BOLL") {
                    ChartConfigManager.getConfig().mainIndex = "BOLL"
                    ChartSettingActivity.configChanged = true
                }
            }
        }
        ChartConfigManager.fetchRemoteConfig(false) { showConfig(ChartConfigManager.getConfig()) }
    }

    override fun onPause() {
        super.onPause()
        if (ChartSettingActivity.configChanged) {
            ChartConfigManager.saveChartConfig(ChartConfigManager.getConfig())
            ChartSettingActivity.configChanged = false
        }
    }

    override fun onResume() {
        super.onResume()
        showConfig(ChartConfigManager.getConfig())
    }
}
