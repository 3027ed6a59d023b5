/*
 * Holds one analytics event, with its name and an optional JSON property set, in a form that can
 * be printed for logging.
 */
package com.brisazo.vision.sensorsdata

import org.json.JSONObject

class EventData2 {
    var eventName: String = ""
    var properties: JSONObject? = null

    override fun toString(): String {
        return "{\"eventName\": $eventName, \n" +
                " \"properties\": $properties}"
    }
}
