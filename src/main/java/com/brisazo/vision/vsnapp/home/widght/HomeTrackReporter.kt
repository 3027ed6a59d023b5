/*
 * Reports home-page analytics for banners, quick navigation, anchors, stock pools, the
 * sign-in-free AI diagnosis entry and diagnosis buttons. Most methods build a map and go through
 * trackEvent. trackEvent lets EventTracker.fillHomeTrackParams add the shared home parameters,
 * then picks auto-tracking for "shown" events or a native click for taps. The stock-pool, button
 * and AI diagnosis methods call TrackHelper directly and send no HomeTrackParams.
 */
package com.brisazo.vision.vsnapp.home.widght

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.StockPool
import com.brisazo.data.main.ThemeParams
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.utils.EventTracker

object HomeTrackReporter {

    /**
     * The map is filled in place before sending, so a map passed by the caller is changed by this
     * call. isAutoTrack chooses between exposure tracking (true) and click tracking (false).
     */
    fun trackEvent(
        pageName: String,
        eventName: String,
        hashMap: HashMap<String, Any?> = HashMap(),
        isAutoTrack: Boolean = false,
        homeTrackParams: HomeTrackParams
    ) {
        EventTracker.fillHomeTrackParams(homeTrackParams, hashMap)
        if (isAutoTrack) {
            TrackHelper.trackAutoAppClick(pageName, eventName, hashMap)
        } else {
            TrackHelper.trackNativeAppClick(pageName, eventName, hashMap)
        }
    }

    fun trackAiDiagnoseShown(pageName: String) {
        TrackHelper.trackAutoAppClick(pageName, "ai诊股显示在屏幕上")
    }

    fun trackAnchorShown(pageName: String, homeTrackParams: HomeTrackParams, info: AnchorInfo?) {
        val hashMap = HashMap<String, Any?>()
        hashMap.put("authorUserId", info?.id)
        hashMap.put("authorname", info?.nickname)
        // componentTitle is read as a property here, while HomeComponentTracker calls
        // componentTitle() as a method.
        hashMap.put("componenttitle", homeTrackParams.componentTitle)
        hashMap.put("componenttype", "推荐播主")
        trackEvent(pageName, "播主显示在屏幕上", hashMap, true, homeTrackParams)
    }

    fun trackTopBannerShown(pageName: String, position: Int, banner: NLiveBanner, homeTrackParams: HomeTrackParams, params: ThemeParams?) {
        // Wrapping the result in a new HashMap means the puts below change only this copy, not the
        // map bannerToTrackingMap returned.
        val hashMap = HashMap<String, Any?>(bannerToTrackingMap(banner))
        hashMap.put("bannerposition", "topbanner")
        // position is zero-based and the sequence is one-based, so the first banner at position 0
        // is sent as 1.
        hashMap.put("bannersequence", position + 1)
        val uid = banner.uid
        // A null or blank uid falls back to banner.id. For example, a uid of "  " sends the id
        // instead.
        hashMap.put("bannerid", (if (uid == null || uid.isBlank()) banner.id else banner.uid))
        // When params is null, the string template produces "null_banners".
        hashMap.put("componentid", "${params?.id}_banners")
        hashMap.put("componenttype", "banner")
        trackEvent(pageName, "广告显示在屏幕上", hashMap, true, homeTrackParams)
    }

    /**
     * Unlike the shown event, the click event sends no componentid.
     */
    fun trackBannerClick(pageName: String, banner: NLiveBanner, position: Int, homeTrackParams: HomeTrackParams) {
        val hashMap = HashMap<String, Any?>(bannerToTrackingMap(banner))
        hashMap.put("bannerposition", "topbanner")
        hashMap.put("bannersequence", position + 1)
        val uid = banner.uid
        hashMap.put("bannerid", (if (uid == null || uid.isBlank()) banner.id else banner.uid))
        hashMap.put("componenttype", "banner")
        trackEvent(pageName, "banner点击", hashMap, false, homeTrackParams)
    }

    fun trackButtonClick(
        pageName: String,
        btnText: String,
        map: HashMap<String, Any?>? = null
    ) {
        // A supplied map is used and returned to TrackHelper as is; btnText only becomes the
        // suffix of the event name.
        val hashMap = map ?: HashMap()
        TrackHelper.trackNativeAppClick(pageName, "点击诊股_$btnText", hashMap)
    }

    fun trackNavigationClick(pageName: String, navigation: HomeNavigation, homeTrackParams: HomeTrackParams) {
        val hashMap = HashMap<String, Any?>()
        hashMap.put("navigationid", navigation.uid)
        hashMap.put("navigationname", navigation.title)
        hashMap.put("componenttype", "快速导航")
        trackEvent(pageName, "快速导航", hashMap, false, homeTrackParams)
    }

    fun trackStockPoolClick(
        pageName: String,
        imageId: String,
        map: HashMap<String, Any?>?
    ) {
            // "imgid" is written into the caller's map when one is given, so the caller sees this
            // key afterwards.
            val hashMap = map ?: HashMap()
            hashMap.put("imgid", imageId)
        TrackHelper.trackNativeAppClick(pageName, "点击股池", hashMap)
    }

    fun trackMoreStockPoolsClick(pageName: String) {
        TrackHelper.trackNativeAppClick(pageName, "点击更多股池", HashMap())
    }

    /**
     * banner may be null here, and it is passed to bannerToTrackingMap unchecked.
     */
    fun trackHeaderBannerClick(pageName: String, banner: NLiveBanner?, homeTrackParams: HomeTrackParams) {
        val hashMap = HashMap<String, Any?>(bannerToTrackingMap(banner))
        trackEvent(pageName, "点击头部广告", hashMap, false, homeTrackParams)
    }

    fun trackStockPoolShown(
        pageName: String,
        stockPool: StockPool,
        map: HashMap<String, Any?>? = null
    ) {
        // A supplied map is changed in place by the two puts below.
        val hashMap = map ?: HashMap()
        hashMap.put("stockPoolId", stockPool.uid)
        hashMap.put("componenttitle", stockPool.title)
        TrackHelper.trackAutoAppClick(pageName, "股池显示在屏幕上", hashMap)
    }


    fun trackHeaderBannerShown(pageName: String, banner: NLiveBanner?, homeTrackParams: HomeTrackParams) {
        val hashMap = HashMap<String, Any?>(bannerToTrackingMap(banner))
        trackEvent(pageName, "显示头部广告", hashMap, true, homeTrackParams)
    }
}
