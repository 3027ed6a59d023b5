/*
 * Lists every page a brisazo URL can open, each with a numeric code, the exact path string the
 * router compares against a parsed URI path, and flags for login, tab root and full-screen
 * display. The router walks values() in declaration order and takes the first entry whose path
 * equals the URI path. A blank path falls back to AWARE, and an unmatched path falls back to
 * UN_KNOW. Omitted flags take their defaults (login required, not a tab root, not full screen),
 * and UN_KNOW is the only entry that opts out of login. Codes are not in declaration order and
 * have gaps, for example 1007 is declared before 1005.
 */
package com.brisazo.vision.vsnapp.support.navigation

/**
 * 所有url-scheme路由规划
 */
enum class PageType(
    val code: Int,
    val path: String,
    private val loginRequired: Boolean = true,
    /** 所属tab的根页面*/
    private val tabRoot: Boolean = false,
    private val fullScreen: Boolean = false
) {
    /**未知跳转*/
    UN_KNOW(
        code = 1,
        path = "/unknow",
        loginRequired = false
    ),
    /**智能路由*/
    AWARE(
        code = 1000,
        path = "/",
        loginRequired = true
    ),
    /**首页*/
    INDEX(
        code = 1001,
        path = "/index",
        fullScreen = true
    ),
    /**视频详情页*/
    VIDEO_DETAIL(
        code = 1002,
        path = "/videoDetail"
    ),
    /**作者详情页*/
    AUTHOR_DETAIL(
        code = 1003,
        path = "/authorDetail"
    ),
    /**直播间详情页*/
    LIVE_DETAIL(
        code = 1004,
        path = "/liveRoomDetail"
    ),
    /**竖屏直播间详情页 */

    VERTICAL_LIVE_DETAIL(
        code = 1007,
        path = "/verticalLiveRoomDetail"
    ),
    /**普通Web页*/
    WEB(
        code = 1005,
        path = "/web",
        tabRoot = true,
        fullScreen = true
    ),
    /**视频主页*/
    NAVIGATION_VIDEO(
        code = 1006,
        path = "/navigationVideo",
        tabRoot = true,
        fullScreen = false
    ),
    /**直播大厅*/
    LIVE_HALL(
        code = 1008,
        path = "/liveHall",
        tabRoot = false,
        fullScreen = true
    ),
    /**搜索*/
    SEARCH(
        code = 1009,
        path = "/search",
        tabRoot = false,
        fullScreen = false
    ),
    /**精选主题*/
    CHOICE(
        code = 1010,
        path = "/theme",
        tabRoot = true
    ),
    /**消息提醒*/
    MESSAGE_REMIND(
        code = 1011,
        path = "/messageRemind",
        tabRoot = false
    ),
    /**我的关注*/
    FOLLOW(
        code = 1012,
        path = "/attention",
        tabRoot = true
    ),
    /**意见反馈*/
    FEED_BACK(
        code = 1013,
        path = "/feedBack",
        tabRoot = false
    ),
    /**话题详情*/
    TOPIC_DETAIL(
        code = 1014,
        path = "/topicDetail",
        tabRoot = false
    ),
    /**进入视频全屏播放页面*/
    FULL_SCREEN(
        code = 1015,
        path = "/fullscreenVideo"
    ),
    /**编辑视频剪切页面*/
    VIDEO_EDIT(
        code = 1016,
        path = "/videoEdit"
    ),
    /**进入拍摄页面*/
    ACTIVITY_CAMERA(
        code = 1017,
        path = "/activityCamera"
    ),
    /**课程列表页*/
    ALBUM_LIST(
        code = 1018,
        path = "/albumList"
    ),
    /**课程详情页*/
    ALBUM_DETAIL(
        code = 1019,
        path = "/albumDetail"
    ),
    /**股票详情*/
    STOCK_DETAIL(
        code = 1020,
        path = "/stockDetail"
    ),
    /**名师团队*/
    AUTHOR_LIST(
        code = 1021,
        path = "/authorList"
    ),
    /**首页频道更多列表*/
    HOME_CATEGORY(
        code = 1022,
        path = "/categoryList"
    ),
    /**全部课程*/
    ALL_ALBUMS(
        code = 1023,
        path = "/allAlbums"
    ),
    /**跳转到直播厅根页面*/
    LIVE_HALL_PAGE(
        code = 1024,
        path = "/liveRoot"
    ),
    /**标签详情页*/
    TAG_DETAIL(
        code = 1025,
        path = "/tagDetail"
    ),
    /**小视频页面*/
    MINI_VIDEO(
        code = 1027,
        path = "/miniVideo",
        tabRoot = true
    ),
    /**小视频页面，对应的是我的小视频*/
    MINI_VIDEO3(
        code = 1028,
        path = "/miniVideo3",
        tabRoot = true,
        fullScreen = true
    ),
    /**节目单详情页*/
    PROGRAM_DETAIL(
        code = 1029,
        path = "/programmeDetail"
    ),
    /**广场*/
    SQUARE(
        code = 1030,
        path = "/square",
        tabRoot = true,
        fullScreen = true
    ),
    /** 社群 */
    COMMUNITY(
        code = 1033,
        path = "/community"
    ),
    /** 余额页面 */
    BALANCE(
        code = 1034,
        path = "/balance"
    ),

    /**
     * Only code and path are given, so this page requires login and is neither a tab root nor full
     * screen.
     */
    ORDER_LIST(
        code = 1035,
        path = "/orderList"
    ),

    /** 社群话题页面*/
    COMMUNITY_TOPIC_DETAIL(
        code = 1036,
        path = "/communityTopicDetail"
    ),

    /** 订单确认 */
    ORDER_CONFIRM(
        code = 1037,
        path = "/orderConfirm"
    ),

    /**
     * All three flags keep their defaults here, and adding a flag argument changes only this
     * entry.
     */
    MY_COUPON(
        code = 1038,
        path = "/myCoupon"
    ),
    /**
     * Matching is exact string equality, so a URL path of /appestimate would not reach this entry
     * and would resolve to UN_KNOW.
     */
    APP_ESTIMATE(
        code = 1039,
        path = "/appEstimate"
    ),
    /** 圈子 */
    CIRCLE(
        code = 1040,
        path = "/circle"
    ),

    /** 圈子详情 */
    CIRCLE_DETAIL(
        code = 1041,
        path = "/circleDetail",
        fullScreen = true
    ),

    /**
     * Unlike CIRCLE_DETAIL above, this entry leaves fullScreen at its default of false.
     */
    CIRCLE_DYNAMIC_DETAIL(
        code = 1042,
        path = "/circleDynamicDetail"
    ),

    /** 我的圈子 */
    CIRCLE_MY(
        code = 1043,
        path = "/myCircle"
    ),
    /** 小程序跳转 */
    GO_MINIGRAM(
        code = 1044,
        path = "/gotoMiniProgram"
    ),
    /** 消息详情 */
    MESSAGE_DETAIL(
        code = 1045,
        path = "/messageDetail"
    ),
    /** 视频排行榜 */
    VIDEO_RANKING_LIST(
        code = 1046,
        path = "/videoRankList"
    ),
    /** 积分明细 */
    POINT_DETAIL(
        code = 1047,
        path = "/pointDetail",
        tabRoot = false,
        fullScreen = false
    ),
    /** 我的奖品 */
    MY_PRIZE(
        code = 1048,
        path = "/myPrize",
        tabRoot = false
    ),
    /** 关联个股 */
    QUOTATION(
        code = 1049,
        path = "/quotation",
        tabRoot = false,
        fullScreen = true
    ),
    /** 热门个股 */
    HOT_STOCK_LIST(
        code = 1050,
        path = "/hotStockList"
    ),
    /**
     * Defaults apply. Changing this path breaks existing brisazo URLs that use it, because lookup is
     * by exact path string.
     */
    THINKIVE(
        code = 1051,
        path = "/thinkive"
    ),

    /**
     * This is a tab root that is not full screen, since fullScreen keeps its default, and
     * isSameType matches it only to itself.
     */
    KUAIDIAN(
        code = 1052,
        path = "/kuaiDianVideo",
        tabRoot = true
    ),

    /**
     * Every path must stay unique, because the router returns the first entry with an equal path
     * and a later duplicate would never be returned.
     */
    TOPIC_LIST(
        code = 1053,
        path = "/topicList"
    ),
    /**
     * /groupChat, /groupChatNotices and /myGroupChat are compared as whole strings with no prefix
     * matching, so each needs its own entry.
     */
    GROUP_CHAT(
        code = 1054,
        path = "/groupChat"
    ),
    GROUP_CHAT_NOTICE(
        code = 1055,
        path = "/groupChatNotices"
    ),
    /**
     * This entry uses default flags, so it requires login and is shown neither full screen nor as
     * a tab root.
     */
    PAID_LIVE_DETAIL(
        code = 1056,
        path = "/paidLiveDetail"
    ),
    FANS_CLUB_DETAIL(
        code = 1057,
        path = "/fansClubDetail"
    ),
    PDF(
        code = 1058,
        path = "/pdf"
    ),
    CHAT(
        code = 1059,
        path = "/chat"
    ),
    /**
     * This entry is marked as a tab root while GROUP_CHAT is not, so the two carry different flags
     * despite their similar paths.
     */
    MY_GROUP_CHAT(
        code = 1060,
        path = "/myGroupChat",
        tabRoot = true
    ),
    SERIES_LIVE_DETAIL(
        code = 1061,
        path = "/seriesLiveDetail"
    ),
    FANS_POINT_DETAIL(
        code = 1062,
        path = "/fansPointDetail"
    ),
    /**
     * This page is full screen, but unlike HOME and INDEX, isSameType groups it with no other
     * entry.
     */
    MINE(//我的
        code = 1063,
        path = "/mine",
        fullScreen = true
    ),
    /**
     * isSameType treats HOT and SQUARE as one tab group, so HOT.isSameType(SQUARE) is true, and
     * both are full-screen tab roots.
     */
    HOT(
        code = 1064,
        path = "/hot",
        tabRoot = true,
        fullScreen = true
    ),
    /**
     * isSameType groups this entry with QUOTATION, and both are full screen with neither a tab
     * root. The tabRoot = false here only repeats the default.
     */
    ROOT_QUOTATION(//行情
        code = 1065,
        path = "/rootQuotation",
        tabRoot = false,
        fullScreen = true
    ),
    /**
     * isSameType groups this entry with INDEX, so isSameTabGroup(HOME, INDEX) returns true. Both
     * are full screen and neither is a tab root.
     */
    HOME(//主页
        code = 1066,
        path = "/home",
        tabRoot = false,
        fullScreen = true
    ),

    /**
     * Codes jump from 1066 to 1077 here, and no entry uses 1067 to 1076.
     */
    LHB_RANKING(
        code = 1077,
        path = "/lhbRanking"
    ),
    DK_LIST(
        code = 1078,
        path = "/dkList"
    ),
    JGXG_LIST(
        code = 1079,
        path = "/jgxgList"
    ),
    CMJZ_LIST(
        code = 1080,
        path = "/cmjzList"
    ),
    GSZ_LIST(
        code = 1081,
        path = "/gszList"
    ),
    ZLZJ_LIST(
        code = 1082,
        path = "/zlzjList"
    ),
    JZJX_LIST(
        code = 1083,
        path = "/jzjxList"
    ),
    /**
     * This entry closes the run of codes 1078 to 1084 that keep all default flags.
     */
    CDFT_LIST(
        code = 1084,
        path = "/cdftList"
    ),
    // 选股
    CHOOSE_STOCK(
        code = 1085,
        path = "/chooseStock",
        fullScreen = true
    ),
    // 板块预警
    PLATE_ALARM(
        code = 1086,
        path = "/plateAlarm"
    ),
    // 个股预警
    STOCK_ALARM(
        code = 1087,
        path = "/stockAlarm"
    ),
    DZJY_LIST(
        code = 1088,
        path = "/dzjyList"
    ),
    /**
     * /dzjyStockDetail does not resolve to DZJY_LIST despite the shared prefix, because only equal
     * paths match.
     */
    DZJY_STOCK_DETAIL(
        code = 1089,
        path = "/dzjyStockDetail"
    ),
    // 智投顾
    ROBO_ADVISOR(
        code = 1090,
        path = "/roboAdvisor"
    ),
    // 智投顾-模拟调仓
    SIMULATE_PLACE_ORDER(
        code = 1091,
        path = "/simulatePlaceOrder"
    ),
    DYJX_LIST(
        code = 1092,
        path = "/dyjxList"
    ),
    /**
     * This is the highest code below 1200, and the next entry jumps to 1201.
     */
    ZLZZ_LIST(
        code = 1093,
        path = "/zlzzList"
    ),

    // 已购商品
    PURCHASED_LIST(
        code = 1201,
        path = "/purchasedList"
    ),

    // web容器的弹窗
    WEB_DIALOG(
        code = 1202,
        path = "/webDialog"
    ),

    // 付费产品销售排行榜
    PAID_PRODUCTS_RANKING(
        code = 1203,
        path = "/paidProductsRanking"
    ),

    // 行情资讯首页
    MARKET_NEWS(
        code = 1204,
        path = "/marketNews",
        tabRoot = true,
        fullScreen = true
    ),
    // 相关视频集合页
    GOODS_VIDEO_COLLECTION(
        code = 1205,
        path = "/goodsVideoCollection",
        tabRoot = false,
        fullScreen = true
    ),
    // 投顾评级页
    GOODS_RATING_RANK(
        code = 1206,
        path = "/goodsRatingRank",
        tabRoot = false,
        fullScreen = false
    ),

    // 聊天会话列表
    CHAT_LIST(
        code = 1207,
        path = "/chatList",
        tabRoot = false,
        fullScreen = true
    ),
    /**
     * fullScreen is false here, so isFullScreen returns false for this page whatever its name
     * suggests.
     */
    IMMERSIVE_FULLSCREEN(//短视频全屏列表
        code = 1208,
        path = "/immersiveFullscreen",
        tabRoot = false,
        fullScreen = false
    ),

    /**
     * The explicit false values equal the defaults, so removing them would not change this entry.
     */
    UPLOAD_VIDEO(
        code = 1209,
        path = "/uploadVideo",
        tabRoot = false,
        fullScreen = false
    ),
    PUBLISH_POINT(
        code = 1210,
        path = "/publishPoint",
        tabRoot = false
    ),

    MY_SUBSCRIBE(
        code = 1211,
        path = "/mySubscribe",
        tabRoot = false,
        fullScreen = false
    ),

    /**
     * Only code and path are set, so this entry requires login and uses neither tab-root nor
     * full-screen display.
     */
    PUBLISH_APPRAISE(
        code = 1212,
        path = "/publishAppraise"
    ),

    // 行情资讯文章详情页
    COLUMN_ARTICLE(
        code = 1213,
        path = "/columnArticle"
    ),


    /**直播间详情页 */
    LIVE_VIDEO_DETAIL(
        code = 1214,
        path = "/liveRoomVideoDetail"
    ),

    /**
     * Like every entry except UN_KNOW, this page reports isLoginRequired as true.
     */
    SETTING_ACCOUNT(
        code = 1215,
        path = "/settingAccount"
    ),

    SIMULATED_TRADE(
        code = 1216,
        path = "/simulatedTrade"
    ),

    /**
     * The URL path is /course and not the constant name, so links must use /course to reach this
     * entry.
     */
    COURSE_HOME(
        code = 1217,
        path = "/course",
        fullScreen = true
    ),
    /**
     * /today and /todayTag are separate entries, and each matches only its own full path.
     */
    TODAY_LIST(
        code = 1218,
        path = "/today",
        fullScreen = false
    ),
    CONTENT_PUBLISH(
        code = 1219,
        path = "/contentPublish",
        fullScreen = false
    ),
    /**
     * fullScreen = false only repeats the default.
     */
    TODAY_TAG(
        code = 1220,
        path = "/todayTag",
        fullScreen = false
    ),

    /**
     * This is the last constant, and the semicolon after it ends the entry list. New pages go
     * before it, separated by a comma, with the semicolon kept on the final entry.
     */
    LIVE_ANNOUNCEMENT(
        code = 1221,
        path = "/liveAnnouncement",
        fullScreen = false
    );

    /**
     * 是否需要登录
     * 默认都需要登录
     */
    val isLoginRequired: Boolean
        get() = loginRequired

    /**
     * @return 是否tab页根
     */
    val isTabRoot: Boolean
        get() = tabRoot

    /**
     * 是否需要全屏显示
     */
    val isFullScreen: Boolean
        get() = fullScreen
}
