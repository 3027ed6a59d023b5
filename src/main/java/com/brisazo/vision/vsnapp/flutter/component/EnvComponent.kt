/*
 * Gives Flutter the app's environment details and declares updateEnvConfig for config updates.
 * onGetEnvConfig reads the running app's package info and answers with one map: name, package,
 * version name and code, channel id, env and log flag, plus fixed values for buildNumber,
 * enableSensor and buildType. The engine attach and detach callbacks do nothing.
 */
package com.brisazo.vision.vsnapp.flutter.component

import androidx.core.content.pm.PackageInfoCompat
import com.brisazo.flutter.core.annotation.InvokeMethod
import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent
import com.brisazo.flutter.core.component.ContextAware
import com.brisazo.flutter.core.component.EngineLifecycleAware
import com.brisazo.vision.vsnapp.env.EnvManager
import fc.multi.channel.library.ChannelReader
import io.flutter.plugin.common.MethodChannel

@ServiceFlutterComponent
abstract class EnvComponent : ContextAware, EngineLifecycleAware {
    override fun onAttachEngine() {
    }

    override fun onDetachEngine() {
    }

    @OnMethodCall
    protected fun onGetEnvConfig(result: MethodChannel.Result) {
        val context = getApplicationContext() ?: return
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)

        val configMap = hashMapOf<String, Any>()
        configMap["appName"] = packageInfo.applicationInfo.loadLabel(packageManager).toString()
        configMap["packageName"] = context.packageName
        configMap["versionName"] = packageInfo.versionName
        // getLongVersionCode reads versionCode on older Android releases and the long version code
        // on newer ones, so this entry is always a Long.
        configMap["versionCode"] = PackageInfoCompat.getLongVersionCode(packageInfo)
        configMap["buildNumber"] = 402
        configMap["enableSensor"] = true
        configMap["enableLog"] = EnvManager.isInternalBuild()
        configMap["env"] = EnvManager.getEnv()
        configMap["channelId"] = ChannelReader.getChannelId(context)
        configMap["buildType"] = "release"
        result.success(configMap)
    }

    @InvokeMethod
    abstract fun updateEnvConfig()
}
