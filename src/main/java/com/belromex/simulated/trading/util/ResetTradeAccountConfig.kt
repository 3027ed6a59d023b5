/*
 * Shows the reset option when the online value is missing or blank; otherwise only a
 * case-insensitive "true" shows it.
 */
package com.belromex.simulated.trading.util

import android.content.Context
import com.belromex.onlineconfig.OnlineConfig

object ResetTradeAccountConfig {
    fun shouldShowResetAccount(context: Context): Boolean {
        val config = OnlineConfig.getInstance().getConfig(context, "is_show_reset_trade_account")
        return if (config.isNullOrBlank()) {
            return true
        } else java.lang.Boolean.parseBoolean(config)
    }

}
