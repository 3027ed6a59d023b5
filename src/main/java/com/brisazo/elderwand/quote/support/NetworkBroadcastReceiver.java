/*
 * Reconnects the quote sockets when a broadcast reports the network as available, with reconnects
 * throttled through lastReconnectTime. When the network is lost, the timestamp is reset to 0, so
 * the next available broadcast reconnects at once.
 */
package com.brisazo.elderwand.quote.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorneza.socketprovider.SocketManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.support.tracking.NetworkUtils;
import com.belromex.sina.socketprovider.QuoteSocketClient;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
  /**
   * Time of the last reconnect in epoch milliseconds; 0 means none since the network was lost.
   */
  private long lastReconnectTime;

  @Override
  public void onReceive(Context context, Intent intent) {
    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    boolean isConnected = NetworkUtils.isNetworkAvailable(context);
    if (isConnected) {
      long currentTime = System.currentTimeMillis();
      // Reconnect at most once per second
      if (Math.abs(currentTime - lastReconnectTime) > 1000) {
        lastReconnectTime = currentTime;
        reconnectSockets();
        Log.d("network", "true");
      }
    } else {
      Log.d("network", "false");
      lastReconnectTime = 0;
      onNetworkLost();
    }
  }

  private void reconnectSockets() {
    // Nothing reconnects while QuoteManager has no current activity.
    if (QuoteManager.getCurrentActivity() == null) return;
    // The three clients reconnect in this order on QuoteManager's task runner, not on the
    // broadcast thread.
    QuoteManager.getInstance().taskRunner.post(() -> {
      QuoteSocketClient.getInstance().reconnect();
      SocketManager.getFdInstance().connectAsync();
      SocketManager.getTdInstance().connectAsync();
    });
  }

  private void onNetworkLost() {
  }
}
