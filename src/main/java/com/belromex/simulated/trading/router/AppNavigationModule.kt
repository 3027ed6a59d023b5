/*
 * Declares the navigation actions taken through the router: opening a route, a scheme URL or a
 * parameter map, and starting login with an optional ConfigCallback. Each action needs a
 * FragmentActivity, and resolve() fetches the instance from Router.
 */
package com.belromex.simulated.trading.router

import androidx.fragment.app.FragmentActivity
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.ConfigCallback
import com.brisazo.router.core.Router

@Module
interface AppNavigationModule {
    companion object {
        fun resolve(): AppNavigationModule {
            return Router.getModuleInstance(AppNavigationModule::class.java)
        }
    }

    @Import
    fun openRoute(activity: FragmentActivity, route: Any)
    /**
     * 登录
     */
    @Import
    fun login(activity: FragmentActivity, callback: ConfigCallback? = null)

    @Import
    fun openSchemeUrl(activity: FragmentActivity, url: String?)

    @Import
    fun openWithParams(activity: FragmentActivity, params: Map<String, Any>)
}
