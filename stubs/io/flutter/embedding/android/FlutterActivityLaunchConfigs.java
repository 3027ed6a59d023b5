// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}
