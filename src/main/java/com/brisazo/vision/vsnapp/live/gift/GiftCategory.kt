package com.brisazo.vision.vsnapp.live.gift

/**
 * Normal gifts versus fan-club gifts.
 */
enum class GiftCategory {
    NORMAL,//普通礼物
    FANS//粉丝礼物
}
