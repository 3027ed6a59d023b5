/*
 * Resolves environment values from the "env" router module when it provides them, and otherwise
 * falls back to the EnvModule base implementation. Each getter first asks Router whether the key
 * exists. When it does not, the getter logs a warning and returns the superclass value.
 */
package com.brisazo.visionapp.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_EnvModule extends EnvModule implements IModule {
  @Override
  public final String getEnvVersion() {
    if (Router.moduleContains("env", "versionName")) {
      Object object = Router.invokeModule("env", "versionName", new Object[0]);
      return (String)object;
    } 
    Router.logWarn("not found module method [moduleName: \"env\", methodKey: \"versionName\"]");
    return super.getEnvVersion();
  }
  
  @Override
  public final boolean isMockEnabled() {
    if (Router.moduleContains("env", "isDouYinChannel")) {
      Object object = Router.invokeModule("env", "isDouYinChannel", new Object[0]);
      // A registered method that returns null would make this unboxing throw NullPointerException.
      return ((Boolean)object).booleanValue();
    } 
    Router.logWarn("not found module method [moduleName: \"env\", methodKey: \"isDouYinChannel\"]");
    return super.isMockEnabled();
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
