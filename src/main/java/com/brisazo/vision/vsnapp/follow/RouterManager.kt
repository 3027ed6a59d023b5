package com.brisazo.vision.vsnapp.follow

import com.brisazo.router.core.Router
import com.brisazo.router.core.RouterConfig
import com.brisazo.router.core.load.LoadClass_App
import com.brisazo.router.core.load.LoadClass_Quotation
import com.brisazo.router.core.load.LoadClass_RoboAdvisor
import com.brisazo.router.core.load.LoadClass_Router
import com.brisazo.router.core.load.LoadClass_SimulatedTrade
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * Starts the module router at launch: the generated com.brisazo.router.core.load classes of the
 * app and of each module register the modules, broadcasts and app-init hooks, then the hooks run.
 */
object RouterManager {
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        Router.getInstance().init(VisionApplication.getInstance(), RouterConfig.Builder()
            .addClass(LoadClass_App::class.java)
            .addClass(LoadClass_Router::class.java)
            .addClass(LoadClass_Quotation::class.java)
            .addClass(LoadClass_RoboAdvisor::class.java)
            .addClass(LoadClass_SimulatedTrade::class.java)
            .build())
    }
}
