/*
 * Sends settings-page click events to analytics through TrackHelper.trackNativeAppClick, each with
 * the caller's page title, a fixed event name and a property map. The five switch methods put an
 * on or off label under setresult. The phone method puts a change or bind label under phonestatus,
 * and the push-switch tap sends an empty map.
 */
package com.brisazo.vision.vsnapp.me.setting.tracking

import com.brisazo.vision.sensorsdata.TrackHelper
import java.util.HashMap

object NotifySettingTracker {

    /**
     * Every event in this object goes through this one method, so changing how events are sent
     * only needs a change here.
     */
    private fun track(title: String, eventName: String, map: HashMap<String, Any>) {
        TrackHelper.trackNativeAppClick(title, eventName, map)
    }

    fun trackPhoneBind(title: String, isChanged: Boolean) {
        // isChanged true gives the change-phone label, and false gives the bind-phone label.
        val result = if (isChanged) "更换手机" else "绑定手机"
        val map = HashMap<String, Any>()
        map["phonestatus"] = result
        track(title, "手机号", map)
    }

    fun trackPushSwitchTap(title: String) {
        val map = HashMap<String, Any>()
        track(title, "点击播主推送开关", map)
    }

    fun trackArticlePush(title: String, isOn: Boolean) {
        val result = if (isOn) "开启" else "关闭"
        val map = HashMap<String, Any>()
        map["setresult"] = result
        track(title, "文章推送", map)
    }

    fun trackLivePush(title: String, isOn: Boolean) {
        val result = if (isOn) "开启" else "关闭"
        val map = HashMap<String, Any>()
        map["setresult"] = result
        track(title, "直播推送", map)
    }

    fun trackVideoUpdatePush(title: String, isOn: Boolean) {
        val result = if (isOn) "开启" else "关闭"
        val map = HashMap<String, Any>()
        map["setresult"] = result
        track(title, "视频更新推送", map)
    }

    fun trackFollowPush(title: String, isOn: Boolean) {
        val result = if (isOn) "开启" else "关闭"
        val map = HashMap<String, Any>()
        map["setresult"] = result
        track(title, "接收关注推送", map)
    }

    fun trackInteractionRemind(title: String, isOn: Boolean) {
        val result = if (isOn) "开启" else "关闭"
        val map = HashMap<String, Any>()
        map["setresult"] = result
        track(title, "接收互动提醒", map)
    }

}
