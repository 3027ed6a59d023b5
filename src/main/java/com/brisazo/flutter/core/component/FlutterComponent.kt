package com.brisazo.flutter.core.component

import io.flutter.plugin.common.MethodChannel

/**
 * A component that a channel registers under a name; "<name>::<method>" calls reach process.
 */
interface FlutterComponent {
    fun process(method: String, arguments: Any?, result: MethodChannel.Result)
}
