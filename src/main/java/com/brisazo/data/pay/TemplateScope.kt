/*
 * Maps JSON ALL or SPECIFIC to how widely a template applies.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class TemplateScope {
  @SerializedName("ALL")ALL,
  @SerializedName("SPECIFIC")SPECIFIC
}
