/*
 * Enumerates route paths for pages; each of the eleven constants keeps its path in a public,
 * non-final field that any code can reassign. Five paths end in a slash and six do not.
 */
package com.brisazo.elderwand.domainconfig;

/**
 * 页面路由路径
 */
public enum PageRoute {
    HOT_SELECT("/theme"),
    EXAMINE_STOCK("/diagnosis"),
    MARKET_SALE("/sale"),
    SHOPPING("/mall"),
    CERTIFICATION("/certification"),
    INDIVIDUAL_NEWS("/important-news/stocknews/"),
    SECURITIES_NEWS("/important-news/stockimportantnews/"),
    INDIVIDUAL_ANNOUCEMENT("/important-news/stockannoucement/"),
    TOUZI_100_KE("/course"),
    SERIES_OF_COURSES("/series/"),
    PROFESSOR_HOMEPAGE("/mentor/");

    public String path;

    PageRoute(String path) {
        this.path = path;
    }
}
