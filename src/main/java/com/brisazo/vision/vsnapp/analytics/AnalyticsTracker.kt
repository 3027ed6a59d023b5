package com.brisazo.vision.vsnapp.analytics

import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * 神策埋点的统一入口：页面浏览走 AppPageView，其余事件（点击、曝光、停留心跳）都以
 * "页面标题 + 事件名 + 属性" 走 NativeAppClick，交给 TrackHelper 发出。
 * The many method names are the names the screens of the several app versions call it by; they
 * all end in one of the two sends below.
 */
object AnalyticsTracker {

    // the name Kotlin callers reach the tracker by
    val instance: AnalyticsTracker get() = this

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
        val properties = HashMap<String?, Any?>()
        params?.let { properties.putAll(it) }
        TrackHelper.trackAppPageView(title, properties)
    }

    @JvmStatic
    @JvmOverloads
    fun trackPage(title: String, params: Map<out String?, Any?>? = null) = trackPageView(title, params)

    @JvmStatic
    fun trackPageShow(title: String, params: Map<out String?, Any?>?) = trackPageView(title, params)

    @JvmStatic
    fun trackPageEvent(title: String, params: Map<out String?, Any?>?) = trackPageView(title, params)

    @JvmStatic
    fun reportExpose(title: String, params: Map<out String?, Any?>?) = trackPageView(title, params)

    @JvmStatic
    fun trackEvent(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    /** 网页回传的事件：标题即事件，属性原样带上。 */
    @JvmStatic
    fun trackEvent(title: String, params: Map<out String?, Any?>?) = trackPageView(title, params)

    @JvmStatic
    fun trackEventWithParams(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun trackClick(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun trackClickEvent(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun trackItemClick(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun reportClick(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun reportEvent(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun enterEvent(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    /** 曝光：某块内容出现在屏幕上。 */
    @JvmStatic
    fun trackExposure(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun trackShow(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    /** 页面可见期间定时上报的停留心跳。 */
    @JvmStatic
    fun trackHeartbeat(title: String, eventName: String, params: Map<out String?, Any?>?) =
        track(title, eventName, params)

    @JvmStatic
    fun reportHeartBeat(title: String, eventName: String, params: Map<out String?, Any?>?) =
        trackHeartbeat(title, eventName, params)

    @JvmStatic
    fun trackStay(title: String, eventName: String, params: Map<out String?, Any?>?) =
        trackHeartbeat(title, eventName, params)

    @JvmStatic
    fun trackDuration(title: String, eventName: String, params: Map<out String?, Any?>?) =
        trackHeartbeat(title, eventName, params)

    @JvmStatic
    fun trackInterval(title: String, eventName: String, params: Map<out String?, Any?>?) =
        trackHeartbeat(title, eventName, params)
}
