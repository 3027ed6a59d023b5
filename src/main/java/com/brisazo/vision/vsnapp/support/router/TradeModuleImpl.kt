/*
 * Serves trade-related values to router callers straight from AppConfigPrefs. Account, user id and
 * session are read from the gStock open-account, AU open-account and trade jump-URL prefs
 * respectively.
 */
package com.brisazo.vision.vsnapp.support.router

import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs

/**
 * 用于获取交易所需的成员
 */
@Module
open class TradeModuleImpl {
    @Export
    fun getTradeAccount(): String? {
        return AppConfigPrefs.gStockOpenAccountJumpUrl
    }

    @Export
    fun getTradeUserId(): String? {
        return AppConfigPrefs.auOpenAccountJumpUrl
    }

    @Export
    fun getTradeSession(): String? {
        return AppConfigPrefs.tradeJumpUrl
    }
}
