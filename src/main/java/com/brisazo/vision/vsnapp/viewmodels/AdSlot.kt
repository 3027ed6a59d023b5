package com.brisazo.vision.vsnapp.viewmodels

/**
 * The pop-up ad positions; [code] is the castType the start-ad request sends for the position and
 * the adPos other modules pass to the app's router.
 */
enum class AdSlot(val code: Int) {
    HOME_AD(1),
    CATEGORY_AD(2),
    AUTHOR_HOME_AD(3),
    MINE_AD(4),
    HOT_AD(5),
    LIVE_HALL_AD(6),
    MARKET_AD(7),
    MINI_VIDEO_AD(8)
}
