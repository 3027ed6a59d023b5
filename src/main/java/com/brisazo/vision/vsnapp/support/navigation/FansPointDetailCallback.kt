/*
 * Shows the login dialog on a FragmentActivity. After login finishes, it opens the fans point
 * detail screen for the stored id if the user is now logged in.
 */
package com.brisazo.vision.vsnapp.support.navigation

import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.common.fansClub.fansPoint.FansPointDetailActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class FansPointDetailCallback(private val fansPointId: String) : UuidCallback {
    override fun execute(activity: ShadowActivity, uuid: String) {
        if (activity is FragmentActivity) {
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            LoginFinishedLiveData.getInstance().observe(activity, object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    if (UserHelper.isLoginUser2()) {
                        activity.startActivity(FansPointDetailActivity.createIntent(activity, fansPointId))
                    }
                    // The task uuid is released on every login outcome, whether the user logged in
                    // or not.
                    activity.releaseTask(uuid)
                }
            })
        } else {
            // Without a FragmentActivity the login dialog cannot be shown, so the task is released
            // immediately.
            activity.releaseTask(uuid)
        }
    }
}
