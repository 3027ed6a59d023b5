/*
 * Registers itself as "system_style" on the system channel and pushes font loads from native code
 * to Flutter. loadCustomFont sends the file path and family name in a map as
 * "system_style::/loadCustomFont" and expects no reply. Nothing in this class handles incoming
 * actions.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import androidx.annotation.Keep;

import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

@Keep
public final class Flutter_SystemStyleComponent extends SystemStyleComponent implements FlutterComponent {

    private ChannelPlugin         _plugin;

    public Flutter_SystemStyleComponent(ChannelPlugin plugin) {
        // 初始化
        _plugin = plugin;
        // 注册
        BaseChannel system_channel = plugin.getChannel("brisazo.flutter.core/system_channel");
        system_channel.registerComponent("system_style", this);
    }

    @Override
    public final void loadCustomFont(String filePath, String familyName) {
        BaseChannel system_channel = _plugin.getChannel("brisazo.flutter.core/system_channel");
        // Skips sending when the channel lookup returns null, since the plugin is asked afresh on
        // each call.
        if (system_channel != null) {
            Map map = new HashMap<>();
            map.put("filePath", filePath);
            map.put("familyName", familyName);
            system_channel.invokeMethod("system_style::/loadCustomFont", map, null);
        }
    }

    @Override
    public final void process(String action, Object arguments, MethodChannel.Result result) {
    }
}
