/*
 * Opens AccountRelevantActivity from whichever activity invokes it, so this singleton fits
 * anywhere a function taking an Activity is expected.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Intent
import com.brisazo.vision.vsnapp.me.setting.AccountRelevantActivity

internal object AccountRelevantAction : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        openAccountRelevant(activity)
    }
    
    private fun openAccountRelevant(activity: Activity) {
        activity.startActivity(Intent(activity, AccountRelevantActivity::class.java))
    }
}
