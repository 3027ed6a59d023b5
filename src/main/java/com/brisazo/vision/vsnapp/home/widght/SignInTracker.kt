/*
 * Sends sign-in analytics events tagged with whether today's sign-in is done. trackSignInStatus
 * builds the map and always sends it through trackEvent as a native click.
 */
package com.brisazo.vision.vsnapp.home.widght

import com.brisazo.data.user.CountInfo
import com.brisazo.vision.sensorsdata.TrackHelper

object SignInTracker {
    fun trackEvent(pageName: String, eventName: String, hashMap: HashMap<String, Any?>, isAutoTrack: Boolean) {
        if (isAutoTrack) {
            TrackHelper.trackAutoAppClick(pageName, eventName, hashMap)
        } else {
            TrackHelper.trackNativeAppClick(pageName, eventName, hashMap)
        }
    }

    fun trackSignInStatus(pageName: String, eventName: String, info: CountInfo?) {
        val hashMap = HashMap<String, Any?>()
        val todaySigned: Boolean? = info?.signInfo?.todaySigned
        // A null info, a null signInfo or a false value all give "未签到"; only true gives "已签到".
        hashMap["signstatus"] = when (todaySigned) {
            true -> "已签到"
            else -> "未签到"
        }
        trackEvent(pageName, eventName, hashMap, false)
    }
}
