/*
 * Order request; orderPrice may be null, and orderType holds one of the codes below.
 */
package com.belromex.simulated.trading.data

class PlaceOrderParam(
    val buySell: String,
    val orderAmount: Long,
    val orderPrice: Double?,
    val orderType: String,
    val market: String,
    val code: String
)

/**
 * Order type codes: market and limit.
 */
const val ORDER_TYPE_MARKET = "M"
const val ORDER_TYPE_LIMIT = "R"
