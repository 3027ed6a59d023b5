/*
 * Exposes a fixed count of 500 through a Java-static getter.
 */
package com.belromex.logservice.config

object LogConfig {
    private val maxLogCount = 500
    @JvmStatic
    fun getMaxLogCount(): Int = maxLogCount
}
