// Stand-in for the Flutter embedding (io.flutter), which no registry serves and whose engine
// cannot run here.
// The fragment hosts the engine that provideFlutterEngine gives (or one of its own) and shows an
// empty view where Flutter would draw; the engine's plugins are bound to its activity meanwhile.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = provideFlutterEngine(context);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
            ownsEngine = true;
        }
        flutterEngine.attachToActivity(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
}
