/*
 * Creates Intents that open WebViewActivity for specific pages. Each builds a WebViewData with a
 * URL and display options and passes it through createIntent. URLs come either from DomainManager
 * templates filled by String.format with an id, or from DomainUrlBuilder with a path appended.
 */
package com.brisazo.elderwand.quote.support.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brisazo.elderwand.domainconfig.DomainKey;
import com.brisazo.elderwand.domainconfig.PageRoute;
import com.brisazo.elderwand.httpprovider.data.NewsInfo;
import com.brisazo.elderwand.httpprovider.data.NewsStock;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.webview.data.IWebData;
import com.brisazo.elderwand.quote.support.webview.data.WebDataType;
import com.brisazo.elderwand.quote.support.webview.data.WebViewData;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;

public class WebViewIntents {

    public static Intent hkUsIndexNewsIntent(Context context, NewsInfo.News newsInfo,String pageTitle) {
        String cmsUrl = DomainManager.getPageDomain(DomainKey.HK_US_INDEX_STOCK_NEWS);
        // The domain template is a format string, and the news id fills its placeholder.
        String strUrl = String.format(cmsUrl, newsInfo.id);

        // Reload is disabled and the theme is applied for these news pages.
        return createIntent(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, strUrl).title(pageTitle)
                .canReload(false)
                .hasTheme(true)
                .build());
    }
    public static Intent hkUsStockNewsIntent(Context context, NewsInfo.News newsInfo,String pageTitle) {
        String cmsUrl = DomainManager.getPageDomain(DomainKey.HK_US_STOCK_NEWS);
        String strUrl = String.format(cmsUrl, newsInfo.id);
        return createIntent(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, strUrl).title(pageTitle)
                .canReload(false)
                .hasTheme(true)
                .build());
    }
    public static Intent securitiesNewsIntent(Context ctx, NewsStock newsStockInfo) {
        String url = null;
        // A news item with no url opens the bare securities news page.
        if (TextUtils.isEmpty(newsStockInfo.url)) {
            url = DomainUrlBuilder.buildUrl(DomainKey.STOCK_OPTIONAL, PageRoute.SECURITIES_NEWS);
        } else {
            // Otherwise everything after the first '=' is appended, so "x?id=42" adds "42"; with
            // no '=', indexOf gives -1 and the whole url is appended.
            url = DomainUrlBuilder.buildUrl(DomainKey.STOCK_OPTIONAL, PageRoute.SECURITIES_NEWS) + newsStockInfo.url.substring(newsStockInfo.url.indexOf("=") + 1, newsStockInfo.url.length());
        }
        String title = ctx.getResources().getString(R.string.text_index_tab_name_right);
        return createIntent(ctx, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(title)
                .canReload(false)
                .hasTheme(true)
                .build());
    }



    public static Intent createIntent(Context ctx, IWebData data) {
        // Every web page intent targets WebViewActivity and carries its IWebData under the
        // "web_data" extra.
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("web_data", data);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the intent from a non-Activity context such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent urlIntent(Context ctx, String url){
        // A plain URL with default WebViewData options; no title or theme is set here.
        WebViewData builder = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).build();
        LogUtil.debug("----WebViewActivityUtil","----WebViewActivityUtil url:"+url);
        return createIntent(ctx,builder);
    }


    public static Intent examineStockIntent(Context context, String code) {
        // The stock code is appended as the last path segment after the route.
        String url = DomainUrlBuilder.buildUrl(DomainKey.STOCK_EXAMINE, PageRoute.EXAMINE_STOCK)+"/"+code;
        return createIntent(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("AI诊股").hasTheme(true).build());
    }
    public static Intent selectExamineIntent(Context context) {
        // Same page route as examineStockIntent, but on the selection domain and with no code
        // appended.
        WebViewData data= new WebViewData.Builder(WebDataType.LOAD_FROM_URL, DomainUrlBuilder.buildUrl(DomainKey.SELECT_STOCK_EXAMINE, PageRoute.EXAMINE_STOCK))
                .title("AI诊股").hasTheme(true).build();
        return createIntent(context, data);
    }
    //投资学院
    public static Intent investmentCollegeIntent(Context context, String productId) {
        // The product id fills the placeholder in the college home page template.
        String domain = DomainManager.getPageDomain(DomainKey.INVESTMENT_COLLEGE_HOME_PAGE);
//拼接产品ID
        domain = String.format(domain, productId);
        return createIntent(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, domain).title("投资学院")
                .hasTheme(true)
                .canReload(false)
                .build());
    }

}
