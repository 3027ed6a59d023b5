/*
 * Mutable holder for an optional list of LiveGift, null until assigned.
 */
package com.brisazo.data.live

class GiftList {
    var data: List<LiveGift>? = null
}
