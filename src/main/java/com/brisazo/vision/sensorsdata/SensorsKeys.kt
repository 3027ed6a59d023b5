/*
 * Constant property keys and event names shared by the event builder and the track helpers.
 */
package com.brisazo.vision.sensorsdata

object SensorsKeys {
    val titleKey = "title"
    val eventNameKey = "eventname"

    object EventNames{
        val nativeAppClick = "NativeAppClick"
        val appPageView = "AppPageView"
        val autoAppClick = "AutoAppClick"
    }
}
