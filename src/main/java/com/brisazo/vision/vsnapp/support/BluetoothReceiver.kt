/*
 * Turns Bluetooth connection-state broadcasts into listener calls: true for connected, false for
 * disconnected. The connecting and disconnecting steps are only logged, and other actions or
 * states are ignored.
 */
package com.brisazo.vision.vsnapp.support

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.belromex.logutil.LogUtil

class BluetoothReceiver : BroadcastReceiver() {

    private var listener: RecordStateListener? = null
    private val TAG = "BluetoothReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        // The broadcast goes to the analytics SDK's tracking helper before any handling, even when
        // the intent is null.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        intent?.let {
            when (it.action) {
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED ->
                    when (it.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,0)) {
                        BluetoothAdapter.STATE_CONNECTING -> LogUtil.log(TAG,"STATE_CONNECTING")
                        BluetoothAdapter.STATE_CONNECTED -> listener?.onStateChanged(true)
                        BluetoothAdapter.STATE_DISCONNECTED -> listener?.onStateChanged(false)
                        BluetoothAdapter.STATE_DISCONNECTING -> LogUtil.log(TAG,"STATE_DISCONNECTING")
                        else -> {
                        }
                    }
                else -> {
                }
            }

        }
    }


}
