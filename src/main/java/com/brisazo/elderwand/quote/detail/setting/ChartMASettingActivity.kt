/*
 * Lets the user edit five moving-average lines on the chart, each with an integer value and a
 * disabled flag, shown in the rows ma1Setting to ma5Setting. Each row's listener writes straight
 * into entry 0 to 4 of the ma list on the object ChartConfigManager.getConfig() returns. It raises
 * the shared ChartSettingActivity.configChanged flag only when a value actually changes.
 * showConfig pulls that config back into the rows on resume, after a reset and when
 * fetchRemoteConfig reports back. onPause saves the config only while the flag is set and then
 * clears it, so edits are stored when the user leaves the page.
 */
package com.brisazo.elderwand.quote.detail.setting

import com.brisazo.elderwand.quote.QActivityPresenter
import android.os.Bundle
import android.view.LayoutInflater
import com.brisazo.elderwand.httpprovider.data.ChartConfig
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.databinding.ActivityChartSettingMaBinding
import com.brisazo.elderwand.quote.widget.IndexNumberSetting
import com.brisazo.vision.ktx.onDebouncedClick

/**
 *
 * @Description:     MA 均线设置页
 *
 */
class ChartMASettingActivity : QBaseActivity<QActivityPresenter<*>>() {

    /**
     * Inflated in onCreate before anything else touches it; showConfig and every listener read it,
     * so it must be set first.
     */
    private lateinit var binding: ActivityChartSettingMaBinding

    /**
     * Pushes entries 0 to 4 of config.ma into the five rows, values first and then disabled flags;
     * an ma list with fewer than five entries throws IndexOutOfBoundsException here.
     */
    private fun showConfig(config: ChartConfig) {
        binding.ma1Setting.setValue(config.ma[0].value)
        binding.ma2Setting.setValue(config.ma[1].value)
        binding.ma3Setting.setValue(config.ma[2].value)
        binding.ma4Setting.setValue(config.ma[3].value)
        binding.ma5Setting.setValue(config.ma[4].value)
        binding.ma1Setting.disabled = config.ma[0].disabled
        binding.ma2Setting.disabled = config.ma[1].disabled
        binding.ma3Setting.disabled = config.ma[2].disabled
        binding.ma4Setting.disabled = config.ma[3].disabled
        binding.ma5Setting.disabled = config.ma[4].disabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChartSettingMaBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Reset swaps in the default ma list and marks the config dirty so the next onPause saves
        // it. It then redraws the rows from the config it just changed.
        binding.tvRecoverAction.onDebouncedClick {
            ChartConfigManager.getConfig().ma = ChartConfigManager.getDefaultConfig().ma
            ChartSettingActivity.configChanged = true
            showConfig(ChartConfigManager.getConfig())
        }

        // Every row listener follows the same pattern for its own index: compare, then write and
        // mark dirty only when different. For example, setting ma[0].value to 5 when it is already
        // 5 leaves configChanged alone and causes no save.
        binding.ma1Setting.setListener(object : IndexNumberSetting.Listener {
            override fun onDisabledChanged(disabled: Boolean) {
                ChartConfigManager.getConfig().ma[0].let {
                    if (it.disabled != disabled) {
                        it.disabled = disabled
                        ChartSettingActivity.configChanged = true

                    }
                }
            }

            override fun onValueChanged(value: Int) {
                ChartConfigManager.getConfig().ma[0].let {
                    if (it.value != value) {
                        it.value = value
                        ChartSettingActivity.configChanged = true
                    }
                }
            }
        })
        binding.ma2Setting.setListener(object : IndexNumberSetting.Listener {
            override fun onDisabledChanged(disabled: Boolean) {
                ChartConfigManager.getConfig().ma[1].let {
                    if (it.disabled != disabled) {
                        it.disabled = disabled
                        ChartSettingActivity.configChanged = true

                    }
                }
            }

            override fun onValueChanged(value: Int) {
                ChartConfigManager.getConfig().ma[1].let {
                    if (it.value != value) {
                        it.value = value
                        ChartSettingActivity.configChanged = true
                    }
                }
            }
        })
        binding.ma3Setting.setListener(object : IndexNumberSetting.Listener {
            override fun onDisabledChanged(disabled: Boolean) {
                ChartConfigManager.getConfig().ma[2].let {
                    if (it.disabled != disabled) {
                        it.disabled = disabled
                        ChartSettingActivity.configChanged = true

                    }
                }
            }

            override fun onValueChanged(value: Int) {
                ChartConfigManager.getConfig().ma[2].let {
                    if (it.value != value) {
                        it.value = value
                        ChartSettingActivity.configChanged = true
                    }
                }
            }
        })
        binding.ma4Setting.setListener(object : IndexNumberSetting.Listener {
            override fun onDisabledChanged(disabled: Boolean) {
                ChartConfigManager.getConfig().ma[3].let {
                    if (it.disabled != disabled) {
                        it.disabled = disabled
                        ChartSettingActivity.configChanged = true

                    }
                }
            }

            override fun onValueChanged(value: Int) {
                ChartConfigManager.getConfig().ma[3].let {
                    if (it.value != value) {
                        it.value = value
                        ChartSettingActivity.configChanged = true
                    }
                }
            }
        })
        binding.ma5Setting.setListener(object : IndexNumberSetting.Listener {
            override fun onDisabledChanged(disabled: Boolean) {
                ChartConfigManager.getConfig().ma[4].let {
                    if (it.disabled != disabled) {
                        it.disabled = disabled
                        ChartSettingActivity.configChanged = true

                    }
                }
            }

            override fun onValueChanged(value: Int) {
                ChartConfigManager.getConfig().ma[4].let {
                    if (it.value != value) {
                        it.value = value
                        ChartSettingActivity.configChanged = true
                    }
                }
            }
        })
        // The callback redraws the rows from getConfig() whenever the fetch reports back, on top
        // of the drawing done in onResume.
        ChartConfigManager.fetchRemoteConfig(false) { showConfig(ChartConfigManager.getConfig()) }
    }

    override fun onPause() {
        super.onPause()
        // Saves only when some page has set the dirty flag, and clears it after saving so a later
        // pause with no edits does not save again.
        if (ChartSettingActivity.configChanged) {
            ChartConfigManager.saveChartConfig(ChartConfigManager.getConfig())
            ChartSettingActivity.configChanged = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the current config each time the page comes to the foreground, so the rows
        // match the config even after another page has edited it.
        showConfig(ChartConfigManager.getConfig())
    }

}
