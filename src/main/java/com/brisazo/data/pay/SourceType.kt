/*
 * Lists source names whose JSON string and value property both equal the constant's name.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

public enum class SourceType constructor(var value: String) {
  @SerializedName("VISION") VISION("VISION"),
  @SerializedName("XINHUA") XINHUA("XINHUA"),
  @SerializedName("CAISHANG") CAISHANG("CAISHANG"),
}
