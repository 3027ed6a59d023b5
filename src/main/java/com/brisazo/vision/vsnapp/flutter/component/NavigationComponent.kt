/*
 * Connects page navigation between Flutter and native Android. Flutter calls onOpenFlutterPage,
 * onCloseNativePage and onOpenNativePage. The abstract pushRoute and popRoute, marked
 * @InvokeMethod, carry routes back into the Flutter side. When onOpenFlutterPage needs a new
 * container, it starts a YtxFlutterActivity with the arguments wrapped in an ArgumentsHolder. Once
 * that container's engine attaches, onAttachEngine reads the route name and the wrapped arguments
 * from its init bundle and pushes the route. So the route reaches the new engine only after
 * attach.
 */
package com.brisazo.vision.vsnapp.flutter.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.flutter.core.annotation.InvokeMethod
import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.RouterFlutterComponent
import com.brisazo.flutter.core.component.ActivityLifecycleAware
import com.brisazo.flutter.core.component.ActivityProvider
import com.brisazo.flutter.core.component.EngineLifecycleAware
import com.brisazo.flutter.core.component.InitBundleProvider
import com.brisazo.flutter.core.engine.YtxFlutterActivity
import com.brisazo.vision.vsnapp.TestActivity
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import io.flutter.plugin.common.MethodChannel

@RouterFlutterComponent
abstract class NavigationComponent : EngineLifecycleAware, ActivityLifecycleAware, ActivityProvider, InitBundleProvider {
    @InvokeMethod
    abstract fun pushRoute(routeName: String, arguments: Any?)

    @InvokeMethod
    abstract fun popRoute()

    override fun onAttachActivity() {}
    override fun onDetachActivity() {}
    override fun onDetachEngine() {}

    override fun onAttachEngine() {
        val routeName = getInitBundle()?.getString("routeName")
        // The nested bundle key matches the one onOpenFlutterPage writes, so a new container
        // replays the same arguments, unwrapped from their holder, on attach.
        val arguments = (getInitBundle()?.getBundle("arguments")?.getSerializable("arguments") as? ArgumentsHolder)?.value
        // A missing or empty routeName skips the push entirely, even when arguments are present.
        if (routeName != null && routeName.isNotEmpty()) {
            pushRoute(routeName, arguments)
        }
    }

    @OnMethodCall
    protected fun onOpenFlutterPage(routerName: String, arguments: Any?) {
        // The flag is read only from Map arguments and must be a real Boolean. For example,
        // {"FLUTTER_NEW_CONTAINER_FLAG": true} opens a new activity, while a String "true", a
        // missing key or non-Map arguments all fall back to false and push inline.
        val isFlutterModel = ((arguments as? Map<*, *>)?.get("FLUTTER_NEW_CONTAINER_FLAG") as? Boolean)
                ?: false
        if (isFlutterModel) {
            // 在新的Flutter容器中打开
            val activity = getActivity()
            // With no attached activity the request is dropped, and the return below still
            // prevents an inline push.
            if (activity != null) {
                // The whole arguments value, flag included, goes into the holder so an untyped
                // value fits the Serializable API. onAttachEngine unwraps it on the other side.
                val bundle = Bundle().apply { putSerializable("arguments", ArgumentsHolder(arguments)) }
                activity.startActivity(YtxFlutterActivity.createIntent(activity, routerName, bundle = bundle))
            }
            return
        }
        pushRoute(routerName, arguments)
    }

    @OnMethodCall
    protected fun onCloseNativePage() {
        // Finishes the hosting activity, and does nothing when none is attached.
        getActivity()?.finish()
    }

    @OnMethodCall
    protected fun onOpenNativePage(key: Any?, result: MethodChannel.Result) {
        // Every exit of this method, early or not, answers success(true), whether or not a page
        // actually opened.
        val url: String = (key as String?) ?: return result.success(true)
        if (url.isBlank()) return result.success(true)
        val activity: Context = getActivity() ?: return result.success(true)

        // 跳转native debug 页面
        if (url.contains("/debug")) {
            val intent = Intent(activity, TestActivity::class.java)
            activity.startActivity(intent)
        } else if (url.startsWith("brisazo://")) {
            // 处理Scheme跳转
            BrisazoUrlRouter.getJumpMessage(url)?.apply {
                // An UN_KNOW type starts an update query, and the jump intents below are still
                // launched afterwards.
                if (type == PageType.UN_KNOW) {
                    //版本更新提示信息
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent().also {
                    it.putExtra("JumpMessage", this)
                }
                // The message rides as the "JumpMessage" extra on a bare Intent; buildIntents
                // turns it into an array that is spread into launchIntents.
                LaunchDispatcher.launchIntents(activity, *VisionNavigator.buildIntents(activity, intent))
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            //跳转到WebView
            val intent = Intent(activity, WebViewActivity::class.java)
            val data = WebViewData.Builder(url)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            activity.startActivity(intent)
        }
        // URLs matching no branch fall through here without any navigation.
        result.success(true)
    }

}
