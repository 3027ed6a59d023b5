/*
 * Maps JSON ALL, ALBUM or QUANZI to which content a template targets.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class TemplateType {
  @SerializedName("ALL")ALL,
  @SerializedName("ALBUM")ALBUM,
  @SerializedName("QUANZI")QUANZI
}
