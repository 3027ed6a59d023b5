/*
 * Obtains Fragment instances from the "app_fragment" router module. Each factory method forwards
 * its arguments under a fixed key and casts the reply to Fragment, with no moduleContains check
 * beforehand.
 */
package com.brisazo.visionapp.router;

import androidx.fragment.app.Fragment;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_FragmentModule implements IModule, FragmentModule {
  @Override
  public final Fragment createFragment(String param, boolean condition) {
    // condition is boxed to Boolean, and the reply is cast unchecked: a non-Fragment reply throws
    // ClassCastException, while null is returned as null.
    Object object = Router.invokeModule("app_fragment", "web_view_fragment", new Object[] {param, Boolean.valueOf(condition)});
    return (Fragment)object;
  }
  
  @Override
  public final Fragment createFragmentFromData(Object data) {
    Object object = Router.invokeModule("app_fragment", "video_fragment", new Object[] { data });
    return (Fragment)object;
  }
  
  @Override
  public final Fragment createFragmentByUrl(String url) {
    Object object = Router.invokeModule("app_fragment", "td_news_or_report_fragment", new Object[] { url });
    return (Fragment)object;
  }
  
  @Override
  public final Fragment createFragmentWithParams(String param, String condition) {
    Object object = Router.invokeModule("app_fragment", "new_list_fragment", new Object[] {param, condition});
    return (Fragment)object;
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
