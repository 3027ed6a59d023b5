/*
 * Answers method calls that arrive from Flutter on the shared service channel under the name
 * "action". It turns each call's loosely typed arguments into the Java maps, lists, strings and
 * integers that the inherited ActionComponent handlers take. The constructor registers the
 * instance on the channel. The activity binding is set later through bindActivityPluginBinding, so
 * getActivity returns null until then. process dispatches on the exact method string. Most
 * branches call a handler and then reply success with null, while branches that pass result along
 * leave the reply to that handler. Any unrecognised method is answered with notImplemented.
 */
package com.brisazo.vision.vsnapp.flutter.component;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.flutter.core.channel.ChannelPlugin;
import com.brisazo.flutter.core.component.FlutterComponent;
import com.brisazo.flutter.core.component.ActivityBindingComponent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

@Keep
@NBSInstrumented
public final class Flutter_ActionComponent extends ActionComponent implements FlutterComponent, ActivityBindingComponent {

  /**
   * Null until bindActivityPluginBinding runs; getActivity and getActivityPluginBinding read it
   * directly.
   */
  private ActivityPluginBinding _activityPluginBinding;

  private ChannelPlugin _plugin;

  /**
   * Registration happens in the constructor, so every instance registers itself under "action" as
   * soon as it is built.
   */
  public Flutter_ActionComponent(ChannelPlugin plugin) {
    this._plugin = plugin;
    plugin.getChannel("brisazo.flutter.core/service_channel").registerComponent("action", this);
  }

  @Override
  public final void bindActivityPluginBinding(ActivityPluginBinding binding) {
    this._activityPluginBinding = binding;
  }

  @Override
  @Nullable
  public final Activity getActivity() {
    ActivityPluginBinding binding = this._activityPluginBinding;
    if (binding != null) {
      return binding.getActivity();
    }
    return null;
  }

  @Nullable
  public final ActivityPluginBinding getActivityPluginBinding() {
    return this._activityPluginBinding;
  }


