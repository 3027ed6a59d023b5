/*
 * Names each page or dialog that shows agreements, serving as the keys of the records
 * PrivacyToServerReporter sends.
 */
package com.brisazo.vision.vsnapp.support.helper

enum class PrivacyPageType {
    HOME,
    LOGIN,
    RECHARGE_FULL,
    RECHARGE_HALF,
    ORDER_ENSURE,
    ORDER_ENSURE_CIRCLE,//学习班订单
    CIRCLE_PAID_DYNAMIC,
    CIRCLE_RISK_TIPS,
    PAID_LIVE_RISK_TIPS,
    SERIES_LIVE_RISK_TIPS,
    CIRCLE_LIVE_RISK_TIPS,
    SPLASH,
}
