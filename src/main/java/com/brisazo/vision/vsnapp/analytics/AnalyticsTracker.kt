package com.brisazo.vision.vsnapp.analytics

import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * 神策埋点的统一入口：页面浏览走 AppPageView，其余事件（点击、曝光、停留心跳）都以
 * "页面标题 + 事件名 + 属性" 走 NativeAppClick，交给 TrackHelper 发出。
 */
object AnalyticsTracker {

    /** 页面标题 + 事件名 + 属性。 */
    @JvmStatic
    fun track(title: String, eventName: String, params: Map<out String?, Any?>? = null) {
        TrackHelper.trackNativeAppClick(title, eventName, params)
    }

    /** 只有页面标题和属性的事件是页面浏览。 */
    @JvmStatic
    fun track(title: String, params: Map<out String?, Any?>?) = trackPageView(title, params)

    @JvmStatic
    @JvmOverloads
    fun trackPageView(title: String, params: Map<out String?, Any?>? = null) {
        TrackHelper.trackAppPageView(title, params ?: HashMap())
    }
}
