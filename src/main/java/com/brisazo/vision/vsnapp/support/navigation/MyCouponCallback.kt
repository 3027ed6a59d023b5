/*
 * Shows the login dialog and registers a MyCouponLoginObserver bound to the activity's lifecycle.
 * Opening the coupon page and releasing the task are both left to that observer.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal object MyCouponCallback : UuidCallback {
    override fun execute(activity: ShadowActivity, uuid: String) {
        LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
        LoginFinishedLiveData.getInstance().observe(
            activity,
            MyCouponLoginObserver(activity, uuid)
        )
    }
}
