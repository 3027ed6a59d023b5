/*
 * Serves the "env" component on the shared service channel. Flutter asks for configuration through
 * /getEnvConfig, and native code can push a change notice back with updateEnvConfig. The
 * application context is stored when bindApplicationContextForComponent is called and is null
 * before that.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.brisazo.flutter.core.channel.BaseChannel;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;
import com.brisazo.flutter.core.component.ApplicationContextComponent;

import io.flutter.plugin.common.MethodChannel;

@Keep
public final class Flutter_EnvComponent extends EnvComponent implements FlutterComponent, ApplicationContextComponent {

  private Context _applicationContext;

  private ChannelPlugin _plugin;

  public Flutter_EnvComponent(ChannelPlugin plugin) {
    this._plugin = plugin;
    plugin.getChannel("brisazo.flutter.core/service_channel").registerComponent("env", this);
  }

  @Override
  public final void bindApplicationContextForComponent(Context ctx) {
    this._applicationContext = ctx;
  }

  @Override
  @Nullable
  public final Context getApplicationContext() {
    return this._applicationContext;
  }


  @Override
  public final void process(String method, Object arguments, MethodChannel.Result result) {
    // Only /getEnvConfig is handled, and onGetEnvConfig receives result and sends the reply.
    if ("/getEnvConfig".equals(method)) {
      onGetEnvConfig(result);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public final void updateEnvConfig() {
    BaseChannel channel = this._plugin.getChannel("brisazo.flutter.core/service_channel");
    // If the channel lookup yields null, the notice is dropped. The call carries no arguments and
    // no result callback, so nothing reports back whether Flutter handled it.
    if (channel != null) {
      channel.invokeMethod("env::/updateEnvConfig", null, null);
    }
  }
}
