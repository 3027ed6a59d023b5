/*
 * Declares navigation actions that take a FragmentActivity plus an object, a parameter map, or a
 * nullable object for navigateOrFinish. getModule asks the router for the instance that implements
 * them.
 */
package com.brisazo.roboadvisor.router

import androidx.fragment.app.FragmentActivity
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router
import java.util.HashMap

@Module
interface AppNavigationModule {

    @Import
    fun navigate(activity: FragmentActivity, obj: Any)

    @Import
    fun navigateWithParams(activity: FragmentActivity, params:HashMap<String,Any?>)

    @Import
    fun navigateOrFinish(activity: FragmentActivity,obj: Any?)

    companion object {
        fun getModule(): AppNavigationModule {
            return Router.getModuleInstance(AppNavigationModule::class.java)
        }
    }
}
