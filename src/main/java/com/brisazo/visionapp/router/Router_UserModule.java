/*
 * Reads the current user's fields from the "user" router module. String getters cast the reply to
 * String, and flag getters unbox it from Boolean. Although the class extends UserModule, no method
 * here checks moduleContains or falls back to the superclass.
 */
package com.brisazo.visionapp.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_UserModule extends UserModule implements IModule {
  @Override
  public final String getUserId() {
    // Every call goes back to the router, so nothing is cached and each value is what the module
    // returns at that moment.
    Object object = Router.invokeModule("user", "userId", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final String getUserToken() {
    Object object = Router.invokeModule("user", "token", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final String getUserName() {
    Object object = Router.invokeModule("user", "nickname", new Object[0]);
    return (String)object;
  }
  
  @Override
  public final boolean isVerified() {
    Object object = Router.invokeModule("user", "hasXuanGuPermission", new Object[0]);
    // A null reply would make this unboxing throw NullPointerException; the same holds for
    // isMember and isBanned.
    return ((Boolean)object).booleanValue();
  }
  
  @Override
  public final boolean isMember() {
    Object object = Router.invokeModule("user", "isLevel2", new Object[0]);
    return ((Boolean)object).booleanValue();
  }
  
  @Override
  public final boolean isBanned() {
    Object object = Router.invokeModule("user", "isVisitor", new Object[0]);
    return ((Boolean)object).booleanValue();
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
