/*
 * Starts the Tingyun monitoring agent and passes it crash context and the user id. Each call does
 * nothing when its enabled flag is false.
 */
package com.brisazo.vision.tingyun

import android.content.Context
import com.networkbench.agent.impl.NBSAppAgent

object TingyunAgent {
  fun init(
    context: Context,
    enabled: Boolean,
    key: String,
    enabledLocationService: Boolean,
    onlyMainProcEnabled: Boolean,
    loggingEnabled: Boolean,
    level: Int = 100
  ) {
    if (!enabled) return
    // The agent starts on the application context, and the log level from level (default 100) is
    // set only after that.
    NBSAppAgent.setLicenseKey(key)
        .withLocationServiceEnabled(enabledLocationService)
        .withOnlyMainProcEnabled(onlyMainProcEnabled)
        .enableLogging(loggingEnabled)
        .startInApplication(context.applicationContext)

    NBSAppAgent.setLogging(level)
  }

  fun setCrashMessages(enabled: Boolean, extraParams: Map<String, String>) {
    if (!enabled) return
    // Empty keys and null values are skipped, and each remaining pair is set as a user crash
    // message.
    extraParams.keys.forEach { key ->
      if (!key.isNullOrEmpty()) {
        extraParams[key]?.let { value -> NBSAppAgent.setUserCrashMessage(key, value) }
      }
    }
  }

  fun setUserId(enabled: Boolean, userId: String) {
    if (!enabled) return
    NBSAppAgent.setUserIdentifier(userId)
  }

}
