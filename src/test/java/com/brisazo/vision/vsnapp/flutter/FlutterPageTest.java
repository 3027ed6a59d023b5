package com.brisazo.vision.vsnapp.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.flutter.core.engine.YtxFlutterActivity;
import com.brisazo.vision.vsnapp.startup.AppRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import localserver.LocalServerRule;

/** J42: with Flutter switched on, "my circles" opens the Flutter page, whose router channel reaches the app's navigation component. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void myCirclesOpensTheFlutterPageWhichDartCanClose() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("is_open_flutter", "true").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppRouter.INSTANCE.openMyCircle(host, "dynamic", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("/my_circle", started.getStringExtra("routeName"));

        YtxFlutterActivity page = Robolectric.buildActivity(YtxFlutterActivity.class, started).setup().get();
        List<String> replies = new ArrayList<>();
        page.getFlutterEngine().getDartExecutor().handleMessageFromDart("brisazo.flutter.core/router_channel",
                new MethodCall("navigation::/closeNativePage", null), new MethodChannel.Result() {
                    @Override public void success(Object value) { replies.add("success"); }
                    @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
                    @Override public void notImplemented() { replies.add("notImplemented"); }
                });
        assertEquals("[success]", replies.toString());
        assertTrue(page.isFinishing());
    }
}
