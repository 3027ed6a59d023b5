/*
 * Gives Gson the generic Map<String, Any> type, so a JSON object parses into a string-keyed map.
 */
package com.brisazo.vision.vsnapp.openinstall

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>() {
}
