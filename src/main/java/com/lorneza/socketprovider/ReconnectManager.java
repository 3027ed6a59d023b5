/*
 * Listens to connection events and, after errors or unexpected disconnects, schedules one delayed
 * reconnect on a lazily created Timer. If reconnecting is off in the config, it disconnects
 * instead. An expected disconnect drops the pending task and the timer. A successful connect
 * cancels any pending task and asks the manager to resend everything.
 */
package com.lorneza.socketprovider;

import com.lorneza.socketprovider.ConnectionListener;

import java.util.Timer;
import java.util.TimerTask;

public class ReconnectManager implements ConnectionListener {

  private SocketManager manager;
  private Timer timer;
  private ReconnectTask reconnectTask;

  public ReconnectManager(SocketManager manager) {
    this.manager = manager;
  }

  private class ReconnectTask extends TimerTask {

    @Override
    public void run() {
      manager.reconnect();
    }
  }

  private void scheduleReconnect() {
    if (manager.getConfig().reconnectEnabled) {
      // Cancelling the earlier task keeps at most one reconnect pending.
      if (reconnectTask != null) {
        reconnectTask.cancel();
      }
      reconnectTask = new ReconnectTask();
      if (timer == null) {
        timer = new Timer("backgroundTimer");
      }
      try {
        // Timer.schedule throws IllegalStateException on a cancelled timer, which is caught and
        // printed here.
        timer.schedule(reconnectTask, manager.getConfig().reconnectDelay);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    } else {
      // 不重连的话需要断开长连接
      manager.disconnect();
    }
  }

  @Override
  public void onConnectError() {
    LogUtil.log("FDZQ_SOCKET", "-----onConnectError");
    scheduleReconnect();
  }

  @Override
  public void onDisconnect(boolean isExpected) {
    LogUtil.log("FDZQ_SOCKET", "-----onDisconnect isExpected: " + isExpected);
    if (!isExpected) {
      // 自动重连
      scheduleReconnect();
    }
    else {
      // 手动断开，则立即取消之前的重连任务
      if (reconnectTask != null) {
        reconnectTask.cancel();
        reconnectTask = null;
      }
      if (timer != null) {
        timer.cancel();
        // A cancelled Timer cannot schedule again, so it is dropped and the next scheduleReconnect
        // creates a new one.
        timer = null;
      }
    }
  }

  @Override
  public void onConnecting() {
    LogUtil.log("FDZQ_SOCKET", "-----onConnecting");
  }

  @Override
  public void onReconnect(long reconnectCount) {
    LogUtil.log("FDZQ_SOCKET", "-----onReconnect count: " + reconnectCount);
  }

  @Override
  public void onConnected() {
    LogUtil.log("FDZQ_SOCKET", "-----onConnected");
    if (reconnectTask != null) {
      reconnectTask.cancel();
      reconnectTask = null;
    }
    manager.resendAll();
  }

}
