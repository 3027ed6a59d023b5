/*
 * Remembers, per id, the latest time an item was marked shown, both in memory and as JSON in a
 * private preferences file. load fills the cache once, treating every stored value as a JSON
 * string, then hands expired entries to a background remover. needsShow calls load itself, while
 * markShown writes to the cache and the file without loading first.
 */
package com.brisazo.vision.vsnapp.today

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.vsnapp.VisionApplication
import org.joda.time.DateTime

object TodayOverviewHelper {

    private var loaded = false
    internal val cache = mutableMapOf<String, TodayEventStamp>()

    fun load() {
        if (loaded) return
        loaded = true
        val sharedPreferences = VisionApplication.getInstance()
                .getSharedPreferences("TodayStockOverviewHelper", Context.MODE_PRIVATE)
        val gson = Gson()
        with(sharedPreferences.all.iterator()) {
            forEach {
                cache[it.key] = gson.fromJson(it.value as String, TodayEventStamp::class.java)
            }
        }

        ThreadUtils.execute(ExpiredEntryRemover(sharedPreferences))
    }

    fun needsShow(id: String, dateTime: DateTime): Boolean {
        load()

        if (dateTime < DateTime.now().withTimeAtStartOfDay()) return false

        // After markShown(id, t), needsShow(id, t) is false and needsShow(id, t plus 1 ms) is
        // true, and an unknown id is always true.
        return cache[id]?.let { it.timestamp < dateTime.millis } ?: true
    }

    fun markShown(id: String, dateTime: DateTime) {
        val stamp = TodayEventStamp(id, dateTime.millis)
        cache[id] = stamp

        val sharedPreferences = VisionApplication.getInstance()
                .getSharedPreferences("TodayStockOverviewHelper", Context.MODE_PRIVATE)
        sharedPreferences.edit {
            putString(id, Gson().toJson(stamp))
        }
    }
}
