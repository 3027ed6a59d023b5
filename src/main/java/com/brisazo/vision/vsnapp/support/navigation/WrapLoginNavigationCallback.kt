/*
 * Runs a navigation action only after a login flow. execute shows the login dialog, then observes
 * LoginFinishedLiveData with the activity as lifecycle owner, and it reacts when a login-finished
 * event arrives.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class WrapLoginNavigationCallback(private val action: (Activity) -> Unit) : UuidCallback {

    override fun execute(activity: ShadowActivity, uuid: String) {
        LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
        LoginFinishedLiveData.getInstance().observe(activity, object : LoginFinishedObserver() {
            override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                // The action runs only if the user is logged in by then.
                if (UserHelper.isLoginUser2()) {
                    action(activity)
                }
                // The task is released on every login-finished event whether or not login
                // succeeded, so a cancelled login still frees it.
                activity.releaseTask(uuid)
            }
        })
    }
}
