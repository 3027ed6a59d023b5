/*
 * Exposes floating-window permission actions to Flutter through the system channel, registering
 * itself as "permission" on construction. process routes /getFloatWindowPermission to the
 * inherited check, which receives the result and answers it itself. It routes
 * /openFloatWindowPermission to the inherited opener and replies at once, and any other action
 * replies not implemented. The activity comes from the stored binding and is null until one is
 * bound.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.ActivityAwareComponent;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

@Keep
public final class Flutter_PermissionComponent extends PermissionComponent implements FlutterComponent, ActivityAwareComponent {

    private ActivityPluginBinding _activityPluginBinding;
    private ChannelPlugin         _plugin;

    public Flutter_PermissionComponent(ChannelPlugin plugin) {
        // 初始化
        _plugin = plugin;
        // 注册
        BaseChannel router_channel = plugin.getChannel("brisazo.flutter.core/system_channel");
        router_channel.registerComponent("permission", this);
    }

    @Override
    public final void bindActivityPluginBinding(ActivityPluginBinding binding) {
        _activityPluginBinding = binding;
    }

    @Override
    @Nullable
    public final Activity getActivity() {
        return _activityPluginBinding != null ? _activityPluginBinding.getActivity() : null;
    }

    @Nullable
    public final ActivityPluginBinding getActivityPluginBinding() {
        return _activityPluginBinding;
    }

    @Override
    public final void process(String action, Object arguments, MethodChannel.Result result) {
        if ("/getFloatWindowPermission".equals(action)) {
            this.getFloatWindowPermission(result);
        } else if ("/openFloatWindowPermission".equals(action)) {
            this.openFloatWindowPermission();
            // Success is sent as soon as openFloatWindowPermission returns, so it reports only
            // that the request was made.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
