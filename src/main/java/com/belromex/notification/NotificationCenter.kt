/*
 * Every public entry point ends in the private start, which returns false for a null context or
 * array and otherwise forwards to the launch dispatcher and returns its result. The single-intent
 * forms wrap the intent in a one-element array. A null intent therefore becomes an array holding
 * only null, which the dispatcher drops before returning false.
 */
package com.belromex.notification

import android.content.Context
import android.content.Intent

/**
 * The app's one way to start what a navigation or a notification resolved to; every name here
 * hands the intents to [com.belromex.notification.launch.LaunchDispatcher].
 */
object NotificationCenter {

    private fun start(context: Context?, intents: Array<out Intent?>?): Boolean {
        if (context == null || intents == null) return false
        // True only when at least one non-null intent was handed to startActivity or
        // startActivities.
        return com.belromex.notification.launch.LaunchDispatcher.launchIntents(context, *intents)
    }

    @JvmStatic fun launchIntents(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
    @JvmStatic fun launch(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
    @JvmStatic fun launch(context: Context?, intent: Intent?) = start(context, arrayOf(intent))
    @JvmStatic fun dispatchLaunchIntents(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
    @JvmStatic fun startActivities(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
    @JvmStatic fun startActivity(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
    @JvmStatic fun startActivity(context: Context?, intent: Intent?) = start(context, arrayOf(intent))
    @JvmStatic fun startIntent(context: Context?, intent: Intent?) = start(context, arrayOf(intent))

    /** The same calls under the dispatcher's name. */
    class LaunchDispatcher {
        companion object {
            /**
             * Here, start with an array argument does not match the companion's own
             * start(Context?, Intent?), so it resolves to the outer private start.
             */
            fun launchIntents(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
            fun launch(context: Context?, intents: Array<out Intent?>?) = start(context, intents)
            fun start(context: Context?, intent: Intent?) = start(context, arrayOf(intent))
            fun startActivity(context: Context?, intent: Intent?) = start(context, arrayOf(intent))
            fun dispatch(context: Context?, intent: Intent?) = start(context, arrayOf(intent))
        }
    }
}
