/*
 * Serves the "live" component on the shared service channel. It routes two get calls and two save
 * calls that take a Boolean to inherited handlers, and each handler receives result and sends the
 * reply. Other methods get notImplemented.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import androidx.annotation.Keep;

import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.plugin.common.MethodChannel;

@Keep
public final class Flutter_LiveComponent extends LiveComponent implements FlutterComponent {

  private ChannelPlugin _plugin;

  public Flutter_LiveComponent(ChannelPlugin plugin) {
    this._plugin = plugin;
    plugin.getChannel("brisazo.flutter.core/service_channel").registerComponent("live", this);
  }

  @Override
  public final void process(String method, Object arguments, MethodChannel.Result result) {
    if ("/getBgLivePlaySwitch".equals(method)) {
      getBgLivePlaySwitch(result);
    } else if ("/saveBgLivePlaySwitch".equals(method)) {
      // The whole argument is the value here, not a map, so null passes through and any
      // non-Boolean value throws ClassCastException.
      Boolean aBoolean = (Boolean)arguments;
      
      saveBgLivePlaySwitch(aBoolean, result);
    } else if ("/getLiveSmallWindowSwitch".equals(method)) {
      getLiveSmallWindowSwitch(result);
    } else if ("/saveLiveSmallWindowSwitch".equals(method)) {
      Boolean aBoolean2 = (Boolean)arguments;
      
      saveLiveSmallWindowSwitch(aBoolean2, result);
    } else {
      result.notImplemented();
    }
  }

}
