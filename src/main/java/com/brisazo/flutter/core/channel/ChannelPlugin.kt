/*
 * Acts as the Flutter plugin that owns every BaseChannel, keyed by channel name, and passes each
 * engine and activity lifecycle callback to all of them in turn. registerWith creates at most one
 * instance per engine. It needs ConfigManager initialized first, adds the configured channels,
 * constructs the generated classes for the configured plugin classes, and then adds the plugin to
 * the engine.
 */
package com.brisazo.flutter.core.channel

import android.os.Bundle
import com.brisazo.flutter.core.ConfigManager
import com.belromex.logutil.LogUtil
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class ChannelPlugin : ActivityAware, FlutterPlugin {
    /**
     * Keys equal each channel's name, so a configured channel with one of these names replaces the
     * built-in one.
     */
    private val channels = mutableMapOf<String, BaseChannel>(
        "brisazo.flutter.core/system_channel" to SystemChannel(),
        "brisazo.flutter.core/service_channel" to ServiceChannel(),
        "brisazo.flutter.core/router_channel" to RouterChannel(),
        "brisazo.flutter.core/widget_channel" to WidgetChannel()
    )
    var savedState: Bundle? = null
        private set

    companion object {
        /**
         * A second call for the same engine does nothing, and its savedState is dropped.
         */
        fun registerWith(flutterEngine: FlutterEngine, savedState: Bundle?) {
            if (!flutterEngine.plugins.has(ChannelPlugin::class.java)) {
                val plugin = ChannelPlugin()
                plugin.savedState = savedState
                // Configured channels go into the map before the plugin is added to the engine, so
                // they receive onAttachedToEngine with the built-in channels.
                ConfigManager.configuration.channels.forEach {
                    plugin.registerChannel(it)
                }
                // each configured class has a generated "Flutter_<SimpleName>" companion taking the plugin
                ConfigManager.configuration.pluginClasses.forEach {
                    // For a class com.example.Foo this loads com.example.Foo.Flutter_Foo's sibling
                    // com.example.Flutter_Foo and calls its constructor that takes a
                    // ChannelPlugin; a missing class or constructor throws. The created object is
                    // not kept here.
                    val packageName: String = it.`package`!!.name
                    val clazz = Class.forName("${packageName}.Flutter_${it.simpleName}")
                    val constructor = clazz.getConstructor(ChannelPlugin::class.java)
                    constructor.newInstance(plugin)
                }
                flutterEngine.plugins.add(plugin)
            }
        }
    }

    fun <T : BaseChannel> getChannel(channelName: String): T? {
        // The cast to T is unchecked, so a wrong type fails at the caller's use rather than here;
        // an unknown name returns null.
        return channels[channelName] as? T
    }

    fun registerChannel(channel: BaseChannel) {
        channels[channel.name] = channel
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        LogUtil.log("===flutter YtxChannelPlugin: onAttachedToActivity, ${binding.activity}")
        channels.entries.forEach {
            it.value.attachToActivity(binding)
        }
    }

    /**
     * Config changes go through the full detach and reattach path on every channel.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        LogUtil.log("===flutter YtxChannelPlugin: onDetachedFromActivity")
        channels.entries.forEach {
            it.value.detachFromActivity()
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LogUtil.log("===flutter YtxChannelPlugin: onAttachedToEngine")
        channels.entries.forEach {
            it.value.attachToEngine(binding)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LogUtil.log("===flutter YtxChannelPlugin: onDetachedFromEngine")
        channels.entries.forEach {
            it.value.detachFromEngine(binding)
        }
    }
}
