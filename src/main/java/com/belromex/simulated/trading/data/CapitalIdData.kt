package com.belromex.simulated.trading.data

/**
 * 游戏资产 capitalId 数据
 *
 * @param capitalId 比赛内唯一的id值
 * @param gameNo 比赛唯一id值
 */
class CapitalIdData(val gameNo: String? = null, val capitalId: String? = null)
