/*
 * Client-side proxy for the "app_action" router module. Each interface method packs its arguments,
 * in parameter order, into an Object array and hands them to Router under a fixed route key. The
 * work is done by whatever module registers those keys. The Java method names and the route keys
 * differ, so the pairings below are the only link between them.
 */
package com.brisazo.visionapp.router;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_AppActionModule implements IModule, AppActionModule {
  @Override
  public final void showToast(Context context, String text, int duration) {
    // The int duration is autoboxed into the array, so the receiver gets it as an Integer;
    // showErrorToast and showToastRes do the same.
    Router.invokeModuleVoid("app_action", "/showStrToast", new Object[] {context, text, duration});
  }
  
  @Override
  public final void showErrorToast(Context context, String text, int duration) {
    Router.invokeModuleVoid("app_action", "/showStrErrorToast", new Object[] {context, text, duration});
  }
  
  @Override
  public final void showMessage(String string) {
    Router.invokeModuleVoid("app_action", "/stopDailyTask", new Object[] { string });
  }
  
  @Override
  public final MutableLiveData observeState(Fragment fragment) {
    // The result is cast unchecked: a null reply comes back as null, and any type other than
    // MutableLiveData throws ClassCastException.
    Object object = Router.invokeModule("app_action", "/loadQuotationAdvertiseData", new Object[] { fragment });
    return (MutableLiveData)object;
  }
  
  @Override
  public final void showToastRes(Context context, Integer res, int duration) {
    Router.invokeModuleVoid("app_action", "/showResToast", new Object[] {context, res, duration});
  }
  
  @Override
  public final void launchPage(FragmentActivity activity, int int1, boolean boolean1) {
    Router.invokeModuleVoid("app_action", "/xuanGuSubscribe", new Object[] {activity, int1, boolean1});
  }
  
  @Override
  public final void showDialog(FragmentActivity activity, String string, Object object, int int1) {
    Router.invokeModuleVoid("app_action", "/showAdvertiseDialog", new Object[] {activity, string, object, int1});
  }
  
  @Override
  public final void sendLog(String string) {
    Router.invokeModuleVoid("app_action", "/startDailyTask", new Object[] { string });
  }
  
  @Override
  public final void requestPermissions(FragmentActivity activity, String string, int[] arr) {
    Router.invokeModuleVoid("app_action", "/showGuideUI", new Object[] {activity, string, arr});
  }
  
  /**
   * Returning false and null means lookups made through this object's own IModule side find
   * nothing.
   */
  @Override
  public final boolean contains(String methodKey) {
    return false;
  }
  
  @Override
  public final Object invoke(String methodKey, Object... params) {
    return null;
  }
}
