package com.brisazo.vision.vsnapp.circle.usercircle.tracking

import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * Sensors events of the "my circles" lists.
 */
object CircleTracker {
    /**
     * A circle of the list was opened.
     */
    fun trackCircleEvent(pageName: String, info: CircleInfo) {
        val params = HashMap<String?, Any?>()
        params["groupid"] = info.id
        params["groupname"] = info.title
        params["authorUserId"] = info.belongTo
        TrackHelper.trackNativeAppClick(pageName, "点击圈子", params)
    }
}
