/*
 * Receives the reply to a Dart method invoked through BaseChannel.invokeMethod, which
 * ChannelResult passes on to it.
 */
package com.brisazo.flutter.core.channel

import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
abstract class ResultCallback<T>() {
    fun error(error: String?) {
        throw NullPointerException()
    }

    fun success(result: Any?) {
        throw NullPointerException()
    }
}
