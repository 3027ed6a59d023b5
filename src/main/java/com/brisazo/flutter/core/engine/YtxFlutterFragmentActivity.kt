/*
 * A FlutterFragmentActivity that builds its engine through ActivityEngineHolder and keeps it
 * across recreation by saving its id, as YtxFlutterActivity does. It can also take an engine id
 * from the intent's RESTORE_ENGINE_ID extra, so a caller can open it on an engine already in
 * FlutterEngineCache. The engine is destroyed only when the activity finishes.
 */
package com.brisazo.flutter.core.engine

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

@NBSInstrumented
class YtxFlutterFragmentActivity : FlutterFragmentActivity() {

  private lateinit var engineBindings: ActivityEngineHolder

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSTraceEngine.startTracing(YtxFlutterFragmentActivity::class.java.name)
    val entrypoint = intent.getStringExtra("entrypoint") ?: "main"
    var restored = savedInstanceState?.getString("RESTORE_ENGINE_ID")
    // A saved id takes priority over the extra. For example, a first launch with the extra set to
    // "abc" uses "abc", while a recreation with a saved id ignores the extra.
    if (savedInstanceState == null || restored == null) {
      restored = intent.getStringExtra("RESTORE_ENGINE_ID")
    }
    engineBindings = ActivityEngineHolder(this, entrypoint, restored)
    // The holder is built first because the hosted Flutter fragment gets its engine through
    // provideFlutterEngine, which reads the lateinit field.
    super.onCreate(savedInstanceState)
    engineBindings.prepare()
    NBSAppInstrumentation.activityCreateEndIns()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Destroying on a non-finishing destroy would leave the recreated activity's saved id pointing
    // at no cached engine.
    if (isFinishing) {
      engineBindings.destroy()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("RESTORE_ENGINE_ID", engineBindings.engineId)
  }

  override fun provideFlutterEngine(context: Context): FlutterEngine {
    return engineBindings.engine
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    NBSActionInstrumentation.onKeyDownAction(keyCode, YtxFlutterFragmentActivity::class.java.name)
    return super.onKeyDown(keyCode, event)
  }

  override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(YtxFlutterFragmentActivity::class.java.name)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(YtxFlutterFragmentActivity::class.java.name)
    super.onResume()
    NBSAppInstrumentation.activityResumeEndIns()
  }

  override fun onStart() {
    NBSApplicationStateMonitor.getInstance()
      .activityStarted(YtxFlutterFragmentActivity::class.java.name)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }

  override fun onStop() {
    NBSApplicationStateMonitor.getInstance()
      .activityStopped(YtxFlutterFragmentActivity::class.java.name)
    super.onStop()
  }
}
