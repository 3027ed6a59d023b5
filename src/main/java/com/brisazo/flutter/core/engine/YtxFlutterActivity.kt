/*
 * A FlutterActivity that builds its own engine through ActivityEngineHolder, with the Dart
 * entrypoint taken from the intent. The engine id is saved in onSaveInstanceState and read back in
 * onCreate, so a recreated activity reuses the cached engine. The engine is destroyed only when
 * the activity finishes. The other overrides wrap the lifecycle calls with NBS instrumentation.
 */
package com.brisazo.flutter.core.engine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.engine.FlutterEngine

@NBSInstrumented
class YtxFlutterActivity : FlutterActivity() {

  /**
   * Set in onCreate before super.onCreate; later overrides read it, and provideFlutterEngine hands
   * out its engine.
   */
  private lateinit var engineBindings: ActivityEngineHolder

  override fun getBackgroundMode(): FlutterActivityLaunchConfigs.BackgroundMode {
    return super.getBackgroundMode()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSTraceEngine.startTracing(YtxFlutterActivity::class.java.name)
    val entrypoint = intent.getStringExtra("entrypoint") ?: "main"
    // A saved id makes initEngine reuse the cached engine. On a first launch the id is null, so a
    // fresh UUID is used.
    engineBindings =
      ActivityEngineHolder(this, entrypoint, savedInstanceState?.getString("RESTORE_ENGINE_ID"))
    // Must follow the holder's creation, since super.onCreate asks provideFlutterEngine for the
    // engine and an unset lateinit would throw.
    super.onCreate(savedInstanceState)
    engineBindings.prepare()
    NBSAppInstrumentation.activityCreateEndIns()
  }


  override fun onDestroy() {
    super.onDestroy()
    // On a configuration change isFinishing is false, so the engine stays cached for the recreated
    // activity to find by its saved id.
    if (isFinishing) {
      engineBindings.destroy()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("RESTORE_ENGINE_ID", engineBindings.engineId)
  }

  override fun provideFlutterEngine(context: Context): FlutterEngine? {
    return engineBindings.engine
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    NBSActionInstrumentation.onKeyDownAction(keyCode, YtxFlutterActivity::class.java.name)
    return super.onKeyDown(keyCode, event)
  }

  override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(YtxFlutterActivity::class.java.name)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(YtxFlutterActivity::class.java.name)
    super.onResume()
    NBSAppInstrumentation.activityResumeEndIns()
  }

  override fun onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(YtxFlutterActivity::class.java.name)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }

  override fun onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(YtxFlutterActivity::class.java.name)
    super.onStop()
  }

  companion object {
    fun createIntent(
      context: Context,
      routeName: String? = null,
      entrypoint: String = "main",
      bundle: Bundle? = null,
    ): Intent {
      // onCreate reads the entrypoint back, and the whole extras Bundle reaches ChannelPlugin
      // through ActivityEngineHolder.
      return Intent(context, YtxFlutterActivity::class.java).apply {
        putExtra("entrypoint", entrypoint)
        putExtra("routeName", routeName)
        putExtra("arguments", bundle)
      }
    }
  }
}
