/*
 * Opens the order list on a tab chosen by the message's index param. Failures are printed and
 * swallowed.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.brisazo.vision.vsnapp.startup.AppRouter

internal class WalletTabAction(private val message: JumpMessage) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        openWalletTab(activity)
    }
    
    private fun openWalletTab(activity: Activity) {
        try {
            val index = message.param["index"]
            // For example, index "recharge" gives key_recharge, while a missing or unknown index
            // falls back to key_consume.
            val tabKey = when (index) {
                "recharge" -> "key_recharge"
                "appraise" -> "key_appraise"
                else -> "key_consume"
            }
            AppRouter.openOrderList(activity, tabKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
