/*
 * Declares a showToast action whose implementation comes from the router at runtime through
 * getModule. errMsg may be null, and the duration defaults to a short toast.
 */
package com.brisazo.roboadvisor.router

import android.content.Context
import android.widget.Toast
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

@Module
interface AppActionModule {

    @Import
    fun showToast(target: Context, errMsg: String? = null, duration: Int = Toast.LENGTH_SHORT)

    companion object {
        fun getModule(): AppActionModule {
            return Router.getModuleInstance(AppActionModule::class.java)
        }
    }
}
