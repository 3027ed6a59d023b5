/*
 * Receives Bluetooth adapter connection-state broadcasts and reports connected (true) or
 * disconnected (false) to a single FlagCallback. The connecting and disconnecting states are only
 * logged. register stores the callback and registers this receiver, and unregister reverses both,
 * so register has to come first.
 */
package com.belromex.audio.lib

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class BluetoothReceiver : BroadcastReceiver() {
    private val tag = "BluetoothReceiver"
    /**
     * While this is null, broadcasts are still parsed but nothing is reported.
     */
    private var listener: FlagCallback? = null

    fun register(context: Context, listener: FlagCallback) {
        this.listener = listener
        val intentFilter = IntentFilter("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
        //注册广播
        context.registerReceiver(this, intentFilter)
    }

    fun unregister(context: Context) {
        //取消注册广播
        context.unregisterReceiver(this)
        listener = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs before the null check, so the helper sees every delivery.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (intent == null) {
            return
        }

        if (intent.action == "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED") {
            // The default 0 equals STATE_DISCONNECTED, so a broadcast without this extra reports
            // false.
            val state = intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", 0)

            when (state) {
                BluetoothAdapter.STATE_DISCONNECTED -> {
                    listener?.onStateChanged(false)
                }
                BluetoothAdapter.STATE_CONNECTING -> {
                    Logger.debug(tag, "STATE_CONNECTING")
                }
                BluetoothAdapter.STATE_CONNECTED -> {
                    listener?.onStateChanged(true)
                }
                BluetoothAdapter.STATE_DISCONNECTING -> {
                    Logger.debug(tag, "STATE_DISCONNECTING")
                }
            }
        }
    }
}
