/*
 * Holds the single Configuration2 that initialize sets. Later calls to initialize are ignored, and
 * reading configuration before the first call throws.
 */
package com.brisazo.flutter.core

import android.os.Handler

/**
 * 配置管理
 */
object ConfigManager {

    val uiScheduler = Handler()

    lateinit var configuration: Configuration2

    private var initialized = false

    fun initialize(configuration2: Configuration2?) {
        if (initialized) return
        initialized = true
        configuration = configuration2 ?: Configuration2.Builder().build()
    }
}
