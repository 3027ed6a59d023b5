/*
 * Holds one lazily created ConfigUtil whose constructor parses a fixed JSON string into a
 * ShareConfiguration with Gson. getConfiguration hands that parsed object to callers.
 */
package com.belromex.nativeshare.lib

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ConfigUtil {
    private var config: ShareConfiguration? = null

    init {
        setConfiguration("{\"wechat\":{\"appId\":\"YOUR_WECHAT_APP_ID\"}}")
    }

    companion object {
        private var instance: ConfigUtil? = null
        fun getInstance(): ConfigUtil {
            // The first call creates the instance without a lock. Because setConfiguration is
            // private, the configuration is set only by init.
            return instance ?: ConfigUtil().also {
                instance = it
            }
        }
    }

    private fun setConfiguration(jsonString: String) {
        config = NBSGsonInstrumentation.fromJson(Gson(), jsonString, ShareConfiguration::class.java)
    }

    fun getConfiguration(): ShareConfiguration? {
        return config
    }
}
