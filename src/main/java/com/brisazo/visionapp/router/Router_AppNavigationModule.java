/*
 * Client-side proxy for the "navigation_app" router module. Each method forwards the activity
 * first and its other arguments after it, in parameter order, to a fixed route path through
 * Router.invokeModuleVoid, and returns nothing. Which screen opens depends on the module
 * registered under that path, not on the Java method name. Its own IModule methods report no keys
 * and return null.
 */
package com.brisazo.visionapp.router;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.router.core.ConfigCallback;
import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public final class Router_AppNavigationModule implements IModule, AppNavigationModule {
  @Override
  public final void navigateTo(FragmentActivity context, ConfigCallback listener) {
    // The callback is passed through unchanged, so any result reaches the caller only if the
    // routed module invokes it.
    Router.invokeModuleVoid("navigation_app", "/app/login", new Object[] {context, listener});
  }
  
  @Override
  public final void navigateWithParams(FragmentActivity context, HashMap params) {
    Router.invokeModuleVoid("navigation_app", "/app/web", new Object[] {context, params});
  }
  
  @Override
  public final void openUrl(FragmentActivity context, String v) {
    Router.invokeModuleVoid("navigation_app", "/app/scheme", new Object[] {context, v});
  }
  
  @Override
  public final void navigateWithQuery(FragmentActivity context, Map params) {
    Router.invokeModuleVoid("navigation_app", "/app/share", new Object[] {context, params});
  }
  
  @Override
  public final void navigateWithData(FragmentActivity context, Object data) {
    Router.invokeModuleVoid("navigation_app", "/app/stock/examine", new Object[] {context, data});
  }
  
  @Override
  public final void navigateForResult(FragmentActivity context, int env, String requestCode) {
    // env is boxed to Integer, so the receiver sees the arguments as context, env, requestCode.
    Router.invokeModuleVoid("navigation_app", "/app/topicDetail", new Object[] {context, Integer.valueOf(env), requestCode});
  }
  
  @Override
  public final void navigateBack(FragmentActivity context) {
    // Only the activity is passed, to the "/app/search" route; no back-stack call is made here.
    Router.invokeModuleVoid("navigation_app", "/app/search", new Object[] { context });
  }
  
  @Override
  public final void openWebPage(FragmentActivity context, String title) {
    Router.invokeModuleVoid("navigation_app", "/app/trade/td/open", new Object[] {context, title});
  }
  
  @Override
  public final void openPage(FragmentActivity context, String pageName) {
    Router.invokeModuleVoid("navigation_app", "/app/trade/main", new Object[] {context, pageName});
  }
  
  @Override
  public final void navigateWithExtras(FragmentActivity context, HashMap extraParams) {
    Router.invokeModuleVoid("navigation_app", "/app/publishPointFromQuotation", new Object[] {context, extraParams});
  }
  
  @Override
  public final void openDetail(FragmentActivity context, Object data) {
    Router.invokeModuleVoid("navigation_app", "/app/stock/report", new Object[] {context, data});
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
