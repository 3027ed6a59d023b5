package com.brisazo.visionapp.router

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * Toasts, dialogs and daily tasks the quote module asks the app for, through the "app_action"
 * module.
 */
@Module
interface AppActionModule {

    @Import
    fun showToast(context: Context, text: String? = null, duration: Int = Toast.LENGTH_SHORT)

    @Import
    fun showErrorToast(context: Context, text: String? = null, duration: Int = Toast.LENGTH_SHORT)

    /** Stops the daily task of that name. */
    @Import
    fun showMessage(taskType: String)

    /** The quote page's advertisement, loaded for the fragment. */
    @Import
    fun observeState(fragment: Fragment): MutableLiveData<*>?

    @Import
    fun showToastRes(context: Context, res: Int?, duration: Int = Toast.LENGTH_SHORT)

    /** Subscribes to (or off) a stock picking module. */
    @Import
    fun launchPage(activity: FragmentActivity, id: Int, isSub: Boolean)

    @Import
    fun showDialog(activity: FragmentActivity, pageName: String, data: Any?, adPos: Int)

    /** Marks the daily task of that name as done. */
    @Import
    fun sendLog(taskType: String)

    /** Shows the guide of a page. */
    @Import
    fun requestPermissions(activity: FragmentActivity, type: String, location: IntArray)

    companion object {
        fun getModule(): AppActionModule {
            // Gets the AppActionModule instance from Router by its interface class.
            return Router.getModuleInstance(AppActionModule::class.java)
        }
    }
}
