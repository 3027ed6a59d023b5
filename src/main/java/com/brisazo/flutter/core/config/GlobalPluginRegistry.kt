package com.brisazo.flutter.core.config

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Plugins that every engine the app creates gets, after its generated and channel plugins.
 */
class GlobalPluginRegistry private constructor() {
    private val plugins = mutableListOf<FlutterPlugin>()

    fun getPlugins(): List<FlutterPlugin> = plugins

    companion object {
        private val instance = GlobalPluginRegistry()

        @JvmStatic
        fun getInstance(): GlobalPluginRegistry = instance
    }
}
