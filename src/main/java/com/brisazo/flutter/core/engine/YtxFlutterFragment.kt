/*
 * A FlutterFragment that creates its own engine on attach, using the "entrypoint" argument or
 * "main", and destroys that engine on every detach.
 */
package com.brisazo.flutter.core.engine

import android.content.Context
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine

class YtxFlutterFragment : FlutterFragment() {

  private var engineBindings: FragmentEngineHolder? = null

  override fun onAttach(context: Context) {
    // Built before super.onAttach so provideFlutterEngine can return it; requireArguments throws
    // if no arguments were set.
    engineBindings = FragmentEngineHolder(
      this,
      requireArguments().getString("entrypoint") ?: "main",
    )
    super.onAttach(context)
    engineBindings?.prepare()
  }

  override fun onDetach() {
    super.onDetach()
    engineBindings?.destroy()
  }

  override fun provideFlutterEngine(context: Context): FlutterEngine? {
    return engineBindings!!.engine
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
