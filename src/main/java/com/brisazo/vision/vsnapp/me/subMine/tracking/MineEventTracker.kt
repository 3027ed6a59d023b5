/*
 * Sends Mine-page click events through TrackHelper under the caller's page title, adding the
 * current user's id for circle clicks.
 */
package com.brisazo.vision.vsnapp.me.subMine.tracking

import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.me.UserHelper

// Click events reported from the "Mine" page.
object MineEventTracker {

    /**
     * Both public methods report through this one wrapper.
     */
    private fun track(title: String, event: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(title, event, map)
    }

    fun trackCircleClick(title: String) {
        val map = HashMap<String, Any?>()
        // The user is read at click time, so the event carries whoever is signed in then.
        map["userId"] = UserHelper.getUser().userId
        track(title, "点击我的圈子", map)
    }

    fun trackSubscribeClick(title: String) {
        // The subscribe event carries no properties, only an empty map.
        track(title, "我的订阅", hashMapOf())
    }

}
