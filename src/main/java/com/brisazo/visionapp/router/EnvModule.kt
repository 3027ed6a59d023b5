package com.brisazo.visionapp.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * The app's environment, through the "env" module; the defaults answer when no provider is
 * registered.
 */
@Module
abstract class EnvModule {

    @Import
    open fun getEnvVersion(): String? = ""

    @Import
    open fun isMockEnabled(): Boolean = false

    companion object {
        fun getModule(): EnvModule {
            return Router.getModuleInstance(EnvModule::class.java)
        }
    }
}
