/*
 * Promotion setting that counts as valid only when promotion holds non-blank text.
 */
package com.brisazo.data

class DeviceChannelConfig(
    val promotion: String? = null,
    val promotionTime: Long? = null
) {

    fun isValid() = !promotion.isNullOrBlank()
}
