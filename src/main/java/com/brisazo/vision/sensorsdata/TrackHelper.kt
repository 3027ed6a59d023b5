/*
 * Tracking shortcuts: each one builds an event with a fixed name, sets a title, an optional custom
 * event name and extra properties, then tracks it.
 */
package com.brisazo.vision.sensorsdata

object TrackHelper{
    /**
     * Android 端点击事件的统计
     */
    @JvmStatic
    fun trackAutoAppClick(title: String, eventName: String, m: Map<out String?, Any?>? = null) {
        // setTitle always creates the properties object, so these events are sent whenever the
        // helper is enabled.
        SensorsDataHelper.EventBuilder(SensorsKeys.EventNames.autoAppClick)
            .setTitle(title)
            .setEventName(eventName)
            .putAll(m)
            .track()
    }

    /**
     * 原生点击事件的统计
     */
    @JvmStatic
    fun trackNativeAppClick(title: String, eventName: String, m: Map<out String?, Any?>? = null) {
        SensorsDataHelper.EventBuilder(SensorsKeys.EventNames.nativeAppClick)
            .setTitle(title)
            .setEventName(eventName)
            .putAll(m)
            .track()

    }


    @JvmStatic
    fun trackAppPageView(
        title: String,
        m: Map<out String?, Any?> = HashMap(),
    ) {
        SensorsDataHelper.EventBuilder(SensorsKeys.EventNames.appPageView)
            .setTitle(title)
            .putAll(m)
            .track()
    }

}
