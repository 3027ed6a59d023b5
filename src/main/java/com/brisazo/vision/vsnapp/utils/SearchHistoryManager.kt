package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.ref.WeakReference

@NBSInstrumented
object SearchHistoryManager {

    private const val KEY_SEARCH_HISTORY = "search_history"
    private const val KEY_HISTORY = "key_history"

    private var cache = WeakReference<ArrayList<String>>(null)

    fun addHistory(context: Context, value: String) {
        val history = getHistory(context) as MutableList? ?: mutableListOf()
        if (history.contains(value)) {
            history.remove(value)
        }
        if (history.size > 9) {
            history.removeAt(history.size - 1)
        }
        history.add(0, value)
        saveHistory(context, history)
    }

    fun getHistory(context: Context): List<String> {
        var value = cache.get()
        if (value == null) {
            val json = PreferenceUtils.instance.getString(context, (KEY_SEARCH_HISTORY), KEY_HISTORY, "")
            value = NBSGsonInstrumentation.fromJson<ArrayList<String>>(Gson(), json, SearchHistoryLoadType().type)
            cache = WeakReference(value)
        }
        return value ?: arrayListOf()
    }

    fun clearHistory(context: Context) {
        cache = WeakReference(null)
        PreferenceUtils.instance.getEditor(context, KEY_SEARCH_HISTORY).putString(KEY_HISTORY, "").commit()
    }

    private fun saveHistory(context: Context, value: List<String>) {
        if (cache.get() == null) {
            @Suppress("UNCHECKED_CAST")
            cache = WeakReference(value as ArrayList<String>)
        }
        PreferenceUtils.instance.getEditor(context, KEY_SEARCH_HISTORY)
            .putString(KEY_HISTORY, NBSGsonInstrumentation.toJson(Gson(), value, SearchHistorySaveType().type))
            .commit()
    }
}
