/*
 * Registers TrackComponent through ConfigManager, builds a FlutterEngine, and registers
 * ChannelPlugin on it. It then sends two MethodCalls on the service channel as if from Dart: one
 * to track::/track and one to a method the component does not know. Replies are collected as
 * strings, and the event's log line from SensorsDataHelper is looked up in ShadowLog.
 * SensorsDataHelper is disabled for the test and turned back on in finally, so later tests find it
 * enabled.
 */
package com.brisazo.vision.vsnapp.flutter;

import com.brisazo.flutter.core.ConfigManager;
import com.brisazo.flutter.core.Configuration2;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.vision.sensorsdata.SensorsDataHelper;
import com.brisazo.vision.vsnapp.flutter.component.TrackComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flutter pages: a Dart call on the service channel reaches the app's track component and is tracked. */
@RunWith(RobolectricTestRunner.class)
public class FlutterTrackChannelTest {
    @Test
    public void dartTrackCallIsRoutedToTheComponent() {
        // The component is placed in the configuration before registerWith, so it is configured by
        // the time the plugin is registered.
        ConfigManager.INSTANCE.initialize(new Configuration2.Builder().addPluginClass(TrackComponent.class).build());
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        ChannelPlugin.Companion.registerWith(engine, null);
        // The assertions below still expect the event's line under the SensorsDataHelper log tag
        // while the helper is disabled.
        SensorsDataHelper.INSTANCE.setEnabled(false);
        try {
            Map<String, Object> properties = new HashMap<>();
            properties.put("title", "Quotes");
            properties.put("tab", "hs");
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("eventType", "AppPageView");
            arguments.put("properties", properties);
            List<String> replies = new ArrayList<>();
            // One Result serves both calls, so replies holds their answers in call order.
            MethodChannel.Result result = new MethodChannel.Result() {
                @Override public void success(Object value) { replies.add("success " + value); }
                @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
                @Override public void notImplemented() { replies.add("notImplemented"); }
            };
            String channel = "brisazo.flutter.core/service_channel";
            // The eventType and properties keys shape the tracked event; their values are checked
            // in the log line below.
            engine.getDartExecutor().handleMessageFromDart(channel, new MethodCall("track::/track", arguments), result);
            // The same arguments sent to an unknown path are expected to answer notImplemented
            // rather than error.
            engine.getDartExecutor().handleMessageFromDart(channel, new MethodCall("track::/unknown", arguments), result);

            // track::/track replies success with a null value, which the string concatenation
            // prints as "success null".
            assertEquals("[success null, notImplemented]", replies.toString());
            // the event of this call (a page left open by another test may log its own page view)
            String logged = ShadowLog.getLogsForTag("SensorsDataHelper").stream().map(log -> log.msg)
                    .filter(msg -> msg.contains("\"tab\":\"hs\"")).findFirst().orElse("");
            // When no line matched, orElse gives an empty string, so these contains checks fail
            // instead of throwing.
            assertTrue(logged.contains("AppPageView"));
            assertTrue(logged.contains("\"title\":\"Quotes\""));
            assertTrue(logged.contains("\"tab\":\"hs\""));
        } finally {
            // finally turns the helper back on even when an assertion throws.
            SensorsDataHelper.INSTANCE.setEnabled(true);
        }
    }
}
