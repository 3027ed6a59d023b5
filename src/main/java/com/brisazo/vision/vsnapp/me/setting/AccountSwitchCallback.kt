/*
 * Handles the boolean result of an account switch for the activity returned by view(), and does
 * nothing when that is null.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.follow.FollowTabState
import com.brisazo.vision.vsnapp.me.WeakBooleanCallback

internal class AccountSwitchCallback(activity: AccountRelevantActivity) : WeakBooleanCallback<AccountRelevantActivity>(activity) {
    override fun onStateChanged(loggedOut: Boolean) {
        view()?.apply {
            // Loading is hidden either way, but only a true result also updates setting
            // visibility, sends the logout event to SensorsData and hides the follow tab red dot.
            if (loggedOut) {
                hideLoading()
                updateSettingVisibility()
                SensorsDataHelper.instance.logout2(this)
                FollowTabState.hideRedDot()
            } else {
                hideLoading()
            }
        }
    }

}
