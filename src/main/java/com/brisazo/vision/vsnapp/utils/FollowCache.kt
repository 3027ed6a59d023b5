/*
 * Keeps a millisecond timestamp per author id and decides from it whether a follow tip should
 * show, storing the map as JSON in shared preferences. The map is read once, lazily, on first
 * access. Callers change followMap directly, and the changes last only once saveFollowMap is
 * called.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.TimeFormatter

@NBSInstrumented
object FollowCache {

    /**
     * An unknown author always gets true. For a known one, it is true only when the stored time
     * and the current time format to different dates, so the tip stays hidden while both format
     * alike. A null value counts as 0.
     */
    fun shouldShowFollowTip(authorId: String): Boolean {
        return if (followMap.containsKey(authorId)) {
            val followTime = followMap.get(authorId) ?: 0
            TimeFormatter.formatDate(followTime) != TimeFormatter.formatDate(System.currentTimeMillis())
        } else {
            true
        }
    }

    /**
     * Read from the "pref_key_show_follow" string. An empty string or a JSON parse failure leaves
     * an empty map, so unreadable stored data quietly starts the cache over.
     */
    val followMap: HashMap<String, Long> by lazy {
        var cacheMap = HashMap<String, Long>()
        val shareCache = VisionApplication.getInstance().getPref("pref_key_show_follow", "", "pref_file_show_follow")
        if (shareCache.isNotEmpty()) {
            try {
                cacheMap = NBSGsonInstrumentation.fromJson(Gson(), shareCache, object : TypeToken<HashMap<String, Long>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return@lazy cacheMap
    }

    /**
     * Writes the whole map with commit(), which is synchronous. The file and key must match the
     * ones the lazy loader reads.
     */
    fun saveFollowMap() {
        val json = NBSGsonInstrumentation.toJson(Gson(), followMap)
        val editor = VisionApplication.getInstance().getSharedPreferences("pref_file_show_follow", Context.MODE_PRIVATE).edit()
        editor.putString("pref_key_show_follow", json)
        editor.commit()
    }
}
