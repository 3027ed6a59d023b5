/*
 * Forwards debug and error messages, with an optional throwable, to Android's Log. Every message
 * is dropped while disabled; enabled starts true until setEnabled changes it.
 */
package com.belromex.audio.lib

import android.util.Log

object Logger {
    private var enabled: Boolean = true
    fun debug(tag: String, msg: String) {
        if (!enabled) return
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (!enabled) return
        Log.e(tag, msg)
    }

    fun logException(tag: String, s: String?, error: Throwable) {
        if (!enabled) return
        Log.e(tag, s, error)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
