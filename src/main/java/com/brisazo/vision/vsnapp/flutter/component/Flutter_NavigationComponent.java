/*
 * Bridges navigation between native code and Flutter over the router channel, registering itself
 * there as "navigation" when constructed. Calls from Flutter arrive in process, which matches the
 * action and hands off to the inherited onCloseNativePage, onOpenFlutterPage or onOpenNativePage.
 * Outgoing pushRoute and popRoute send "navigation::"-prefixed calls over the same channel without
 * awaiting a reply. The bindings are stored when bound, and the getters return null until then.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.component.ActivityAwareComponent;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

@Keep
public final class Flutter_NavigationComponent extends NavigationComponent implements FlutterComponent, ActivityAwareComponent {

    private ActivityPluginBinding   _activityPluginBinding;
    private FlutterPlugin.FlutterPluginBinding    _flutterPluginBinding;
    private ChannelPlugin           _plugin;

    public Flutter_NavigationComponent(ChannelPlugin plugin) {
        // 初始化
        _plugin = plugin;
        // 注册
        BaseChannel router_channel = plugin.getChannel("brisazo.flutter.core/router_channel");
        router_channel.registerComponent("navigation", this);
    }

    @Override
    public final void bindActivityPluginBinding(ActivityPluginBinding binding) {
        _activityPluginBinding = binding;
    }

    public final void bindFlutterPluginBinding(FlutterPlugin.FlutterPluginBinding binding) {
        _flutterPluginBinding = binding;
    }

    @Override
    @Nullable
    public final Activity getActivity() {
        // Null while no activity binding is stored, so callers must handle a missing activity.
        return _activityPluginBinding != null ? _activityPluginBinding.getActivity() : null;
    }

    @Nullable
    public final ActivityPluginBinding getActivityPluginBinding() {
        return _activityPluginBinding;
    }

    @Nullable
    public final FlutterPlugin.FlutterPluginBinding getFlutterPluginBinding() {
        return _flutterPluginBinding;
    }

    @Override
    @Nullable
    public final Bundle getInitBundle() {
        // Delegates to the plugin's saved state, which may be null as the annotation allows.
        return _plugin.getSavedState();
    }

    @Override
    public final void popRoute() {
        // The channel is looked up on each call, and the call is skipped when the lookup returns
        // null.
        BaseChannel router_channel = _plugin.getChannel("brisazo.flutter.core/router_channel");
        if (router_channel != null) {
            router_channel.invokeMethod("navigation::/popRoute", null, null);
        }
    }

    @Override
    public final void process(String action, Object arguments, MethodChannel.Result result) {
        if ("/closeNativePage".equals(action)) {
            this.onCloseNativePage();
            result.success(null);
        } else if ("/openFlutterPage".equals(action)) {
            // Expects a map with routerName and arguments keys; String.valueOf turns a missing
            // routerName into the text "null" instead of failing.
            Map map = (Map) arguments;
            Object routerName = map.get("routerName");
            Object args       = map.get("arguments");
            this.onOpenFlutterPage(String.valueOf(routerName), args);
            result.success(null);
        } else if ("/openNativePage".equals(action)) {
            // The result is passed on here, so this handler must send the reply itself.
            this.onOpenNativePage(arguments, result);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public final void pushRoute(String routerName, Object args) {
        BaseChannel router_channel = _plugin.getChannel("brisazo.flutter.core/router_channel");
        if (router_channel != null) {
            // Uses the same keys that /openFlutterPage reads, and the null callback means no reply
            // is awaited.
            Map map = new HashMap();
            map.put("routerName", routerName);
            map.put("arguments", args);
            router_channel.invokeMethod("navigation::/pushRoute", map, null);
        }
    }
}
