package com.belromex.simulated.trading.data

import com.google.gson.annotations.SerializedName

/**
 * 买卖委托类型
 *
 * 买卖委托方向数据对应
 *
 * @see EntrustData.buyOrSell
 * */
enum class EntrustBuyOrSell(val value: String) {

  /** 委托 买入 */
  @SerializedName("B") BUY("B"),

  /** 委托 卖出 */
  @SerializedName("S") SELL("S");
}
