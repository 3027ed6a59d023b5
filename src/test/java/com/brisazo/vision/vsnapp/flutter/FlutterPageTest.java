/*
 * Drives the Flutter container activity through its router channel without a running Dart side, by
 * handing MethodCalls to the engine's DartExecutor as if Dart had sent them. The first test turns
 * the Flutter switch on in the online_config preferences and asks AppRouter to open my circles. It
 * then builds the started YtxFlutterActivity and checks that a closeNativePage call replies
 * success and finishes the page. The second test opens a page with a new-container flag. Once the
 * second container's ChannelPlugin is attached to a recording messenger, it checks that the
 * container pushes the route and arguments Dart gave.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brisazo.flutter.core.channel.ChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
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
        // commit() writes synchronously, so the flag is stored before AppRouter reads it on the
        // next lines; the value is the string "true", not a boolean.
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("is_open_flutter", "true").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppRouter.INSTANCE.openMyCircle(host, "dynamic", null);
        // The intent AppRouter started is taken from the host's shadow; its routeName extra is the
        // Flutter route the page will open.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("/my_circle", started.getStringExtra("routeName"));

        // Building the activity from that same intent gives the page every extra AppRouter set.
        YtxFlutterActivity page = Robolectric.buildActivity(YtxFlutterActivity.class, started).setup().get();
        List<String> replies = new ArrayList<>();
        // The channel name and the "navigation::/" method prefix must match what the registered
        // handler listens for, or no reply reaches the list and the assertion below fails.
        page.getFlutterEngine().getDartExecutor().handleMessageFromDart("brisazo.flutter.core/router_channel",
                new MethodCall("navigation::/closeNativePage", null), new MethodChannel.Result() {
                    @Override public void success(Object value) { replies.add("success"); }
                    @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
                    @Override public void notImplemented() { replies.add("notImplemented"); }
                });
        // Comparing the list's string form demands exactly one reply, a success, so a second
        // reply, an error or notImplemented all fail it.
        assertEquals("[success]", replies.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageDartOpensInANewContainerGetsTheArgumentsDartGave() {
        Application app = RuntimeEnvironment.getApplication();
        // createIntent builds the start intent directly, bypassing AppRouter, with the route
        // "/my_circle" and "main" passed as given.
        YtxFlutterActivity page = Robolectric.buildActivity(YtxFlutterActivity.class,
                YtxFlutterActivity.Companion.createIntent(app, "/my_circle", "main", null)).setup().get();
        Map<String, Object> arguments = new HashMap<>();
        // With FLUTTER_NEW_CONTAINER_FLAG set, the test expects openFlutterPage to start another
        // activity, which it takes from the page's shadow below; circleId is a payload checked for
        // being carried through.
        arguments.put("FLUTTER_NEW_CONTAINER_FLAG", true);
        arguments.put("circleId", "7");
        // The route is keyed as routerName, with the arguments map nested under it, the same shape
        // later checked on the pushRoute call.
        Map<String, Object> open = new HashMap<>();
        open.put("routerName", "/circle_detail");
        open.put("arguments", arguments);
        page.getFlutterEngine().getDartExecutor().handleMessageFromDart("brisazo.flutter.core/router_channel",
                new MethodCall("navigation::/openFlutterPage", open), new MethodChannel.Result() {
                    // Replies are ignored here; the outcome is observed through the started
                    // activity instead.
                    @Override public void success(Object value) { }
                    @Override public void error(String code, String message, Object details) { }
                    @Override public void notImplemented() { }
                });
        YtxFlutterActivity container = Robolectric.buildActivity(YtxFlutterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // the new container's engine, its channels attached to a messenger that keeps what goes to Dart
        List<MethodCall> toDart = new ArrayList<>();
        // Every call sent toward Dart is appended to toDart, and handlers set on this messenger
        // are dropped, so nothing answers those calls.
        BinaryMessenger dart = new BinaryMessenger() {
            @Override public void send(String channel, MethodCall call, MethodChannel.Result callback) { toDart.add(call); }
            @Override public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) { }
        };
        FlutterEngine engine = container.getFlutterEngine();
        // Attaching the container's registered ChannelPlugin to a binding that carries the
        // recording messenger routes the plugin's outgoing calls into toDart.
        engine.getPlugins().get(ChannelPlugin.class).onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine, dart));
        // findFirst().get() throws NoSuchElementException when no pushRoute call was sent, which
        // fails the test.
        MethodCall push = toDart.stream().filter(call -> call.method.equals("navigation::/pushRoute")).findFirst().get();
        assertEquals("/circle_detail", ((Map<?, ?>) push.arguments).get("routerName"));
        // The nested arguments must come back equal under Map.equals, flag and circleId included.
        assertEquals(arguments, ((Map<?, ?>) push.arguments).get("arguments"));
    }
}
