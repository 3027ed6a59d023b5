/*
 * Receives analytics events from Flutter on the service channel, where it registers as "track",
 * and forwards them to the inherited track method. The /track action reads an event type and an
 * optional properties value and normalises the properties into a string-keyed map. It then calls
 * track and replies success; any other action replies not implemented.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

@Keep
@NBSInstrumented
public final class Flutter_TrackComponent extends TrackComponent implements FlutterComponent {

    private ChannelPlugin         _plugin;

    public Flutter_TrackComponent(ChannelPlugin plugin) {
        // 初始化
        _plugin = plugin;
        // 注册
        BaseChannel service_channel = plugin.getChannel("brisazo.flutter.core/service_channel");
        service_channel.registerComponent("track", this);
    }

    @Override
    public final void process(String action, Object arguments, MethodChannel.Result result) {
        if ("/track".equals(action)) {
            Map                          args       = (Map) arguments;
            Object                       eventType  = args.get("eventType");
            Object                       obj = args.get("properties");
            HashMap<String, Object>      properties = null;
            Gson gson = new Gson();
            // A missing properties entry leaves properties null, and track receives that null.
            if (obj != null) {
                // A value that is already a HashMap is used directly; anything else is turned into
                // text with toString and parsed as JSON into a HashMap through the instrumentation
                // wrapper around Gson.
                if (obj instanceof HashMap) {
                    properties = (HashMap<String, Object>) obj;
                } else {
                    String value = obj.toString();
                    properties = NBSGsonInstrumentation.fromJson(gson, value, new TypeToken<HashMap<String, Object>>() {}.getType());
                }

            }
            // String.valueOf makes a missing eventType arrive as the text "null".
            this.track(String.valueOf(eventType), properties);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
