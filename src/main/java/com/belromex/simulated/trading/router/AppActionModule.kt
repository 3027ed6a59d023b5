/*
 * Declares the toast actions this package takes from elsewhere through the router. resolve() asks
 * Router for an instance of the interface, and the @Import methods accept an optional message and
 * duration.
 */
package com.belromex.simulated.trading.router

import android.content.Context
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

@Module
interface AppActionModule {
    companion object {
        fun resolve(): AppActionModule {
            return Router.getModuleInstance(AppActionModule::class.java)
        }
    }

    /**
     * 提示
     */
    @Import
    fun showToast(context: Context,message: String? = null, duration: Int = 0)

    /**
     * 错误提示
     */
    @Import
    fun showErrorToast(context: Context,message: String? = null, duration: Int = 0)
}
