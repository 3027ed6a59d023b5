/*
 * Two payment kinds, which Gson maps from the JSON strings "free" and "chargeable".
 */
package com.brisazo.data.circle

import com.google.gson.annotations.SerializedName

enum class PayType(
  val value: String
) {
  @SerializedName("free")
  FREE("free"),

  @SerializedName("chargeable")
  CHARGEABLE("chargeable");
}
