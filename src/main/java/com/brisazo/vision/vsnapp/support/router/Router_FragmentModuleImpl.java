/*
 * Builds fragments for the router from four string keys, each calling one factory method inherited
 * from FragmentModuleImpl and returning the new object.
 */
package com.brisazo.vision.vsnapp.support.router;

import com.lorneza.data.Stock;
import com.brisazo.router.core.IModule;

public final class Router_FragmentModuleImpl extends FragmentModuleImpl implements IModule {
    public Router_FragmentModuleImpl() {
    }

    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("video_fragment".equals(str)) {
            return true;
        } else if ("td_news_or_report_fragment".equals(str)) {
            return true;
        } else if ("new_list_fragment".equals(str)) {
            return true;
        } else if ("web_view_fragment".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        Object[] objArr = args;
        if ("video_fragment".equals(str)) {
            // A null first argument is passed on as a null Stock.
            return createStockVideoFragment(objArr[0] == null ? (Stock) null : (Stock) objArr[0]);
        } else if ("td_news_or_report_fragment".equals(str)) {
            return createNewsReportFragment((String) objArr[0]);
        } else if ("new_list_fragment".equals(str)) {
            // The news list takes two Strings in order, while the web view takes a String and then
            // a Boolean.
            return createNewsListFragment((String) objArr[0], (String) objArr[1]);
        } else if (!"web_view_fragment".equals(str)) {
            // Unknown keys return null, so callers expecting a fragment must check for it.
            return null;
        } else {
            return createWebViewFragment((String) objArr[0], (Boolean) objArr[1]);
        }
    }
}
