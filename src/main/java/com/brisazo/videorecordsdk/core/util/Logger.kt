package com.brisazo.videorecordsdk.core.util

import android.util.Log

/**
 * The recorder's log, under one tag.
 */
object Logger {
    private const val TAG = "VideoRecordSdk"

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
