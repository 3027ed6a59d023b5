// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// A call on a MethodChannel: the method name and its arguments.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
