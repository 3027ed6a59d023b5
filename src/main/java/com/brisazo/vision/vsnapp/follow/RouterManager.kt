package com.brisazo.vision.vsnapp.follow

import com.brisazo.router.core.Router
import com.brisazo.router.core.RouterConfig
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * Starts the module router at launch: its generated com.brisazo.router.core.load classes register
 * the modules, broadcasts and app-init hooks (an empty config makes the router find them in the
 * APK), then the hooks run.
 */
object RouterManager {
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        Router.getInstance().init(VisionApplication.getAppContext(), RouterConfig.Builder().build())
    }
}
