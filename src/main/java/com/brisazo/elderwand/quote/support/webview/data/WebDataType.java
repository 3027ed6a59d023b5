/*
 * Kinds of web page data, sent through parcels by their ordinal in WebViewData.
 */
package com.brisazo.elderwand.quote.support.webview.data;

public enum WebDataType
{
    FROM_WEB,
    /**
     * 通过url来加载数据
     */
    LOAD_FROM_URL,
}
