/*
 * Answers user queries from Flutter on the service channel, where it registers as "user". process
 * passes /getUser and /getToken to the inherited getUser and getToken together with the result,
 * leaving the reply to them. Any other action replies not implemented.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import androidx.annotation.Keep;

import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.plugin.common.MethodChannel;

@Keep
public final class Flutter_UserComponent extends UserComponent implements FlutterComponent {

    private ChannelPlugin         _plugin;

    public Flutter_UserComponent(ChannelPlugin plugin) {
        // 初始化
        _plugin = plugin;
        // 注册
        BaseChannel service_channel = plugin.getChannel("brisazo.flutter.core/service_channel");
        service_channel.registerComponent("user", this);
    }

    @Override
    public final void process(String action, Object arguments, MethodChannel.Result result) {
        if ("/getUser".equals(action)) {
            this.getUser(result);
        } else if ("/getToken".equals(action)) {
            this.getToken(result);
        } else {
            result.notImplemented();
        }
    }
}
