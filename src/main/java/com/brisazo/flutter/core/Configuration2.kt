/*
 * Carries the Flutter plugins, channels and plugin classes handed to ChannelPlugin. Instances come
 * only from Builder, because the constructor is private and the setters are private. Callers chain
 * the add methods, then call build. An empty Builder, which ConfigManager uses when no
 * configuration is given, yields three empty lists.
 */
package com.brisazo.flutter.core

import com.brisazo.flutter.core.channel.BaseChannel
import io.flutter.embedding.engine.plugins.FlutterPlugin

class Configuration2 private constructor() {
    var flutterPlugins: List<FlutterPlugin> = arrayListOf()
        private set
    var channels: List<BaseChannel> = arrayListOf()
        private set
    var pluginClasses: List<Class<*>> = arrayListOf()
        private set

    class Builder {
        private val flutterPlugins: MutableList<FlutterPlugin> = arrayListOf()
        private var channels: MutableList<BaseChannel> = arrayListOf()
        private val pluginClasses: MutableList<Class<*>> = arrayListOf()

        /**
         * Each class added here is later turned by ChannelPlugin into a Flutter_<SimpleName> class
         * in the same package, which is then constructed.
         */
        fun addPluginClass(clazz: Class<*>): Builder {
            pluginClasses.add(clazz)
            return this
        }

        fun addFlutterPlugin(plugin: FlutterPlugin): Builder {
            flutterPlugins.add(plugin)
            return this
        }

        fun addChannel(channel: BaseChannel): Builder {
            channels.add(channel)
            return this
        }

        /**
         * Each call creates a new Configuration2, but the lists are assigned rather than copied.
         */
        fun build(): Configuration2 {
            val configuration = Configuration2()
            configuration.flutterPlugins = flutterPlugins
            configuration.pluginClasses = pluginClasses
            configuration.channels = channels
            return configuration
        }
    }
}
