/*
 * Runs the stored action on the stored activity when a login-finished event arrives, but only if
 * the user is logged in by then. Unlike the uuid callback, it shows no dialog and releases no
 * task.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.me.UserHelper

class WrapLoginNavigationObserver(private val action: (Activity) -> Unit, private val activity: Activity):LoginFinishedObserver() {
    override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
        if (UserHelper.isLoginUser2()) {
            action(activity)
        }
    }
}
