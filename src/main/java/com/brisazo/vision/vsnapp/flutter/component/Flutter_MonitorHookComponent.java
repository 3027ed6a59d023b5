/*
 * Serves the "monitor" component on the shared service channel through a single /insertToDb call.
 * That call hands a data map to the inherited insertToDb and then replies success with null.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

@Keep
@NBSInstrumented
public final class Flutter_MonitorHookComponent extends MonitorHookComponent implements FlutterComponent {

  private ChannelPlugin _plugin;

  public Flutter_MonitorHookComponent(ChannelPlugin plugin) {
    this._plugin = plugin;
    plugin.getChannel("brisazo.flutter.core/service_channel").registerComponent("monitor", this);
  }

  @Override
  public final void process(String method, Object arguments, MethodChannel.Result result) {
    if ("/insertToDb".equals(method)) {
      // The arguments must be a map. The data value is used as is when it is a map, parsed from
      // JSON text otherwise, and left null when the key is absent.
      Object dataObj = ((Map<String, Object>)arguments).get("data");
      Gson dataGson = new Gson();
      Map data = dataObj != null ? ((dataObj instanceof Map) ? (Map)dataObj : (Map)NBSGsonInstrumentation.fromJson(dataGson, dataObj.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      
      insertToDb(data);
      
      // The reply is sent only after insertToDb returns.
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

}
