/*
 * Receives an ActivityPluginBinding from Flutter's plugin system, which may be null.
 */
package com.brisazo.flutter.core.binding

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

interface PluginBindingReceiver {
  fun bindActivityPluginBinding(binding: ActivityPluginBinding?)
}
