// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
