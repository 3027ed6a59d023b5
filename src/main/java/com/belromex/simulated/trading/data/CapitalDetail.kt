/*
 * Holds one capital snapshot for a trading account, along with its held positions. Every field is
 * nullable and defaults to null. The OrZero accessors turn a missing number into zero, so callers
 * can add or display the values without null checks.
 */
package com.belromex.simulated.trading.data

/**
- [totalValue] 总资产
- [totalProfit] 总收益
- [todayProfitRate] 今日收益率
- [todayProfit] 今日收益
- [totalCapital] 总金额
- [availCapital] 可用金额
- [freezeCapital] 冻结金额
* */
class CapitalDetail(
  val capitalId: String? = null,
  val totalCapital: Double? = null,
  val availCapital: Double? = null,
  val freezeCapital: Double? = null,
  val todayProfit: Double? = null,
  val todayProfitRate: Float? = null,
  val totalProfit: Double? = null,
  val totalValue: Double? = null,
  val holdList: List<HoldData>? = null,
) {
  fun availCapitalOrZero() = availCapital ?: 0.0

  fun freezeCapitalOrZero() = freezeCapital ?: 0.0

  fun todayProfitOrZero() = todayProfit ?: 0.0

  /**
   * The rate is a Float, so its fallback is 0f rather than 0.0, which keeps the return type Float.
   */
  fun todayProfitRateOrZero() = todayProfitRate ?: 0f

  fun totalCapitalOrZero() = totalCapital ?: 0.0

  fun totalProfitOrZero() = totalProfit ?: 0.0

  fun totalValueOrZero() = totalValue ?: 0.0
}
