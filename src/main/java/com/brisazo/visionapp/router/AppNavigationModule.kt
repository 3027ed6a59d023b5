package com.brisazo.visionapp.router

import androidx.fragment.app.FragmentActivity
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.ConfigCallback
import com.brisazo.router.core.Router
import java.util.HashMap

/**
 * The app's pages the quote and camera modules open, through the "navigation_app" module.
 */
@Module
interface AppNavigationModule {

    /** Login first; the callback hears of a successful login. */
    @Import
    fun navigateTo(activity: FragmentActivity, callback: ConfigCallback?)

    /** A web page described by its params. */
    @Import
    fun navigateWithParams(activity: FragmentActivity, params: HashMap<String, Any?>)

    /** A jump url of the app's scheme. */
    @Import
    fun openUrl(activity: FragmentActivity, url: String?)

    /** The share dialog. */
    @Import
    fun navigateWithQuery(activity: FragmentActivity, params: Map<String, Any?>)

    /** The stock diagnosis page of a stock. */
    @Import
    fun navigateWithData(activity: FragmentActivity, stock: Any?)

    /** A topic of the square, by id and title. */
    @Import
    fun navigateForResult(activity: FragmentActivity, topicId: Int, title: String?)

    /** The search page. */
    @Import
    fun navigateBack(activity: FragmentActivity)

    /** An account opening page by its url. */
    @Import
    fun openWebPage(activity: FragmentActivity, url: String?)

    /** The trade page of a broker. */
    @Import
    fun openPage(activity: FragmentActivity, brokerId: String?)

    /** Publishes a point about a stock. */
    @Import
    fun navigateWithExtras(activity: FragmentActivity, params: HashMap<String, Any?>)

    /** A stock report. */
    @Import
    fun openDetail(activity: FragmentActivity, report: Any?)

    companion object {
        fun getModule(): AppNavigationModule {
            // Gets the AppNavigationModule instance from Router by its interface class.
            return Router.getModuleInstance(AppNavigationModule::class.java)
        }
    }
}
