/*
 * Sends app-wide broadcasts through Router. Each method wraps its one argument in an Object array
 * and fires it under a fixed event name, without returning anything.
 */
package com.brisazo.visionapp.router;

import com.brisazo.router.core.Router;

public final class Router_AppBroadcast implements AppBroadcast {
  @Override
  public final void sendEvent(String state) {
    Router.broadcast("simulateTradeEvent", new Object[] { state });
  }
  
  @Override
  public final void sendLoginChanged(boolean isLogin) {
    Router.broadcast("loginStatusChanged", new Object[] { Boolean.valueOf(isLogin) });
  }
}
