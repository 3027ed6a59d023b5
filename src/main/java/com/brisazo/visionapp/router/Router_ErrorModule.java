/*
 * Classifies error codes by asking the "error" router module, with the ErrorModule base class as
 * the fallback when a key is not registered. Both checks pass the code boxed as an Integer and
 * unbox the Boolean reply.
 */
package com.brisazo.visionapp.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_ErrorModule extends ErrorModule implements IModule {
  @Override
  public final boolean isRetryableError(int result) {
    // The existence check comes first, so a missing key gives a logged warning and the base
    // decision instead of a routed call.
    if (Router.moduleContains("error", "dealHttpApiError")) {
      Object object = Router.invokeModule("error", "dealHttpApiError", new Object[] { Integer.valueOf(result) });
      return ((Boolean)object).booleanValue();
    } 
    Router.logWarn("not found module method [moduleName: \"error\", methodKey: \"dealHttpApiError\"]");
    return super.isRetryableError(result);
  }
  
  @Override
  public final boolean isIgnoredError(int result) {
    if (Router.moduleContains("error", "dealHttpResponseError")) {
      Object object = Router.invokeModule("error", "dealHttpResponseError", new Object[] { Integer.valueOf(result) });
      return ((Boolean)object).booleanValue();
    } 
    Router.logWarn("not found module method [moduleName: \"error\", methodKey: \"dealHttpResponseError\"]");
    return super.isIgnoredError(result);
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
