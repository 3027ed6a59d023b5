package com.belromex.simulated.trading.event

import com.belromex.appframework.INoproguard

/**
 * 模拟交易相关事件
 */
class SimulateTradeEvent(val type: String, val data : String?) : INoproguard
