// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// Messages pass as MethodCall objects, not encoded bytes: both ends live in this process.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a call to the Dart side of the channel; the reply comes to {@code callback} when given. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets (or with null, clears) the handler for calls the Dart side makes on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
