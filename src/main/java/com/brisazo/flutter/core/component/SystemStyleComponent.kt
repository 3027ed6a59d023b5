/*
 * Turns a map of system chrome settings into a PlatformChannel.SystemChromeStyle and passes it to
 * NativeStyleHelper. Every key is optional, and an absent key becomes null in the style.
 * Brightness strings are converted by a private extension property. loadCustomFont is left
 * abstract for a subclass.
 */
package com.brisazo.flutter.core.component

import com.brisazo.flutter.core.style.NativeStyleHelper
import com.brisazo.flutter.core.annotation.InvokeMethod
import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.SystemFlutterComponent

import io.flutter.embedding.engine.systemchannels.PlatformChannel

@SystemFlutterComponent("_system_style")
abstract class SystemStyleComponent {

    @OnMethodCall
    protected fun onSystemChromeStyle(data: HashMap<String, Any>) {
        // A missing key and a key mapped to null both give null. A value of the wrong type, such
        // as a Long colour or an Int brightness, makes the cast throw ClassCastException.
        val systemNavigationBarIconBrightness =
            if (data.containsKey("systemNavigationBarIconBrightness")) (data["systemNavigationBarIconBrightness"] as String?).brightness else null
        val systemNavigationBarColor =
            if (data.containsKey("systemNavigationBarColor")) data["systemNavigationBarColor"] as Int? else null
        val statusBarIconBrightness =
            if (data.containsKey("statusBarIconBrightness")) (data["statusBarIconBrightness"] as String?).brightness else null
        val statusBarColor =
            if (data.containsKey("statusBarColor")) data["statusBarColor"] as Int? else null
        val systemNavigationBarDividerColor =
            if (data.containsKey("systemNavigationBarDividerColor")) data["systemNavigationBarDividerColor"] as Int? else null
        NativeStyleHelper.updateSystemChromeStyle(
            PlatformChannel.SystemChromeStyle(
                statusBarColor,
                statusBarIconBrightness,
                systemNavigationBarColor,
                systemNavigationBarIconBrightness,
                systemNavigationBarDividerColor
            )
        )
    }

    @InvokeMethod
    abstract fun loadCustomFont(fontFamily: String, fontPath: String)


    /**
     * Only the exact string "Brightness.dark" gives DARK. Any other non-null string, for example
     * "Brightness.light" or "dark", gives LIGHT, and null stays null.
     */
    private val String?.brightness: PlatformChannel.Brightness?
        get() = if (this != null) {
            if ("Brightness.dark" == this) PlatformChannel.Brightness.DARK else PlatformChannel.Brightness.LIGHT
        } else {
            null
        }
}
