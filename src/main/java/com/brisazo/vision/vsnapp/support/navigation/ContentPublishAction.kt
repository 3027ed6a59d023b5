/*
 * Shows publish options for a target only when the user is logged in and the account's
 * showAuthorCenter is true. A logged-out user is first shown the login dialog. The same check then
 * runs again once login finishes.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.event.TargetData
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.helper.PublishOptionHelper

internal class ContentPublishAction(private val targetData: TargetData) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        checkAndPublish(activity)
    }
    
    private fun checkAndPublish(activity: Activity) {
        if (UserHelper.isLoginUser2()) {
            if (UserHelper.getUser().showAuthorCenter == true) {
                PublishOptionHelper().showOptions(activity, targetData)
            }
        } else if (activity is FragmentActivity) {
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            // The observer is bound to the activity's lifecycle. It checks login state and
            // showAuthorCenter again rather than reading loginMessage.
            LoginFinishedLiveData.getInstance().observe(activity, object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    if (UserHelper.isLoginUser2() && UserHelper.getUser().showAuthorCenter == true) {
                        PublishOptionHelper().showOptions(activity, targetData)
                    }
                }
            })
        }
    }
}
