/*
 * Turns a Flutter MethodChannel.Result into ResultCallback calls. Errors pass on only the message,
 * dropping the code and details, and notImplemented is reported as the error text
 * "notImplemented".
 */
package com.brisazo.flutter.core.channel

import io.flutter.plugin.common.MethodChannel

class ChannelResult(private val callback: ResultCallback<*>) : MethodChannel.Result {
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        callback.error(errorMessage)
    }

    override fun notImplemented() {
        callback.error("notImplemented")
    }

    override fun success(result: Any?) {
        callback.success(result)
    }
}
