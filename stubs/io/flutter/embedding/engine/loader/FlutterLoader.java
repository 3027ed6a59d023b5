// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    private final FlutterApplicationInfo info =
            new FlutterApplicationInfo(null, null, null, "flutter_assets", null, null, true);

    /** Where the Flutter assets of the app lie: the default assets folder. */
    public String findAppBundlePath() {
        return info.flutterAssetsDir;
    }
}
