/*
 * Lists the two gift kinds, each paired with its type string.
 */
package com.brisazo.vision.vsnapp.live.gift

enum class GiftType(type: String) {
    FREE("free"),//免费
    CHARGEABLE("chargeable")//付费
}
