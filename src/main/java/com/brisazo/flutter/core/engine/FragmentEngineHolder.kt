/*
 * Builds an engine for a Fragment the way ActivityEngineHolder does for an Activity, but uses the
 * fragment's context and passes its arguments as the bundle. Without an engineId, each holder
 * starts a new engine.
 */
package com.brisazo.flutter.core.engine

import androidx.fragment.app.Fragment
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterFragment

class FragmentEngineHolder(
  fragment: Fragment,
  entrypoint: String = "main",
  engineId: String? = null,
) : EngineHolder() {

  init {
    // requireActivity and requireContext throw unless the fragment is attached to a host.
    val viewEngineProvider =
      fragment.requireActivity().applicationContext as EngineGroupProvider

    val defaultAppBundlePath: String? =
      if (fragment is FlutterFragment) fragment.appBundlePath else ""
    val appBundlePath: String =
      defaultAppBundlePath?.ifBlank { null }
        ?: FlutterInjector.instance().flutterLoader().findAppBundlePath()

    initEngine(
      viewEngineProvider.engineGroup,
      fragment.requireContext(),
      appBundlePath,
      entrypoint,
      fragment.arguments,
      engineId
    )
  }
}
