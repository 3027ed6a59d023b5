/*
 * Supplies page URL templates for three environments through the PageDomainFactory contract. Three
 * static maps are built once at class load with double-brace HashMap initializers, and each maps a
 * DomainKey page type to a URL. createDomainMap picks one of the maps by environment string, and
 * getKey names this factory. The three maps list the same keys, so a new page type needs an entry
 * in each. Many templates carry positional %s slots, one uses {id}/{type} tokens, and all are
 * returned unfilled.
 */
package com.brisazo.elderwand.domainconfig;

import android.content.Context;

import com.belromex.domain.Environment2;
import com.belromex.domain.PageDomainFactory;
import com.belromex.domain.PageDomainType;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名配置类
 */
public class DomainUrlConfig extends PageDomainFactory {

    /**
     * Returns DomainKey.KEY, from the same constant holder that supplies every map key below.
     */
    @Override
    public String getKey() {
        return DomainKey.KEY;
    }

    /**
     * Production URLs, all over HTTPS. This is a mutable HashMap handed out directly by
     * createDomainMap, so a change made through any reference shows in every later lookup.
     */
    private static Map<PageDomainType, String> prodUrls = new HashMap<PageDomainType, String>() {
        {
            // A fixed URL with no slots; the version segment sits inside the hash route, so
            // changing it means editing this string in each map.
            put(DomainKey.STOCKS, "https://partner-h5.example/stock-picker/wechat/#/app/v1.0.0");
            put(DomainKey.STOCK_EXAMINE, "https://partner-h5.example/gmg/gmg-app-h5/index.html#");
            put(DomainKey.STOCK_OPTIONAL, "https://h5.app.example/gmg-app-h5/#");
            // Two %s slots, market then symbol: String.format(url, "SH", "600000") yields
            // ...#/news?market=SH&symbol=600000.
            put(DomainKey.STOCK_NEWS, "https://h5.app.example/gmg-app-h5/#/news?market=%s&symbol=%s");
            // Three %s slots: market and symbol in the query, then a value appended to the hash
            // route path; arguments must come in that order.
            put(DomainKey.ASTOCK_NEWS, "https://h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s");
            // Same three-slot layout as ASTOCK_NEWS, ending in the announcement route instead.
            put(DomainKey.ASTOCK_ANNOUCEMENT, "https://h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/report-detail/stockannoucement/%s");
            put(DomainKey.STOCK_REPORT, "https://h5.app.example/gmg-app-h5/#/report?market=%s&symbol=%s");
            put(DomainKey.STOCK_FINACE, "https://h5.app.example/gmg-app-h5/#/finance?market=%s&symbol=%s");
            put(DomainKey.STOCK_INFO, "https://h5.app.example/gmg-app-h5/#/stock-info?market=%s&symbol=%s");
            // This key and the next share one URL here; in the dev and pre maps their URLs differ.
            put(DomainKey.HK_US_STOCK_NEWS, "https://h5.app.example/gmg-app-h5/#/securities-news?id=%s");
            put(DomainKey.HK_US_INDEX_STOCK_NEWS, "https://h5.app.example/gmg-app-h5/#/securities-news?id=%s");
            // The uid slot sits in the query before the hash, so the #/course route stays fixed.
            put(DomainKey.INVESTMENT_COLLEGE_HOME_PAGE, "https://partner-h5.example/gmg/gmg-app-h5/?uid=%s#/course");
            put(DomainKey.XWKPX, "https://partner-h5.example/gmg/gmg-app-h5/index.html#/behavior-index");
            // Has no %s slot: uid=uid is literal text, and it is the same in every environment.
            put(DomainKey.SELECT_STOCK_EXAMINE, "https://partner-h5.example/gmg/gmg-app-h5/index.html?uid=uid#");
            // Ends with a trailing slash and has no slot.
            put(DomainKey.VIDEO_STATISTIC, "https://h5.app.example/app-h5/index.html#/vision/data-detail/");
            put(DomainKey.AUTHOR_STATISTIC, "https://h5.app.example/app-h5/index.html#/vision/author-data");
            put(DomainKey.NOTICE_TEACHING, "https://h5.app.example/video-wrapper/index.html#/noviceVideo");
            // Two slots: the first goes into the route path, the second into the authorUserId
            // query after the hash.
            put(DomainKey.VIDEO_PREVIEW, "https://h5.app.example/video-wrapper/index.html#/video/%s?authorUserId=%s");
            put(DomainKey.ACTIVITY_MAIN, "https://h5.app.example/video-wrapper/index.html#/shareAct");
            // A single variety slot; this URL is identical in all three maps.
            put(DomainKey.TD_TRADE_RULES, "https://cms.trading.example/cms/page/mvarieties.html?variety=%s");
            // Uses {id} and {type} tokens rather than %s; String.format leaves them untouched, so
            // they must be filled by a text replace.
            put(DomainKey.STOCK_REPORTS_DETAIL, "https://activity.app.example/prod/h5-template/#/report/{id}/{type}");
            put(DomainKey.STOCK_SYS_ALARM, "https://h5.app.example/static-pages/stock-system-alarm-rule.html");
            put(DomainKey.MARKET_SYS_ALARM, "https://h5.app.example/static-pages/market-system-alarm-rule.html");
            put(DomainKey.GUESS_STOCK, "https://activity.app.example/prod/operation-activity/#/guess-stock");
            // Slot order is code then market, the reverse of the market-then-symbol templates
            // above, so arguments must be swapped to match.
            put(DomainKey.ASTOCK_FUND, "https://hd.market.example/special/gupaiStockSelection/#/capital?code=%s&market=%s");
            put(DomainKey.ASTOCK_INTRODUCTION, "https://hd.market.example/special/gupai/?id=%s#/f10");
            // Contains percent-escapes and no %s slot; String.format would read those escapes as
            // format specifiers and throw, so the URL must be used unformatted. It is identical in
            // all three maps.
            put(DomainKey.SHARE_ZLZJ, "https://h5.app.example/app-web/?entersource=h5_1aa00_e000_0&openinstallLink=brisazo%3A%2F%2Fcom.brisazo.vision%2FzlzjList%3Ftype%3D1%26channel%3Dh5_1aa00_e000_0#/download/gp/pc/normal");
            // The four SHARE_ pages from here on differ only by their trailing number and are
            // identical across environments.
            put(DomainKey.SHARE_CDFT, "https://h5.app.example/app-embed/#/download/private3/98");
            put(DomainKey.SHARE_LHB, "https://h5.app.example/app-embed/#/download/private3/168");
            put(DomainKey.SHARE_DZJY, "https://h5.app.example/app-embed/#/download/private3/217");
            // Same URL as SHARE_DZJY, so both keys open one page.
            put(DomainKey.SHARE_STOCK_DETAIL, "https://h5.app.example/app-embed/#/download/private3/217");
            put(DomainKey.DYJX_HELP, "https://h5.app.example/static-pages/stock-survey-info.html");
            put(DomainKey.ZLZJZZ_HELP, "https://h5.app.example/static-pages/stock-main-info.html");
        }
    };

