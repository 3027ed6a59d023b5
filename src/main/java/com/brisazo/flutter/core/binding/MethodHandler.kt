/*
 * Handles one named method call with its arguments, replying through an optional MethodChannel
 * result.
 */
package com.brisazo.flutter.core.binding

import io.flutter.plugin.common.MethodChannel

/**
 * @Description 返回了flutter调用原生的结果
 *
 */
interface MethodHandler {

    fun process(method: String, arguments: Any?, result: MethodChannel.Result?)
}
