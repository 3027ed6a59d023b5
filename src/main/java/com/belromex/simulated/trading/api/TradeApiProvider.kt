package com.belromex.simulated.trading.api

import com.belromex.retrofit2.ApiFactory
import com.belromex.simulated.trading.urlconfig.ServiceType

/**
 * The services are asked of ApiFactory on every read, so a changed environment takes effect once
 * ApiFactory drops its services.
 */
object TradeApiProvider {

    val tradingApi: TradingApi
        get() = ApiFactory.getInstance().createService(ServiceType.SIMULATE_TRADING, TradingApi::class.java)

    val stockApi: StockApi
        get() = ApiFactory.getInstance().createService(ServiceType.SIMULATE_STOCK, StockApi::class.java)
}
