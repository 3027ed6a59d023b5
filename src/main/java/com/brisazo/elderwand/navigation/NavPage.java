/*
 * Lists the pages with their URL path and owning module. The module string selects the navigator
 * registered under that name, and fromPath maps a URL path back to a page.
 */
package com.brisazo.elderwand.navigation;

/**
 * 页面路由枚举
 */

public enum NavPage {
    //路由
    UNKNOW("-1", "main", 1, false),
    /**
     * An empty path and "/" both map to a main-module entry, for URLs that carry no page path.
     */
    AWAKE1("", "main", 1000, true),
    AWAKE2("/", "main", 1000, true),
    INDEX("/index", "main", 1001, true),
    MINE("/me", "main", 1013, true),
    CAMERA_RISK("/camera_risk", "main", 1035, true),
    CUSTOMER_ACTIVITY("/customer_center_activity", "main", 1036, true),
    APP_LOGIN("/app_login", "main", 1037, true),
    APP_SHARE("/app_share", "main", 1038, true),
    APP_CAMERA("/app_camera", "main", 1039, true),
    APP_CIRCLE("/app_circle", "main", 1040, true),
    APP_TOPIC_PUBLISH("/app_topic_publish", "main", 1041, true),
    APP_QUOTATION_TOPIC_LIST("/app_quotation_topic_list", "main", 1042, true),

    /**
     * Quotation pages; their navigator must be registered under "quotation".
     */
    SEARCH("/stock_search", "quotation", 2001, true),
    OPTIONAL_LIST("/optional_list", "quotation", 2002, true),
    QUOTE_DETAIL_INDIVIDUAL("/stock_detail", "quotation", 2003, true),
    QUOTE_DETAIL_INDIVIDUAL_GMG("/ggt_stock_detail", "quotation", 2004, true),
    QUOTE_LIST("/quotation_list", "quotation", 2005, true),
    CHOICE_LIST("/jx_list", "quotation", 2006, true),
    QUOTE_ACTIVITY("/quote_activity", "quotation", 2007, true),
    WEB("/web", "quotation", 2008, true),
    DAILY_BEST_STOCK("/daily_best_stock", "quotation", 2009, true),
    INDEX_CLOUD_MAP("/index_cloud_map", "quotation", 2010, true),
    SIMILAR_KLINE("/home_simKline", "quotation", 2011, true),

    PUBLISHED_VIDEO_LIST("/published_video_list", "camera", 3001, true),
    NO_PUBLISHED_VIDEO_LIST("/no_published_video_list", "camera", 3002, true);

    private String path;
    private String module;
    /**
     * Only UNKNOW has false here, so URL navigation never opens an unmatched path.
     */
    private boolean routable;

    NavPage(String path, String module,
            @SuppressWarnings("UnusedParameters") int priority, boolean routable) {
        this.path = path;
        this.module = module;
        this.routable = routable;
    }

    /**
     * 根据页面路径取得相应的NavPage，找不到时返回UNKNOW
     */
    public static NavPage fromPath(String path) {
        // Linear scan in declaration order where the first equal path wins. A null path matches
        // nothing and gives UNKNOW, as does "-1", UNKNOW's own path.
        for (NavPage navPage : NavPage.values()) {
            if (navPage.path.equals(path)) {
                return navPage;
            }
        }
        return UNKNOW;
    }

    /**
     * @return 页面所属模块：'main'、'quotation'或'camera'
     */
    public String getModule() {
        return module;
    }

    /**
     * @return 是否可路由
     */
    public boolean isRoutable() {
        return routable;
    }
}
