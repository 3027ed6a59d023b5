// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// The screen hosts the engine that provideFlutterEngine gives (or one of its own) and shows an
// empty view where Flutter would draw; the engine's plugins are bound to it while it lives.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            ownsEngine = true;
        }
        flutterEngine.attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.detachFromActivity();
        if (ownsEngine) {
            flutterEngine.destroy();
        }
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** No bundle path of its own: the loader's default applies. */
    public String getAppBundlePath() {
        return null;
    }

    public FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        return FlutterActivityLaunchConfigs.BackgroundMode.opaque;
    }
}
