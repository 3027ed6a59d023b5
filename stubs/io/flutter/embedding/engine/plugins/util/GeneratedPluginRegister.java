// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// Registers the app's generated plugin list (io.flutter.plugins.GeneratedPluginRegistrant) on an
// engine when the app has one.
package io.flutter.embedding.engine.plugins.util;

import io.flutter.embedding.engine.FlutterEngine;

public class GeneratedPluginRegister {
    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            // the app has no generated plugins
        }
    }
}
