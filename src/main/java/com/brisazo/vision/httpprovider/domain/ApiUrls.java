package com.brisazo.vision.httpprovider.domain;

import com.belromex.domain.PageDomainType;

/**
 * Keys for page addresses. Every constant returns the same page domain key, so that key alone
 * cannot tell entries apart.
 */
public enum ApiUrls implements PageDomainType {
    //分享视频
    SHARE_VIDEO,
    //分享裂变视频
    SHARE_FISSION_VIDEO,
    //服务协议
    SERVICE_PROTOCOL,
    //隐私声明
    PRIVACY_DECLARATION,
    //个人信息收集与使用清单
    PERSONAL_INFORMATION,
    //权限申请说明
    PERMISSION_REQUEST,
    //第三方SDK个人信息共享清单
    THIRD_SDK_LIST,
    //免责条款（白名单用）
    DISCLAIMER,
    //风险告知书以及免责条款
    RISK_TIP_AND_DISCLAIMER,
    //关联域名
    RELATE_PROTOCOL,
    //完成任务
    INTEGRAL_TASK,
    //直播间分享横屏
    SHARE_LIVE_LANDSCAPE_URL,
    //直播间分享竖屏
    SHARE_LIVE_PORTRAIT_URL,
    //头条 广告，专栏作者 分享文章，分享直播间 公共
    SHARE_COMMON,
    //文章列表跳转专辑分享
    SHARE_ALBUM_DETAIL,
    //文章列表更多话题跳转 话题任务
    SHARE_TAG_DETAIL,

    //联系客服
    CONTACT_CUSTOMER,
    //支付 服务协议
    PAY_SERVER_PROTOCOL,
    //支付 充值协议
    PAY_RECHARGE_PROTOCOL,
    //文章标签列表
    BOARD_LIST,
    //话题列表惠赚钱
    DUI_BA,
    //主播相关
    WALLET,
    //名人说
    STOCK_PEOPLE,
    //主播等级达人资质照片
    QUALIFICATION_PHOTO,
    //我猜我的板块
    GUESS_PLATE,
    //赛道对话名人说
    STOCK_PEOPLE_SAY,
    //主播等级排行榜
    ANCHOR_RANK,
    //赛道直播间这你私信卡片
    INVITATION,
    //直播间分享赛道
    SHARE_CIRCLE,
    //生活 资讯 头条文章详情页分享
    ARTICLE_DETAIL,
    //用户 头像url
    USER_IMAGE,
    //用户 会员收货地址
    USER_ADDRESS,
    //直播间 积分
    SHARE_POINT,
    //粉丝团
    FANS_MEDAL,
    //粉丝团勋章规则url
    FANS_RULE,
    //赛道群聊h5里的
    GROUP_CHAT,
    //赛道上麦规则
    MIC_RULE,
    //开赛道h5
    AUTH_OPEN,
    //赛道风险提示
    CIRCLE_RISK_HINT,
    //赛道规则
    CIRCLE_RULE,
    //骗子识别认定标准
    EXAMINE_STOCK,
    EXAMINE_STOCK_HOME,
    //自媒体问题举报
    REPORT,
    //头条专辑跳转详情页
    ALBUM_DETAIL,
    //付费直播 分享链接
    PAID_LIVE_SHARE_URL,
    //付费直播 风险提示
    PAID_LIVE_RISK_TIP,
    //用户优惠券
    MY_COUPON,
    //退税新闻
    TD_NEWS_REPORT_DETAIL,
    // 产品中心
    PRODUCT_CENTER,
    // 我的大奖
    MY_PRIZE,
    // 帮助中心
    BXZJ,

    // 热门作者排行榜
    HOT_AUTHOR_RANK,
    // 采集帮助
    COLLECTION_WEB_GUIDE,
    // 专栏作者通知列表
    AUTHOR_NOTICE_LIST,
    //专栏作者通知详情
    AUTHOR_NOTICE_DETAIL,
    //专栏作者数据中心
    AUTHOR_DATA_CENTER,
    //股牌学院
    GUPAI_COLLEGE,
    //创作简介
    CREATION_PROFILE,
    //新版权益圈专地址
    RIGHT_CIRCLE,
    //退款须知
    REFUND_INSTRUCTIONS,
    //股牌智选列表选中战法/公告
    VIP_STRATEGY,
    //裂变文章下载域名
    FISSION_ARTICLE_DOWNLOAD,
    //商品管理
    PRODUCT_MANAGE,

    // 抽抽乐
    LRC_LUCKY_DRAW,
    //申购公告分享
    LIVE_ANNOUNCEMENT_SHARE,
    //意见反馈
    FEED_BACK;


    /**
     * This is fixed for all constants. Changing it moves every entry in this enum to another
     * domain key.
     */
    @Override
    public String domainKey() {
        return "app_page_domain_key";
    }
}
