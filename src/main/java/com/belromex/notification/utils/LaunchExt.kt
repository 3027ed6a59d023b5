package com.belromex.notification.utils

import android.content.Context
import android.content.Intent
import com.belromex.notification.launch.LaunchDispatcher

/** Starts [intents] from this context as one back stack. */
fun Context.launchIntents(intents: Array<out Intent?>?): Boolean =
    intents != null && LaunchDispatcher.launchIntents(this, *intents)
