/*
 * Routes navigation paths under /app to the page-opening methods inherited from
 * AppNavigationModuleImpl. contains answers whether a path is known, and invoke repeats the same
 * list, casting the arguments by position and calling the matching method. Every branch returns
 * null, so callers get no result back; the login path takes a ConfigCallback as its second
 * argument instead.
 */
package com.brisazo.vision.vsnapp.support.router;

import androidx.fragment.app.FragmentActivity;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.StockReport;
import com.brisazo.router.core.IModule;
import com.brisazo.router.core.ConfigCallback;

import java.util.HashMap;
import java.util.Map;

public final class Router_AppNavigationModuleImpl extends AppNavigationModuleImpl implements IModule {
    public Router_AppNavigationModuleImpl() {
    }

    /**
     * A path must appear in both methods; one listed only here reaches invoke's final null return
     * without running anything.
     */
    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("/app/login".equals(str)) {
            return true;
        } else if ("/app/share".equals(str)) {
            return true;
        } else if ("/app/trade/main".equals(str)) {
            return true;
        } else if ("/app/trade/hkus/open".equals(str)) {
            return true;
        } else if ("/app/trade/td/open".equals(str)) {
            return true;
        } else if ("/app/stock/examine".equals(str)) {
            return true;
        } else if ("/app/stock/report".equals(str)) {
            return true;
        } else if ("/app/scheme".equals(str)) {
            return true;
        } else if ("/app/search".equals(str)) {
            return true;
        } else if ("/app/author/home".equals(str)) {
            return true;
        } else if ("/app/article".equals(str)) {
            return true;
        } else if ("/app/bxzj".equals(str)) {
            return true;
        } else if ("/app/web".equals(str)) {
            return true;
        } else if ("/app/topicDetail".equals(str)) {
            return true;
        } else if ("/app/publishPointFromQuotation".equals(str)) {
            return true;
        } else if ("/app/quotationDetail".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        Object[] objArr = args;
        // Always 1, so objArr[i] is the second argument.
        int i = 1;
        // The first argument of every path is the FragmentActivity that starts the page.
        if ("/app/login".equals(str)) {
            openLoginThen((FragmentActivity) objArr[0], (ConfigCallback) objArr[i]);
            return null;
        } else if ("/app/share".equals(str)) {
            // Takes any Map, while the web and publish paths cast to HashMap, so a Map that is not
            // a HashMap fails the cast there.
            shareWithParams((FragmentActivity) objArr[0], (Map) objArr[i]);
            return null;
        } else if ("/app/trade/main".equals(str)) {
            // The three trade paths each take a String second argument but go to three different
            // openers: trade URL, scheme link and URL link.
            openTradeUrl((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/trade/hkus/open".equals(str)) {
            openSchemeLink((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/trade/td/open".equals(str)) {
            openUrlLink((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/stock/examine".equals(str)) {
            openExamineStock((FragmentActivity) objArr[0], (Stock) objArr[i]);
            return null;
        } else if ("/app/stock/report".equals(str)) {
            openReport((FragmentActivity) objArr[0], (StockReport) objArr[i]);
            return null;
        } else if ("/app/scheme".equals(str)) {
            openSchemeUrl((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/search".equals(str)) {
            // Search is the only path that reads just one argument; any extra arguments are
            // ignored.
            openSearch((FragmentActivity) objArr[0]);
            return null;
        } else if ("/app/author/home".equals(str)) {
            openAnchorHome((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/article".equals(str)) {
            openArticle((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/bxzj".equals(str)) {
            openBxzjPage((FragmentActivity) objArr[0], (String) objArr[i]);
            return null;
        } else if ("/app/web".equals(str)) {
            openWebViewWithParams((FragmentActivity) objArr[0], (HashMap) objArr[i]);
            return null;
        } else if ("/app/topicDetail".equals(str)) {
            // The only path with three arguments: the activity, an Integer and then a String.
            openSquareTopic((FragmentActivity) objArr[0], (Integer) objArr[i], (String) objArr[2]);
            return null;
        } else if ("/app/publishPointFromQuotation".equals(str)) {
            openPublish((FragmentActivity) objArr[0], (HashMap) objArr[i]);
            return null;
        } else if (!"/app/quotationDetail".equals(str)) {
            return null;
        } else {
            openStockDetail((FragmentActivity) objArr[0], (Stock) objArr[i]);
            return null;
        }
    }
}
