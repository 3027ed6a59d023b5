package com.belromex.notification

import android.content.Context
import android.content.Intent

/** Handles the intent of a tapped notification. */
interface IntentCallback {
    fun onReceive(context: Context, intent: Intent)
}
