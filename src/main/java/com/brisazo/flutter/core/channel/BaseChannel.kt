/*
 * Provides one named MethodChannel that routes incoming Dart calls to registered FlutterComponents
 * and relays engine and activity lifecycle events to them. attachToEngine stores the application
 * context, creates the channel and then notifies components. attachToActivity stores the binding
 * before notifying components. The detach methods undo these steps. The attached flag and
 * activityBinding let registerComponent bring a late component up to the current state. Each
 * per-component hook acts only when the component implements the matching interface, and it
 * swallows any throwable so one failing component does not stop the loop.
 */
package com.brisazo.flutter.core.channel

import android.content.Context
import com.brisazo.flutter.core.component.ActivityAwareComponent
import com.brisazo.flutter.core.component.ActivityBindingComponent
import com.brisazo.flutter.core.component.ApplicationContextComponent
import com.brisazo.flutter.core.component.EngineAwareComponent
import com.brisazo.flutter.core.component.FlutterComponent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class BaseChannel(val name: String) {

    /**
     * Delegates to the open handleMethodCall so subclasses can replace the routing.
     */
    private var callHandler = object : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            handleMethodCall(call, result)
        }
    }

    private var context: Context? = null
    private var channel: MethodChannel? = null
    private var attached = false
    private var components = mutableMapOf<String, FlutterComponent>()
    private var activityBinding: ActivityPluginBinding? = null

    /**
     * Does nothing until attachToEngine has created the channel and after detachFromEngine; with a
     * callback, the Dart reply is wrapped in ChannelResult.
     */
    fun invokeMethod(method: String, arguments: Any?, callback: ResultCallback<*>?) {
        channel?.let {
            if (callback == null) {
                it.invokeMethod(method, arguments)
            } else {
                it.invokeMethod(method, arguments, ChannelResult(callback))
            }
        }
    }

    open fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // method format: "<componentId>::<methodId>"
        val methodIds = call.method.split("::")
        // For example, "quote::refresh" sends methodId "refresh" to the component registered as
        // "quote". A name without "::", or one with two separators such as "a::b::c" (three
        // parts), does not match.
        if (methodIds.size == 2) {
            val componentId = methodIds[0]
            val methodId = methodIds[1]
            val component = components[componentId]
            if (component != null) {
                component.process(methodId, call.arguments, result)
            }
        }
    }

    //-----------------
    // flutter生命周期
    //-----------------

    fun attachToActivity(binding: ActivityPluginBinding) {
        // The binding is stored before the loop, so bindActivity hands each component the new
        // binding rather than the old one.
        this.activityBinding = binding
        components.values.forEach {
            bindActivity(it)
            attachActivity(it)
        }
    }

    fun attachToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.attached = true
        // The context is set before the loop so bindApplicationContext passes it and not null;
        // onAttachEngine runs only after the channel exists.
        this.context = binding.applicationContext
        components.values.forEach {
            bindApplicationContext(it)
        }
        channel = MethodChannel(binding.binaryMessenger, name).also {
            it.setMethodCallHandler(callHandler)
        }
        // bindFlutterEngine
        components.values.forEach {
            attachEngine(it)
        }
    }

    fun detachFromActivity() {
        components.values.forEach {
            // Components are told of the detach while still bound, then unbound; the binding field
            // is cleared last.
            detachActivity(it)
            unbindActivity(it)
        }
        this.activityBinding = null
    }

    fun detachFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.attached = false
        // Clearing the handler stops incoming calls, and a null channel makes invokeMethod a no-op
        // until the next attach.
        channel?.setMethodCallHandler(null)
        channel = null
        components.values.forEach {
            detachEngine(it)
        }
        this.activityBinding = null
    }

    //-----------------
    // flutter组件
    //-----------------

    fun registerComponent(name: String, component: FlutterComponent) {
        // Registering an existing name replaces the map entry; the replaced component gets no
        // detach or unbind call.
        this.components[name] = component
        // Before any attach these pass a null context or binding; attachToEngine and
        // attachToActivity later rebind them.
        bindApplicationContext(component)
        bindActivity(component)
        // Catch-up for components registered after the channel is already attached to an engine or
        // activity.
        if (this.attached) {
            attachEngine(component)
        }
        if (this.activityBinding != null) {
            attachActivity(component)
        }
    }

    /**
     * Like the other helpers below, this one does nothing for components lacking the interface and
     * only prints a thrown error.
     */
    private fun bindApplicationContext(component: FlutterComponent?) {
        try {
            if (component is ApplicationContextComponent) {
                component.bindApplicationContextForComponent(context)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun bindActivity(component: FlutterComponent?) {
        try {
            if (component is ActivityBindingComponent) {
                component.bindActivityPluginBinding(activityBinding)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun unbindActivity(component: FlutterComponent?) {
        try {
            if (component is ActivityBindingComponent) {
                // Unbinding reuses the bind method with null.
                component.bindActivityPluginBinding(null)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun attachEngine(component: FlutterComponent?) {
        try {
            if (component is EngineAwareComponent) {
                component.onAttachEngine()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun detachEngine(component: FlutterComponent?) {
        try {
            if (component is EngineAwareComponent) {
                component.onDetachEngine()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun attachActivity(component: FlutterComponent?) {
        try {
            if (component is ActivityAwareComponent) {
                component.onAttachActivity()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Called from detachFromActivity before unbindActivity, so the component still holds its
     * binding here.
     */
    private fun detachActivity(component: FlutterComponent?) {
        try {
            if (component is ActivityAwareComponent) {
                component.onDetachActivity()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
