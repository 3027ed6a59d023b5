package com.belromex.notification.util

import android.content.Context
import android.content.Intent
import com.belromex.notification.launch.LaunchDispatcher

/** Starts [intents] from [context] as one back stack. */
fun launchIntents(context: Context, vararg intents: Intent?): Boolean =
    LaunchDispatcher.launchIntents(context, *intents)