    /**
     * Development URLs. Most use dev hosts, but several partner entries use plain http and some
     * entries point at the same URLs as production.
     */
    private static Map<PageDomainType, String> devUrls = new HashMap<PageDomainType, String>() {
        {
            put(DomainKey.STOCKS, "http://partner-h5.example/demo/stock-picker/wechat/#/app/v1.0.0");
            put(DomainKey.STOCK_EXAMINE, "http://partner-demo.example/demo/gmg/gmg-app-h5/#");
            put(DomainKey.STOCK_OPTIONAL, "https://dev-h5.app.example/gmg-app-h5/#");
            put(DomainKey.STOCK_NEWS, "https://dev-h5.app.example/gmg-app-h5/#/news?market=%s&symbol=%s");
            put(DomainKey.ASTOCK_NEWS, "https://dev-h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s");
            put(DomainKey.ASTOCK_ANNOUCEMENT, "https://dev-h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/report-detail/stockannoucement/%s");
            put(DomainKey.STOCK_REPORT, "https://dev-h5.app.example/gmg-app-h5/#/report?market=%s&symbol=%s");
            put(DomainKey.STOCK_FINACE, "https://dev-h5.app.example/gmg-app-h5/#/finance?market=%s&symbol=%s");
            put(DomainKey.STOCK_INFO, "https://dev-h5.app.example/gmg-app-h5/#/stock-info?market=%s&symbol=%s");
            put(DomainKey.HK_US_STOCK_NEWS, "https://dev-h5.app.example/gmg-app-h5/#/securities-news?id=%s");
            // Unlike the entry above, this uses the production host and matches prodUrls exactly.
            put(DomainKey.HK_US_INDEX_STOCK_NEWS, "https://h5.app.example/gmg-app-h5/#/securities-news?id=%s");
            put(DomainKey.INVESTMENT_COLLEGE_HOME_PAGE, "http://partner-demo.example/demo/gmg/gmg-app-h5/?uid=%s#/course");
            put(DomainKey.XWKPX, "http://partner-demo.example/demo/gmg/gmg-app-h5/#/behavior-index");
            put(DomainKey.SELECT_STOCK_EXAMINE, "http://partner-demo.example/demo/gmg/gmg-app-h5/?uid=uid#");
            // In this environment the statistic pages sit under an extra test path segment.
            put(DomainKey.VIDEO_STATISTIC, "https://dev-h5.app.example/app-h5/test/index.html#/vision/data-detail/");
            put(DomainKey.AUTHOR_STATISTIC, "https://dev-h5.app.example/app-h5/test/index.html#/vision/author-data");
            put(DomainKey.NOTICE_TEACHING, "https://dev-h5.app.example/video-wrapper/index.html#/noviceVideo");
            put(DomainKey.VIDEO_PREVIEW, "https://dev-h5.app.example/video-wrapper/index.html#/video/%s?authorUserId=%s");
            put(DomainKey.ACTIVITY_MAIN, "https://dev-h5.app.example/video-wrapper/index.html#/shareAct");
            put(DomainKey.TD_TRADE_RULES, "https://cms.trading.example/cms/page/mvarieties.html?variety=%s");
            // Report and activity templates use a separate test host here; the {id}/{type} tokens
            // stay the same as in production.
            put(DomainKey.STOCK_REPORTS_DETAIL, "https://test-activity.app.example/h5-template/#/report/{id}/{type}");
            put(DomainKey.STOCK_SYS_ALARM, "https://dev-h5.app.example/static-pages/stock-system-alarm-rule.html");
            put(DomainKey.MARKET_SYS_ALARM, "https://dev-h5.app.example/static-pages/market-system-alarm-rule.html");
            put(DomainKey.GUESS_STOCK, "https://test-activity.app.example/operation-activity/#/guess-stock");
            // Same slot order as production (code, then market) under a different path prefix.
            put(DomainKey.ASTOCK_FUND, "https://hd.market.example/xiguatest/gupaiStockSelection/#/capital?code=%s&market=%s");
            put(DomainKey.ASTOCK_INTRODUCTION, "https://hd.market.example/xiguatest/gupai/?id=%s#/f10");
            put(DomainKey.SHARE_ZLZJ, "https://h5.app.example/app-web/?entersource=h5_1aa00_e000_0&openinstallLink=brisazo%3A%2F%2Fcom.brisazo.vision%2FzlzjList%3Ftype%3D1%26channel%3Dh5_1aa00_e000_0#/download/gp/pc/normal");
            put(DomainKey.SHARE_CDFT, "https://h5.app.example/app-embed/#/download/private3/98");
            put(DomainKey.SHARE_LHB, "https://h5.app.example/app-embed/#/download/private3/168");
            put(DomainKey.SHARE_DZJY, "https://h5.app.example/app-embed/#/download/private3/217");
            put(DomainKey.SHARE_STOCK_DETAIL, "https://h5.app.example/app-embed/#/download/private3/217");
            put(DomainKey.DYJX_HELP, "https://dev-h5.app.example/static-pages/stock-survey-info.html");
            put(DomainKey.ZLZJZZ_HELP, "https://dev-h5.app.example/static-pages/stock-main-info.html");
        }
    };

