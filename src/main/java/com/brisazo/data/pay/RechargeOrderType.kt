/*
 * Maps the strings "0" and "1" that Gson reads from JSON to order kinds.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class RechargeOrderType {
  @SerializedName("0") RECHARGE,//充值
  @SerializedName("1") REFUND//提现

}
