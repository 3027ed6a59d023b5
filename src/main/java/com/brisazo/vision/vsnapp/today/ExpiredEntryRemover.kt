/*
 * Runs as a plain function object: it reads TodayOverviewHelper's in-memory cache and deletes
 * matching keys from the given preferences only, leaving the cache itself unchanged.
 */
package com.brisazo.vision.vsnapp.today

import android.content.SharedPreferences
import androidx.core.content.edit

// Removes stored entries whose timestamp is older than 15 days
class ExpiredEntryRemover(private val preferences: SharedPreferences) : () -> Unit {
    override fun invoke() {
        // 15 days is 1,296,000,000 ms, and any entry stamped before now minus that is removed.
        val expire = System.currentTimeMillis() - 15L * 24 * 3600 * 1000
        with(TodayOverviewHelper.cache.iterator()) {
            forEach {
                if (it.value.timestamp < expire) {
                    preferences.edit {
                        remove(it.key)
                    }
                }
            }
        }
    }
}
