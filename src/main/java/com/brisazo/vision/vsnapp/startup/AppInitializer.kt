/*
 * Runs startup work for the embedded Flutter layer in a fixed order. It registers the native
 * component classes in one configuration and hands that to ConfigManager, starts font downloads,
 * and then asks the server for a patch matching the hard-coded app version. PatchCheckConsumer
 * handles the response and starts a download only when a patch version is returned.
 * ErrorLogConsumer only prints any request error.
 */
package com.brisazo.vision.vsnapp.startup

import android.content.Context
import com.brisazo.data.patch.ApkInfo
import com.brisazo.flutter.core.ConfigManager
import com.brisazo.flutter.core.Configuration2
import com.brisazo.flutter.core.data.FontData
import com.brisazo.flutter.patch.FlutterPatch
import com.brisazo.flutter.patch.PatchInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.flutter.component.ActionComponent
import com.brisazo.vision.vsnapp.flutter.component.EnvComponent
import com.brisazo.vision.vsnapp.flutter.component.LiveComponent
import com.brisazo.vision.vsnapp.flutter.component.MonitorHookComponent
import com.brisazo.vision.vsnapp.flutter.component.NavigationComponent
import com.brisazo.vision.vsnapp.flutter.component.PermissionComponent
import com.brisazo.vision.vsnapp.flutter.component.SystemStyleComponent
import com.brisazo.vision.vsnapp.flutter.component.TrackComponent
import com.brisazo.vision.vsnapp.flutter.component.UserComponent
import io.reactivex.functions.Consumer

object AppInitializer {
    fun init(context: Context) {
        // 注册 Flutter 组件
        val configuration = Configuration2.Builder().apply {
            addPluginClass(ActionComponent::class.java)
            addPluginClass(EnvComponent::class.java)
            addPluginClass(LiveComponent::class.java)
            addPluginClass(PermissionComponent::class.java)
            addPluginClass(UserComponent::class.java)
            addPluginClass(NavigationComponent::class.java)
            addPluginClass(SystemStyleComponent::class.java)
            addPluginClass(TrackComponent::class.java)
            addPluginClass(MonitorHookComponent::class.java)
        }.build()
        // All nine classes are added to the builder before build, so ConfigManager receives them
        // in a single configuration.
        ConfigManager.initialize(configuration)

        // 预加载自定义字体，供 Flutter 侧使用
        preloadFonts(context)

        // 检查补丁更新
        val appContext = context.applicationContext
        // Passes the application context, not the caller's context, to the consumer that holds it
        // until the asynchronous response arrives.
        checkPatch(appContext)
    }

    /**
     * 预加载自定义字体到本地，供 Flutter 侧使用
     */
    private fun preloadFonts(context: Context) {
        val fonts = listOf(
            FontData("https://static.example/flutter/font/Alibaba-PuHuiTi-Medium.ttf", "alibaba_puhuiti_medium"),
            FontData("https://static.example/flutter/font/Alibaba-PuHuiTi-Regular.ttf", "alibaba_puhuiti_regular"),
        )
        // Each download result is ignored, so a failed font is neither retried nor reported.
        fonts.forEach { fontData ->
            FlutterPatch.loadCustomFont(context, fontData.url!!) { file, error ->
                //不处理
            }
        }
    }

    /**
     * 检查并下载 Flutter 补丁
     */
    private fun checkPatch(context: Context) {
        // Removing the dots turns "8.16.1" into "8161" for the request, while PatchInfo later
        // receives the dotted form.
        val version = "8.16.1".replace(".", "")
        ApiManager.HttpApiFactory.instance.getCommonServiceApi().getApkInfo(version)
            .subscribe(PatchCheckConsumer(context), ErrorLogConsumer)
    }

    fun release() {

    }

    private class PatchCheckConsumer(private val context: Context) : Consumer<ApkInfo> {
        override fun accept(apkInfo: ApkInfo) {
            val patchVersion: String? = apkInfo.versionName
            // A null or blank versionName means no patch is offered, so nothing is downloaded.
            if (!patchVersion.isNullOrBlank()) {
                // Any address not starting with "http" is replaced by an empty string; "https"
                // addresses also pass this check.
                val url = if (apkInfo.url.startsWith("http")) apkInfo.url else ""
                FlutterPatch.downloadPatch(
                    context,
                    PatchInfo(patchVersion, "8.16.1", url)
                )
            }
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }


}
