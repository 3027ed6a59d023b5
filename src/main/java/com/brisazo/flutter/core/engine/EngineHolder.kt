/*
 * Owns one FlutterEngine and the id under which it sits in FlutterEngineCache. A subclass calls
 * initEngine from its constructor. If an engine is already cached under the given id, it is reused
 * as is. Otherwise a new engine is started from the group, cached, and given the generated,
 * channel and global plugins. destroy uses both lateinit fields, so it must only run after
 * initEngine has set them.
 */
package com.brisazo.flutter.core.engine

import android.content.Context
import android.os.Bundle
import com.brisazo.flutter.core.channel.ChannelPlugin
import com.brisazo.flutter.core.config.GlobalPluginRegistry
import com.brisazo.flutter.patch.FlutterPatch
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import java.util.UUID

abstract class EngineHolder {

  lateinit var engine: FlutterEngine
    private set

  lateinit var engineId: String
    private set

  /**
   * Removing the entry first means no later lookup of this id returns the destroyed engine.
   */
  fun destroy() {
    FlutterEngineCache.getInstance().remove(engineId)
    this.engine.destroy()
  }

  fun prepare() {

  }

  protected fun initEngine(
    engineGroup: FlutterEngineGroup,
    context: Context,
    appBundlePath: String,
    entrypoint: String,
    bundle: Bundle?,
    engineId: String?,
  ) {

    // A reused engine returns here, so it gets no plugins, no patch and no bundle from this call.
    if (!engineId.isNullOrBlank()) {
      val cachedEngine = FlutterEngineCache.getInstance().get(engineId)
      if (cachedEngine != null) {
        this.engine = cachedEngine
        this.engineId = engineId
        return
      }
    }

    val entryPoint = DartExecutor.DartEntrypoint(appBundlePath, entrypoint)

    // A null or blank id gets a random UUID. A non-blank id that missed the cache is kept, so the
    // new engine is cached under it.
    this.engineId = if (engineId.isNullOrBlank()) UUID.randomUUID().toString() else engineId
    this.engine = engineGroup.createAndRunEngine(context, entryPoint)

    // isFirstEngine lives in the companion and is shared by all holders, and it is cleared below.
    // Only the first newly created engine gets the asset patch; a reused engine never clears the
    // flag.
    if (isFirstEngine) {
      //仅对首个引擎应用补丁
      FlutterPatch.applyFlutterAssetFile(context, this.engine)
    }

    FlutterEngineCache.getInstance().put(this.engineId, this.engine)
    GeneratedPluginRegister.registerGeneratedPlugins(this.engine)
    ChannelPlugin.registerWith(this.engine, bundle)
    GlobalPluginRegistry.getInstance().getPlugins().forEach {
      this.engine.plugins.add(it)
    }
    isFirstEngine = false
  }

  companion object {
    private var isFirstEngine = true
  }
}
