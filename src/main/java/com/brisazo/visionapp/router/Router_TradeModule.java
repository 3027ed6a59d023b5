/*
 * Reads trade-related strings from the "trade" router module; each getter invokes a fixed key with
 * no arguments and casts the reply to String.
 */
package com.brisazo.visionapp.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_TradeModule implements IModule, TradeModule {
  @Override
  public final String getAccountId() {
    // There is no moduleContains check or fallback, so an absent key leads to whatever
    // Router.invokeModule does.
    Object object = Router.invokeModule("trade", "tdOpenAccountUrl", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final String getBrokerId() {
    Object object = Router.invokeModule("trade", "tradeUrl", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final String getTradeToken() {
    Object object = Router.invokeModule("trade", "hkOrUSOpenAccountUrl", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final boolean contains(String methodKey) {
    return false;
  }
  
  @Override
  public final Object invoke(String methodKey, Object... params) {
    return null;
  }
}