  @Override
  public final void process(String method, Object arguments, MethodChannel.Result result) {
    // Method names must match exactly, including the leading slash, so a call for "showToast"
    // without the slash falls through to notImplemented.
    if ("/showToast".equals(method)) {
      // String.valueOf turns a null argument into the text "null", so showToast receives that word
      // rather than a null reference.
      String text = String.valueOf(arguments);
      
      showToast(text);
      result.success(null);
    } else if ("/checkUpdate".equals(method)) {
      checkUpdate();
      result.success(null);
    } else if ("/appScore".equals(method)) {
      appScore();
      result.success(null);
    } else if ("/activateCSCourse".equals(method)) {
      // The arguments are cast to a map without a null check, so a call with no arguments throws
      // NullPointerException in this branch and in each branch below that reads keys.
      Object dataObj = ((Map<String, Object>)arguments).get("data");
      Gson dataGson = new Gson();
      // A map value is used as is. Any other value is turned to text and parsed by Gson as a JSON
      // object, so {"a":1} becomes a map with a = 1.0, because Gson reads untyped numbers as
      // Double. A missing key stays null.
      Map dataMap = dataObj != null ? ((dataObj instanceof Map) ? (Map)dataObj : (Map)NBSGsonInstrumentation.fromJson(dataGson, dataObj.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      
      // This branch sends no reply; result is handed to activateCSCourse to answer.
      activateCSCourse(dataMap, result);
    } else if ("/rewardGift".equals(method)) {
      Object userMap = ((Map<String, Object>)arguments).get("user");
      Gson userGson = new Gson();
      Map userData = userMap != null ? ((userMap instanceof Map) ? (Map)userMap : (Map)NBSGsonInstrumentation.fromJson(userGson, userMap.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      Object objType = ((Map<String, Object>)arguments).get("type");
      // A plain cast: null passes through, but a number that arrives as any other type, such as
      // Long, throws ClassCastException.
      Integer type = (Integer)objType;
      Object objPostId = ((Map<String, Object>)arguments).get("postId");
      Integer postId = (Integer)objPostId;
      
      rewardGift(userData, type, postId, result);
    } else if ("/gotoStockDetail".equals(method)) {
      Gson stockGetGson = new Gson();
      // Unlike the other branches, the whole argument object, not one key, becomes the map passed
      // to gotoStockDetail; null arguments give a null map.
      Map stockGetData = arguments != null ? ((arguments instanceof Map) ? (Map)arguments : (Map)NBSGsonInstrumentation.fromJson(stockGetGson, arguments.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      
      gotoStockDetail(stockGetData);
      result.success(null);
    } else if ("/openPDF".equals(method)) {
      Object urlObj = ((Map<String, Object>)arguments).get("pdfUrl");
      // A missing pdfUrl or pdfTitle key reaches openPDF as the text "null", not as null.
      String pdfUrl = String.valueOf(urlObj);
      Object titleObj = ((Map<String, Object>)arguments).get("pdfTitle");
      String pdfTitle = String.valueOf(titleObj);
      
      openPDF(pdfUrl, pdfTitle);
      result.success(null);
    } else if ("/previewPicture".equals(method)) {
      Object urlsObj = ((Map<String, Object>)arguments).get("urls");
      Gson urlsGson = new Gson();
      // A list value is used as is, while text such as ["a","b"] is parsed into a list of strings.
      List urlsData = urlsObj != null ? ((urlsObj instanceof List) ? (List)urlsObj : (List)NBSGsonInstrumentation.fromJson(urlsGson, urlsObj.toString(), new TypeToken<List<String>>() {}.getType())) : null;
      // previewPicture receives null when index is absent, and a non-Integer value throws
      // ClassCastException.
      Integer index = (Integer)((Map<String, Object>)arguments).get("index");
      
      previewPicture(urlsData, index);
      result.success(null);
    } else if ("/openCircleVideo".equals(method)) {
      Object videoObj = ((Map<String, Object>)arguments).get("video");
      Gson videoGson = new Gson();
      Map video = videoObj != null ? ((videoObj instanceof Map) ? (Map)videoObj : (Map)NBSGsonInstrumentation.fromJson(videoGson, videoObj.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      Object circleIdObj = ((Map<String, Object>)arguments).get("circleId");
      // Both ids go through String.valueOf, so absent keys arrive as the text "null".
      String circleId = String.valueOf(circleIdObj);
      Object dynamicIdObj = ((Map<String, Object>)arguments).get("dynamicId");
      String dynamicId = String.valueOf(dynamicIdObj);
      
      openCircleVideo(video, circleId, dynamicId);
      result.success(null);
    } else if ("/showCircleCommentDialog".equals(method)) {
      Object commentObj = ((Map<String, Object>)arguments).get("comment");
      Gson commentGson = new Gson();
      Map comment = commentObj != null ? ((commentObj instanceof Map) ? (Map)commentObj : (Map)NBSGsonInstrumentation.fromJson(commentGson, commentObj.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      Object circleDynamicIdObj = ((Map<String, Object>)arguments).get("circleDynamicId");
      String circleDynamicId = String.valueOf(circleDynamicIdObj);
      Object circleIdObj = ((Map<String, Object>)arguments).get("circleId");
      String circleId = String.valueOf(circleIdObj);
      Object randomCommentObj = ((Map<String, Object>)arguments).get("randomComment");
      // Parsed with the same Gson instance as comment, into a list of strings when the value
      // arrives as text.
      List randomComment = randomCommentObj != null ? ((randomCommentObj instanceof List) ? (List)randomCommentObj : (List)NBSGsonInstrumentation.fromJson(commentGson, randomCommentObj.toString(), new TypeToken<List<String>>() {}.getType())) : null;
      
      // result goes to showCircleCommentDialog to answer; this branch sends no reply itself.
      showCircleCommentDialog(comment, circleDynamicId, circleId, randomComment, result);
    } else if ("/showCircleDynamicCommentMoreOptionDialog".equals(method)) {
      Object commentObj2 = ((Map<String, Object>)arguments).get("comment");
      Gson commentGson2 = new Gson();
      Map comment2 = commentObj2 != null ? ((commentObj2 instanceof Map) ? (Map)commentObj2 : (Map)NBSGsonInstrumentation.fromJson(commentGson2, commentObj2.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      
      showCircleDynamicCommentMoreOptionDialog(comment2);
      result.success(null);
    } else if ("/showCircleDynamicMoreOptionDialog".equals(method)) {
      Object dynamicObj = ((Map<String, Object>)arguments).get("dynamic");
      Gson dynamicGson = new Gson();
      Map dynamic = dynamicObj != null ? ((dynamicObj instanceof Map) ? (Map)dynamicObj : (Map)NBSGsonInstrumentation.fromJson(dynamicGson, dynamicObj.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      Object pageNameObj = ((Map<String, Object>)arguments).get("pageName");
      String pageName = String.valueOf(pageNameObj);
      
      showCircleDynamicMoreOptionDialog(dynamic, pageName);
      result.success(null);
    } else if ("/showCircleDynamicPayDialog".equals(method)) {
      Object dynamicMap = ((Map<String, Object>)arguments).get("dynamic");
      Gson dynamicGson2 = new Gson();
      Map dynamic2 = dynamicMap != null ? ((dynamicMap instanceof Map) ? (Map)dynamicMap : (Map)NBSGsonInstrumentation.fromJson(dynamicGson2, dynamicMap.toString(), new TypeToken<Map<String, ?>>() {}.getType())) : null;
      
      // As with the comment dialog, the reply is left to showCircleDynamicPayDialog.
      showCircleDynamicPayDialog(dynamic2, result);
    } else {
      // Reached for any method string not matched above, which tells the Flutter caller that the
      // method is unsupported.
      result.notImplemented();
    }
  }

}
