/*
 * Writes skin messages to the error log when either private flag is on.
 */
@file:JvmName("SkinLog")

package com.belromex.skin.util

import android.util.Log

private var mIsDebug = false
private var mIsTraced = false

/**
 * Common logging
 */
fun log(msg: String) {
    if (mIsDebug || mIsTraced) {
        Log.e("DynamicResource", msg)
    }
}
