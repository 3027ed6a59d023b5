package com.brisazo.visionapp.router

import androidx.fragment.app.Fragment
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * The app's fragments the quote pages show in their tabs, through the "app_fragment" module.
 */
@Module
interface FragmentModule {

    /** A web page. */
    @Import
    fun createFragment(url: String, flag: Boolean): Fragment?

    /** The videos of a stock. */
    @Import
    fun createFragmentFromData(stock: Any?): Fragment?

    /** The news or reports of a tab. */
    @Import
    fun createFragmentByUrl(id: String): Fragment?

    /** A news list. */
    @Import
    fun createFragmentWithParams(param: String, condition: String): Fragment?

    companion object {
        fun getModule(): FragmentModule {
            return Router.getModuleInstance(FragmentModule::class.java)
        }
    }
}
