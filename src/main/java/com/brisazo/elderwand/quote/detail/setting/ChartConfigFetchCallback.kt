/*
 * Handles the reply to a chart config fetch. On success it clears the manager's refresh flag, then
 * parses non-blank JSON reading only exposed fields, checks it, saves it under the user name
 * captured when the fetch began, and runs the optional callback. An unsuccessful result or an API
 * error sets the flag, so the next unforced fetch goes out again.
 */
package com.brisazo.elderwand.quote.detail.setting

import com.google.gson.GsonBuilder
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.data.ChartConfig
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.belromex.logutil.LogUtil

@NBSInstrumented
internal class ChartConfigFetchCallback(private val userName: String?, private val callback: (() -> Unit)?) : ResultSubscriber<Result<String>>() {
    override fun onNext(response: Result<String>?) {
        if (response != null && response.isSuccess) {
            // The flag is cleared on any successful reply, even when the body is blank or later
            // fails to parse, so such replies do not cause a retry.
            ChartConfigManager.setNeedsRefresh(false)
            val rawJson = response.data
            if (!rawJson.isNullOrBlank()) {
                try {
                    val parsedConfig = NBSGsonInstrumentation.fromJson(
                        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(),
                        response.data,
                        ChartConfig::class.java
                    )
                    ChartConfig.checkChartConfig(parsedConfig)
                    ChartConfigManager.saveConfig(QuoteManager.getAppContext(), parsedConfig, userName)
                    // Runs only after the save, so the callback reads the new config from the
                    // manager's cache.
                    callback?.invoke()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    LogUtil.logError(">>> loadChartConfigFromServer error: ${throwable.message}")
                }
            }
        } else ChartConfigManager.setNeedsRefresh(true)
    }

    override fun onApiError(error: ApiException?) {
        super.onApiError(error)
        ChartConfigManager.setNeedsRefresh(true)
    }
}
