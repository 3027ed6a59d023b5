/*
 * Nullable data holder for a financial school entry, with two string constants the type field may
 * hold.
 */
package com.brisazo.data.topic

class FinancialSchool(
    val jumpUrl: String? = null,
    val power: Boolean? = null,
    val imageUrl: String? = null,
    val type: String? = null,
    val isLive: Boolean? = null
) {
    companion object {
        const val TYPE_ZHEN_ZHI_ZHUO_JIAN = "真芝灼见"
        const val TYPE_ZHI_WU_BU_YAN = "芝无不言"
    }
}
