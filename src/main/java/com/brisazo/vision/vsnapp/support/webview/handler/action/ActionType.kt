/*
 * Lists the action codes a web page may send through the bridge, pairing each constant with an
 * integer code. fromCode maps a parsed integer back to its constant. The SerializedName values
 * make Gson use the code, as a string, instead of the constant name.
 */
package com.brisazo.vision.vsnapp.support.webview.handler.action

import com.google.gson.annotations.SerializedName

/**
 * 与h5交互
 */
enum class ActionType(val code: Int) {
    /**
     * Gson reads and writes each constant as its numeric string, so Login travels as "5". The
     * annotation and the constructor code must therefore be changed together, or JSON and fromCode
     * will disagree.
     */
    @SerializedName("0")
    None(0),

    @SerializedName("5") //打开登录框
    Login(5),

    @SerializedName("6") //查看图片
    ShowImage(6),

    @SerializedName("7") //web touch事件开始
    WebTouchStart(7),

    @SerializedName("8") //web视频播放类型
    VideoType(8),

    @SerializedName("9") //绑定手机号
    BindPhone(9),

    @SerializedName("10") //拦截返回
    InterceptBack(10),

    @SerializedName("11") //关闭当前页面
    CloseWindow(11),

    @SerializedName("12") //微信登录
    WechatAuth(12),

    /**
     * This constant is declared between 12 and 13. fromCode matches by code, so where it sits only
     * affects ordinal and the order of values().
     */
    @SerializedName("50") //同步网页关注状态
    SynFollowStatus(50),

    @SerializedName("13") //支付宝鉴权
    AlipayAuth(13),

    @SerializedName("15") //选择@用户回调
    SelectAtUser(15),

    @SerializedName("16") //更新快捷支付状态
    UpdateQuickPayStatus(16),

    @SerializedName("17") //设置登录密码
    SettingPassword(17),

    @SerializedName("18") //重置登录密码
    ForgetPassword(18),

    @SerializedName("19") //图片保存
    SaveImage(19),
    @SerializedName("20")  //检测通知权限状态
    CheckNotificationPermission(20),

    @SerializedName("21")
    OpenAppSettingPage(21),   //打开应用设置页面

    @SerializedName("22")
    OpenGlobalAudio(22),

    @SerializedName("23")
    LikeDynamicArticle(23), //点赞 or 取消点赞朋友圈

    @SerializedName("24")
    LikeArticle(24), //同步文章点赞状态

    @SerializedName("25")
    SyncArticleLockState(25), //同步文章锁状态

    @SerializedName("26")
    SyncTradeParams(26),   //同步交易参数

    @SerializedName("27")
    PreviewImages(27),   //预览图片

    @SerializedName("28") //新增持仓
    ADD_OPTIONAL(28),
    @SerializedName("29") //删除持仓
    DELETE_OPTIONAL(29),
    @SerializedName("30") //刷新持仓数据
    FETCH_OPTIONAL(30),
    @SerializedName("31") //向h5注入参数
    ADD_NAVIGATOR_PROPERTIES(31),
    @SerializedName("32")
    ARTICLE_PURCHASED(32),
    @SerializedName("33") //同步用户信息
    SYNC_USER_INFO(33),
    @SerializedName("34")  //批量添加持仓
    BATCH_ADD_OPTIONAL(34),
    @SerializedName("35")  //批量删除持仓
    BATCH_DELETE_OPTIONAL(35),
    @SerializedName("36") //更新标题栏右侧文字和跳转链接
    UPDATE_TITLE_RIGHT_ACTION(36),
    @SerializedName("37") //智能选股信息反馈
    SHOW_XUANGU_FEEDBACK(37),
    @SerializedName("38") //获取导航栏高度
    FETCH_NAV_BAR_HEIGHT(38),
    @SerializedName("39") //展示礼物弹窗
    SHOW_LIVE_GIFT_DIALOG(39),
    @SerializedName("40") //展示原生菜单区
    SHOW_NAV(40),
    @SerializedName("41") //获取app信息
    APP_INFO(41),
    @SerializedName("42") //添加或取消提醒
    OP_CALENDAR(42),
    @SerializedName("43")
    OPEN_SIMULATE_ACCOUNT(43),
    @SerializedName("44")
    SHOW_REWARD_GIFT_DIALOG(44),
    @SerializedName("45")
    SHOW_CONTENT_MORE_DIALOG(45),
    @SerializedName("51")
    CHECK_CAMERA_PERMISSION(51),
    @SerializedName("52")
    REQUEST_CAMERA_PERMISSION(52);

    companion object {
        /**
         * Scans every constant in declaration order and returns the first whose code matches. A
         * code that is not declared, such as 14 or 46, falls back to None instead of failing.
         * Codes must stay unique, or any later duplicate can never be returned.
         */
        fun fromCode(code: Int): ActionType {
            for (type in values()) {
                if (code == type.code) {
                    return type
                }
            }
            return None
        }
    }
}
