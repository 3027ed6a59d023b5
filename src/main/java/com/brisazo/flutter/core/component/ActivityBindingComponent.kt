package com.brisazo.flutter.core.component

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * Gets the activity binding while the engine is attached to an activity, null after it detaches.
 */
interface ActivityBindingComponent {
    fun bindActivityPluginBinding(binding: ActivityPluginBinding?)
}
