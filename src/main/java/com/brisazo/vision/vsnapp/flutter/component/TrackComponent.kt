/*
 * Forwards tracking calls from Flutter to TrackHelper, choosing the helper method by eventType;
 * any other eventType is ignored.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent
import com.brisazo.vision.sensorsdata.TrackHelper

@ServiceFlutterComponent
abstract class TrackComponent {

    @OnMethodCall
    protected fun track(eventType: String, arguments: HashMap<String?, Any?>?) {
        // remove takes eventname and title out of the map so they are not passed on again as extra
        // properties. A null map gives empty strings for both, and AppPageView then receives a
        // fresh empty map.
        val eventName = arguments?.remove("eventname")?.toString() ?: ""
        val title = arguments?.remove("title")?.toString() ?: ""
        when (eventType) {
            "AutoAppClick" -> TrackHelper.trackAutoAppClick(title, eventName, arguments)
            "NativeAppClick" -> TrackHelper.trackNativeAppClick(title, eventName, arguments)
            "AppPageView" -> TrackHelper.trackAppPageView(title, arguments ?: HashMap())
        }
    }

}
