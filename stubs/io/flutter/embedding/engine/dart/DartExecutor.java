// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// Holds the entrypoint an engine was asked to run (no Dart VM runs) and routes channel messages:
// calls from the Dart side reach the handler set for their channel; calls to the Dart side find
// no Dart handler and are answered notImplemented, as Flutter does for an unhandled call.
package io.flutter.embedding.engine.dart;

import android.content.res.AssetManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private AssetManager assetManager;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public DartExecutor(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (callback != null) {
            callback.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a call made on {@code channel} from the Dart side; unhandled calls get notImplemented. */
    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, reply);
        } else {
            reply.notImplemented();
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
