/*
 * Keeps the chart settings for the current user in an in-memory map backed by shared preferences,
 * filled either from a server fetch or from user edits. getConfig reads through the map, falling
 * back first to stored JSON and then to the default. Both save paths go through persistConfig,
 * which updates the map, writes preferences, pushes the config into the chart model and posts a
 * ChartPlaceholder event. saveChartConfig also uploads the config. A failed fetch sets
 * needsRefresh so the next unforced fetchRemoteConfig call is not skipped.
 */
package com.brisazo.elderwand.quote.detail.setting

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.ChartConfig
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.getSharedPreference
import com.brisazo.visionapp.router.UserModule
import com.belromex.logutil.LogUtil
import com.belromex.stock.chart.ChartPlaceholder
import com.belromex.stock.chart.model.FQType
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
object ChartConfigManager {
    /**
     * Keyed by buildCacheKey, so each user name and the guest case hold their own config.
     */
    private val cache = mutableMapOf<String, ChartConfig>()

    // Set after a failed fetch so that the next fetch is not skipped.
    private var needsRefresh = false

    /**
     * Converts to the chart library's model. For example, fqType "KLINEB" or null becomes QFQ and
     * only "KLINE" becomes BFQ; any mainIndex other than "BOLL" becomes "MA".
     */
    private fun toModelConfig(source: ChartConfig): com.belromex.stock.chart.model.ChartConfig {
        return com.belromex.stock.chart.model.ChartConfig().apply {
            fqType = when (source.fqType) {
                "KLINE" -> FQType.BFQ
                else -> FQType.QFQ
            }
            mainIndex = when (source.mainIndex) {
                "BOLL" -> "BOLL"
                else -> "MA"
            }
            // An entry whose color Color.parseColor rejects becomes null in the list instead of
            // failing the whole conversion, and a null ma stays null.
            ma = source.ma?.map {
                try {
                    com.belromex.stock.chart.model.ChartConfig.MA(it.value, it.disabled, Color.parseColor(it.color))
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    null
                }
            }?.toList()
        }
    }

    fun getConfig(): ChartConfig {
        val cacheKey = buildCacheKey("ChartConfigs")
        // The default is cached but not written to preferences, so it is rebuilt after a restart
        // until a config is saved.
        if (cache[cacheKey] == null) {
            val loaded = loadLocalConfig(cacheKey, QuoteManager.getAppContext()) ?: getDefaultConfig()
            cache[cacheKey] = loaded
        }
        return cache[cacheKey]!!
    }

    fun getDefaultConfig(): ChartConfig = ChartConfig.buildDefault()

    fun fetchRemoteConfig(forced: Boolean, operation: (() -> Unit)? = null) {
        // Banned users never fetch. The user name is captured now, so a late reply is stored under
        // this user even if the session changes.
        if (UserModule.getModule().isBanned()) return
        val userName = UserModule.getModule().getUserName()
        if (forced || needsRefresh) {
            ServiceProvider.getStockService().queryOptionConfigs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChartConfigFetchCallback(
                        userName,
                        operation
                    )
                )
        }
    }

    fun saveChartConfig(config: ChartConfig) {
        persistConfig(QuoteManager.getAppContext(), config, null)
        uploadConfig(config)
    }

    fun saveConfig(context: Context, config: ChartConfig, userName: String?) {
        persistConfig(context, config, userName)
    }

    fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
    }

    fun applyChartConfig(config: ChartConfig) {
        com.belromex.stock.chart.model.ChartConfig.setChartConfig(toModelConfig(config))
    }

    /**
     * A non-blank userName wins, so "u1" gives "u1_ChartConfigs". Otherwise a banned user gets
     * "guest_ChartConfigs" and anyone else gets the current user name as prefix.
     */
    private fun buildCacheKey(baseName: String, userName: String? = null): String {
        return if (!userName.isNullOrBlank()) "$userName" + "_" + baseName
        else if (UserModule.getModule().isBanned()) "guest_" + baseName
        else "${UserModule.getModule().getUserName()}_" + baseName
    }

    private fun loadLocalConfig(cacheKey: String, context: Context): ChartConfig? {
        val raw = context.getSharedPreference(cacheKey, "")
        // Missing, blank or unparsable stored JSON all yield null, which getConfig replaces with
        // the default.
        return if (raw.isNullOrBlank()) null
        else try {
            NBSGsonInstrumentation.fromJson(Gson(), raw, ChartConfig::class.java)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            LogUtil.logErrorToFile(">>> getLocalCacheChartConfigs error: ${throwable.message}", true)
            null
        }
    }

    private fun persistConfig(context: Context, config: ChartConfig, userName: String? = null) {
        val cacheKey = buildCacheKey("ChartConfigs", userName)
        cache[cacheKey] = config
        val preferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences.edit().apply {
            // Stored with plain Gson, so all fields are kept, while the upload and the fetch carry
            // only fields marked with Expose.
            putString(cacheKey, NBSGsonInstrumentation.toJson(Gson(), config))
            apply()
        }
        // The chart model and listeners are updated after the map, so event handlers calling
        // getConfig see the new config.
        applyChartConfig(config)
        val eventBus = EventBus.getDefault()
        eventBus.post(ChartPlaceholder())
    }

    private fun uploadConfig(config: ChartConfig) {
        val body = HashMap<String, String>().apply {
            val content = NBSGsonInstrumentation.toJson(GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), config)
            this["configs"] = content
        }
        // Upload failures only show a toast; the local copy is already saved and needsRefresh is
        // not touched.
        ServiceProvider.getStockService().saveOptionConfigs(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChartConfigErrorCallback())
    }
}