    /**
     * Pre-production URLs: several h5 pages add a /pre path segment, while the partner pages reuse
     * the production URLs unchanged.
     */
    private static Map<PageDomainType, String> preUrls = new HashMap<PageDomainType, String>() {
        {
            put(DomainKey.STOCKS, "https://partner-h5.example/stock-picker/wechat/#/app/v1.0.0");
            put(DomainKey.STOCK_EXAMINE, "https://partner-h5.example/gmg/gmg-app-h5/index.html#");
            put(DomainKey.STOCK_OPTIONAL, "https://h5.app.example/pre/gmg-app-h5/#");
            put(DomainKey.STOCK_NEWS, "https://h5.app.example/pre/gmg-app-h5/#/news?market=%s&symbol=%s");
            put(DomainKey.ASTOCK_NEWS, "https://h5.app.example/pre/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s");
            put(DomainKey.ASTOCK_ANNOUCEMENT, "https://h5.app.example/pre/gmg-app-h5/?market=%s&symbol=%s#/report-detail/stockannoucement/%s");
            put(DomainKey.STOCK_REPORT, "https://h5.app.example/pre/gmg-app-h5/#/report?market=%s&symbol=%s");
            put(DomainKey.STOCK_FINACE, "https://h5.app.example/pre/gmg-app-h5/#/finance?market=%s&symbol=%s");
            put(DomainKey.STOCK_INFO, "https://h5.app.example/pre/gmg-app-h5/#/stock-info?market=%s&symbol=%s");
            put(DomainKey.HK_US_STOCK_NEWS, "https://h5.app.example/pre/gmg-app-h5/#/securities-news?id=%s");
            // Points at the partner host's index.html rather than the /pre h5 path that its
            // neighbour uses.
            put(DomainKey.HK_US_INDEX_STOCK_NEWS, "https://partner-h5.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s");
            put(DomainKey.INVESTMENT_COLLEGE_HOME_PAGE, "https://partner-h5.example/gmg/gmg-app-h5/?uid=%s#/course");
            put(DomainKey.XWKPX, "https://partner-h5.example/gmg/gmg-app-h5/index.html#/behavior-index");
            put(DomainKey.SELECT_STOCK_EXAMINE, "https://partner-h5.example/gmg/gmg-app-h5/index.html?uid=uid#");
            put(DomainKey.VIDEO_STATISTIC, "https://h5.app.example/pre/app-h5/index.html#/vision/data-detail/");
            put(DomainKey.AUTHOR_STATISTIC, "https://h5.app.example/pre/app-h5/index.html#/vision/author-data");
            put(DomainKey.NOTICE_TEACHING, "https://h5.app.example/video-wrapper/index.html#/noviceVideo");
            put(DomainKey.VIDEO_PREVIEW, "https://h5.app.example/video-wrapper/index.html#/video/%s?authorUserId=%s");
            put(DomainKey.ACTIVITY_MAIN, "https://h5.app.example/video-wrapper/index.html#/shareAct");
            put(DomainKey.TD_TRADE_RULES, "https://cms.trading.example/cms/page/mvarieties.html?variety=%s");
            // Report and activity templates use a /pre path on the activity host.
            put(DomainKey.STOCK_REPORTS_DETAIL, "https://activity.app.example/pre/h5-template/#/report/{id}/{type}");
            put(DomainKey.STOCK_SYS_ALARM, "https://h5.app.example/static-pages/stock-system-alarm-rule.html");
            put(DomainKey.MARKET_SYS_ALARM, "https://h5.app.example/static-pages/market-system-alarm-rule.html");
            put(DomainKey.GUESS_STOCK, "https://activity.app.example/pre/operation-activity/#/guess-stock");
            // The path segment differs from both production and development; slot order is still
            // code, then market.
            put(DomainKey.ASTOCK_FUND, "https://hd.market.example/special/xiguaStockSelection/#/capital?code=%s&market=%s");
            put(DomainKey.ASTOCK_INTRODUCTION, "https://hd.market.example/special/xigua/?id=%s#/f10");
            put(DomainKey.SHARE_ZLZJ, "https://h5.app.example/app-web/?entersource=h5_1aa00_e000_0&openinstallLink=brisazo%3A%2F%2Fcom.brisazo.vision%2FzlzjList%3Ftype%3D1%26channel%3Dh5_1aa00_e000_0#/download/gp/pc/normal");
            put(DomainKey.SHARE_CDFT, "https://h5.app.example/app-embed/#/download/private3/98");
            put(DomainKey.SHARE_LHB, "https://h5.app.example/app-embed/#/download/private3/168");
            put(DomainKey.SHARE_DZJY, "https://h5.app.example/app-embed/#/download/private3/217");
            put(DomainKey.SHARE_STOCK_DETAIL, "https://h5.app.example/app-embed/#/download/private3/217");
            put(DomainKey.DYJX_HELP, "https://h5.app.example/pre/static-pages/stock-survey-info.html");
            put(DomainKey.ZLZJZZ_HELP, "https://h5.app.example/pre/static-pages/stock-main-info.html");
        }
    };

    /**
     * Matches env case-insensitively against the production and pre-production constants; any
     * other value, including an unknown or misspelled one, falls through to devUrls. env must be
     * non-null because equalsIgnoreCase is called on it. The static map itself is returned, not a
     * copy.
     */
    @Override
    public Map<PageDomainType, String> createDomainMap(Context context, String env) {
        if (env.equalsIgnoreCase(Environment2.PRODUCTION_ENV)) {
            return prodUrls;
        } else if (env.equalsIgnoreCase(Environment2.PRE_PRODUCTION_ENV)) {
            return preUrls;
        } else {
            return devUrls;
        }
    }
}
