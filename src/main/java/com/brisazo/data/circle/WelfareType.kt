/*
 * Four welfare kinds, each mapped by Gson from a numeric string and carrying the same number in
 * value.
 */
package com.brisazo.data.circle

import com.google.gson.annotations.SerializedName

enum class WelfareType(val value: Int) {
  @SerializedName("1")
  JPKC(1),
  @SerializedName(value = "2")
  ZSZB(2),
  @SerializedName(value = "3")
  ZBZF(3),
  @SerializedName(value = "4")
  TWZQ(4);

  companion object {
    @JvmStatic
    fun fromValue(value: Int): WelfareType? {
      for (type in values()) {
        if (type.value == value) {
          return type
        }
      }
      return null
    }
  }
}
