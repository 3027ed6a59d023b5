/*
 * Builds an engine for an Activity by choosing the Dart bundle path and then passing initEngine
 * the application's engine group, the activity's intent extras and an optional engine id.
 */
package com.brisazo.flutter.core.engine

import android.app.Activity
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterActivity

class ActivityEngineHolder(activity: Activity, entrypoint: String, engineId: String?) :
  EngineHolder() {

  init {
    // Throws ClassCastException unless the Application implements EngineGroupProvider.
    val viewEngineProvider = activity.applicationContext as EngineGroupProvider

    //设置bundle的目录
    val bundle = if (activity is FlutterActivity) {
      activity.appBundlePath
    } else {
      ""
    }

    // A null or blank path falls back to the loader's default bundle path, and so does the empty
    // string used for any other Activity.
    val bundlePath = bundle?.ifBlank { null }
      ?: FlutterInjector.instance().flutterLoader().findAppBundlePath()

    initEngine(
      viewEngineProvider.engineGroup,
      activity,
      bundlePath,
      entrypoint,
      activity.intent.extras,
      engineId
    )
  }
}
