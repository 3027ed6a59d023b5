package com.brisazo.visionapp.router

import com.brisazo.router.annotation.Sender
import com.brisazo.router.core.Router

/**
 * Events the app broadcasts to the modules (quote, simulated trading, robo-advisor).
 */
interface AppBroadcast {

    @Sender
    fun sendEvent(state: String)

    @Sender
    fun sendLoginChanged(isLogin: Boolean)

    companion object {
        fun getModule(): AppBroadcast {
            // Router_AppBroadcast is no module: Router creates it as a service.
            return Router.getService(AppBroadcast::class.java)
        }
    }
}
