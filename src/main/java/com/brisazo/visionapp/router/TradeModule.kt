package com.brisazo.visionapp.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * The trade jump urls the app keeps, through the "trade" module.
 */
@Module
interface TradeModule {

    /** The account opening url. */
    @Import
    fun getAccountId(): String?

    /** The trade url. */
    @Import
    fun getBrokerId(): String?

    /** The Hong Kong and US account opening url. */
    @Import
    fun getTradeToken(): String?

    companion object {
        fun getModule(): TradeModule {
            return Router.getModuleInstance(TradeModule::class.java)
        }
    }
}
