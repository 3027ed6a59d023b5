/*
 * Covers both ends of the live small-window switch. The first test unchecks the switch on
 * SettingActivity. It then registers ChannelPlugin on a new FlutterEngine and sends a call on the
 * service channel as if from Dart, expecting exactly one reply of false. The second test opens
 * room 21, presses back and drives the activity to destroy. It expects SmallWindowManager to
 * report the window showing, checks that the window matches the player's size, and taps its close
 * control. A finally block closes the window through PipLauncher in every case.
 */
package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.allen.library.SuperTextView;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.flutter.core.ConfigManager;
import com.brisazo.flutter.core.Configuration2;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.flutter.component.LiveComponent;
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.live.room.pip.LiveSmallWindow;
import com.belromex.pipwindow.PipLauncher;
import com.brisazo.vision.vsnapp.me.setting.SettingActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The live small window's switch, set on the settings page and read by the Flutter live settings
 * through the service channel; with it on, leaving a live room shows the room in the small window, its picture and
 * its 关闭.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallWindowSwitchTest {
    /**
     * JUnit gives each test its own server; the lambda adds no setup.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void theSettingsSwitchIsWhatFlutterLiveSettingsRead() {
        // the settings page counts the quote database: its provider, as the process start sets it up
        QuoteAppStart.processStart();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = AppScreen.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        CheckBox box = ((SuperTextView) settings.findViewById(R.id.stv_live_small_window_switch)).getCheckBox();
        // The switch starts checked, so the click below turns it off and Flutter must read false.
        assertEquals(true, box.isChecked());
        box.performClick();

        // The config names LiveComponent as a plugin class, and it is set before the channel is
        // registered on the engine.
        ConfigManager.INSTANCE.initialize(new Configuration2.Builder().addPluginClass(LiveComponent.class).build());
        FlutterEngine engine = new FlutterEngine(app);
        ChannelPlugin.Companion.registerWith(engine, null);
        List<Object> replies = new ArrayList<>();
        // Every outcome goes into replies: a success adds its value and a failure adds a tag
        // string. A single check on the list's text therefore also catches errors, missing
        // handlers and extra replies.
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) { replies.add(value); }
            @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        };
        // The method name carries the live prefix, and the call passes no arguments.
        engine.getDartExecutor().handleMessageFromDart("brisazo.flutter.core/service_channel",
                new MethodCall("live::/getLiveSmallWindowSwitch", null), result);
        // "[false]" means exactly one reply, a success whose value is false.
        assertEquals("[false]", replies.toString());
    }

    @Test
    public void leavingALiveRoomWithTheSwitchOnShowsTheSmallWindow() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        // The controller is kept so the test can drive the later lifecycle steps itself after
        // setup has created, started and resumed the activity.
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false)).setup();
        LiveRoomActivity activity = room.get();
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        // The back key is sent only once the room's anchor has loaded.
        AppScreen.waitFor(() -> player.getAnchor() != null);
        try {
            // Back is delivered straight to onKeyDown, and it must leave the activity finishing.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
            // Finishing alone does not run the later callbacks here, so pause, stop and destroy
            // are driven explicitly.
            room.pause().stop().destroy();
            // One second of main-looper time lets the work posted on leaving run before the window
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(SmallWindowManager.INSTANCE.isSmallWindowShowing());
            // the window is the player's size, and its 关闭, tapped where it is drawn, closes it
            View window = ((LiveSmallWindow) PipLauncher.getInstance().getOrCreateWindow("LiveSmallWindowActivity", LiveSmallWindow.class)).getRootView();
            View picture = window.findViewById(R.id.small_player_view);
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
            // The sizes are compared as "WxH" text, so a failure shows both sizes.
            assertEquals(picture.getWidth() + "x" + picture.getHeight(), window.getWidth() + "x" + window.getHeight());
            AppScreen.tapWhereShown(window, window.findViewById(R.id.small_window_close));
            assertFalse(SmallWindowManager.INSTANCE.isSmallWindowShowing());
        } finally {
            // closed as its close icon closes it, where a check above stopped short of it
            ((LiveSmallWindow) PipLauncher.getInstance().getOrCreateWindow("LiveSmallWindowActivity", LiveSmallWindow.class)).closeWindow(true);
        }
    }
}
