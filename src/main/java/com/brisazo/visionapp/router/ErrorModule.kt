package com.brisazo.visionapp.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * Lets the app deal with the error codes of the quote module's HTTP results, through the "error"
 * module; the defaults answer when no provider is registered.
 */
@Module
abstract class ErrorModule {

    @Import
    open fun isRetryableError(code: Int): Boolean = false

    @Import
    open fun isIgnoredError(code: Int): Boolean = false

    companion object {
        fun getModule(): ErrorModule {
            return Router.getModuleInstance(ErrorModule::class.java)
        }
    }
}
