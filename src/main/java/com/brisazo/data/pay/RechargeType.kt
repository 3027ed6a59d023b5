/*
 * Maps the strings "0" to "4" that Gson reads from JSON to recharge kinds; RechargeOrder checks
 * for BACK_RECHARGE.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class RechargeType {
  @SerializedName("0") RECHARGE,//充值
  @SerializedName("1") CONSUME_RECHARGE,//消费充值
  @SerializedName("2") BACK_RECHARGE,//退款充值
  @SerializedName("3") PLATFORM_GIVING,//平台赠送
  @SerializedName("4") ACTIVITY_GIVING//活动赠送

}
