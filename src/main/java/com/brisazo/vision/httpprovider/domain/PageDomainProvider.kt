/*
 * Maps each PageDomainType to a full page address for the current server environment, using three
 * hard-coded tables: production, pre-production and development. A single provider, reached
 * through instance, answers createDomainMap by comparing the environment string with the
 * Environment2 production and pre-production constants. It then returns one whole table, and the
 * development table covers every other value. The tables live in the companion, so they are built
 * once per process and every call shares them. getKey returns a fixed literal that does not depend
 * on the environment or the context.
 */
package com.brisazo.vision.httpprovider.domain

import android.content.Context
import com.belromex.domain.Environment2
import com.belromex.domain.PageDomainFactory
import com.belromex.domain.PageDomainType

/**
 * The constructor is private, so code outside the class cannot make a second provider, and the
 * companion's instance is the only one built here. The class holds no fields of its own, and all
 * lookup data sits in the companion, so every reference to the provider reads the same three
 * tables.
 */
class PageDomainProvider private constructor() : PageDomainFactory() {

    /**
     * Companion properties are initialized top to bottom when the companion is first touched.
     * instance is constructed first, then prodUrls, preUrls and devUrls are filled in that order.
     * Each table therefore exists once per process, no matter how many times createDomainMap runs.
     */
    companion object {
        @JvmField
        val instance: PageDomainProvider = PageDomainProvider()

        /**
         * Production table. hashMapOf builds a mutable HashMap, so a key listed twice would make
         * the later pair silently replace the earlier one, and iteration does not follow the
         * listing order. Values take three shapes: a fixed page, a prefix ending in / meant to
         * have a segment appended, and a template with %s or brace tokens such as {id}, {roomId}
         * or {programId}. This class never fills those placeholders. For example, formatting the
         * ARTICLE_DETAIL value with 42 replaces its one %s, so the address ends in article/42.
         */
        private val prodUrls = hashMapOf<PageDomainType, String>(
            ApiEndpoints.SHARE_VIDEO to "https://h5.app-pages.example/app-h5/index.html#/video/",
            ApiEndpoints.SHARE_FISSION_VIDEO to "https://hd.app-pages.example/prod/h5-template/#/fession-video/",
            ApiEndpoints.SERVICE_PROTOCOL to "https://h5.app-pages.example/static-pages/login/user-service-protocol.html",
            ApiEndpoints.PRIVACY_DECLARATION to "https://h5.app-pages.example/static-pages/login/privacy-policy.html",
            ApiEndpoints.PERSONAL_INFORMATION to "https://h5.app-pages.example/static-pages/login/info-collection-list.html",
            ApiEndpoints.PERMISSION_REQUEST to "https://h5.app-pages.example/static-pages/login/app-permissions.html",
            ApiEndpoints.THIRD_SDK_LIST to "https://h5.app-pages.example/static-pages/login/user-msg-list.html",
            ApiEndpoints.RELATE_PROTOCOL to "https://h5.app-pages.example/static-pages/protocol-list.html",
            ApiEndpoints.DISCLAIMER to "https://h5.app-pages.example/static-pages/login/disclaimer.html",
            ApiEndpoints.RISK_TIP_AND_DISCLAIMER to "https://h5.app-pages.example/static-pages/risk-tip-and-disclaimer.html",
            ApiEndpoints.INTEGRAL_TASK to "https://h5.app-pages.example/app-web/#/user",
            ApiEndpoints.SHARE_LIVE_LANDSCAPE_URL to "https://h5.app-pages.example/app-h5/index.html#/landscape-live/",
            ApiEndpoints.SHARE_LIVE_PORTRAIT_URL to "https://h5.app-pages.example/app-h5/index.html#/portrait-live/",
            ApiEndpoints.SHARE_COMMON to "https://h5.app-pages.example/app-h5/index.html#/",
            ApiEndpoints.SHARE_ALBUM_DETAIL to "https://h5.app-pages.example/app-h5/index.html#/album/",
            ApiEndpoints.SHARE_TAG_DETAIL to "https://h5.app-pages.example/app-h5/index.html#/main-tags/",
            ApiEndpoints.CONTACT_CUSTOMER to "https://h5.app-pages.example/app-h5/index.html#/service",
            ApiEndpoints.PAY_SERVER_PROTOCOL to "https://h5.app-pages.example/app-h5/index.html#/protocol/service-agreement",
            ApiEndpoints.PAY_RECHARGE_PROTOCOL to "https://h5.app-pages.example/app-h5/index.html#/protocol/recharge-agreement",
            ApiEndpoints.BOARD_LIST to "https://h5.app-pages.example/app-web/#/leaderboard",
            ApiEndpoints.DUI_BA to "https://h5.app-pages.example/app-web/#/native/auth/duiba",
            ApiEndpoints.WALLET to "https://h5.app-pages.example/app-web/index.html#/my-wallet/index",
            ApiEndpoints.STOCK_PEOPLE to "https://h5.app-pages.example/app-web/index.html#/quality-qa",
            ApiEndpoints.QUALIFICATION_PHOTO to "https://h5.app-pages.example/static-pages/qualification.html",
            ApiEndpoints.GUESS_PLATE to "https://h5.app-pages.example/app-web/index.html#/guess-plate2",
            ApiEndpoints.STOCK_PEOPLE_SAY to "https://h5.app-pages.example/app-web/index.html#/investor-recommend",
            ApiEndpoints.ANCHOR_RANK to "http://h5.app-pages.example/app-web/",
            ApiEndpoints.INVITATION to "https://hd.app-pages.example/prod/activity1/#/invite-poster",
            ApiEndpoints.SHARE_CIRCLE to "https://h5.app-pages.example/app-h5/#/",
            ApiEndpoints.ARTICLE_DETAIL to "https://h5.app-pages.example/app-web/#/article/%s",
            ApiEndpoints.USER_IMAGE to "https://h5.app-pages.example/app-web/#/user-portrait/",
            ApiEndpoints.USER_ADDRESS to "https://h5.app-pages.example/app-web/#/comment-gift/address/",
            ApiEndpoints.SHARE_POINT to "https://h5.app-pages.example/app-h5/#/view/share/%s",
            ApiEndpoints.FANS_MEDAL to "https://h5.app-pages.example/static-pages/fans-medal.html",
            ApiEndpoints.FANS_RULE to "https://h5.app-pages.example/app-web/#/h5-template/106",
            ApiEndpoints.GROUP_CHAT to "https://h5.app-pages.example/app-h5/index.html#/group-chat/",
            ApiEndpoints.MIC_RULE to "https://h5.app-pages.example/static-pages/micro-rule.html",
            ApiEndpoints.AUTH_OPEN to "https://h5.app-pages.example/static-pages/login/auth-open.html",
            ApiEndpoints.CIRCLE_RISK_HINT to "https://h5.app-pages.example/static-pages/circle-warning-risk.html",
            ApiEndpoints.CIRCLE_RULE to "https://h5.app-pages.example/static-pages/circle-standard.html",
            ApiEndpoints.EXAMINE_STOCK to "https://stock.partner-pages.example/wechat_stock/?isH5=1#/%s",
            ApiEndpoints.EXAMINE_STOCK_HOME to "https://h5.app-pages.example/app-embed/#/diagnose-stock",
            ApiEndpoints.REPORT to "https://h5.app-pages.example/app-h5/#/report/%s",
            ApiEndpoints.ALBUM_DETAIL to "https://h5.app-pages.example/app-h5/#/net-pay/album/%s",
            ApiEndpoints.PAID_LIVE_SHARE_URL to "https://hd.app-pages.example/prod/h5-template/#/live/",
            ApiEndpoints.PAID_LIVE_RISK_TIP to "https://h5.app-pages.example/static-pages/live-risk.html",
            ApiEndpoints.MY_COUPON to "https://hd.app-pages.example/prod/h5-template/#/coupon/my-coupon",
            ApiEndpoints.TD_NEWS_REPORT_DETAIL to "https://hd.app-pages.example/prod/h5-template/#/brief-article/%s",
            ApiEndpoints.PRODUCT_CENTER to "https://hd.app-pages.example/prod/activity1/#/data-center",
            ApiEndpoints.MY_PRIZE to "https://hd.app-pages.example/prod/h5-template/#/prize-record",
            ApiEndpoints.BXZJ to "https://hd.app-pages.example/prod/activity1/?rank=%s#/stockMap/index",
            ApiEndpoints.HOT_AUTHOR_RANK to "https://h5.app-pages.example/app-web/?activeId=0#/author-rank",
            ApiEndpoints.COLLECTION_WEB_GUIDE to "https://h5.app-pages.example/app-web/#/h5-template/96",
            ApiEndpoints.AUTHOR_NOTICE_LIST to "https://hd.app-pages.example/prod/h5-template/#/author-notice",
            ApiEndpoints.AUTHOR_NOTICE_DETAIL to "https://hd.app-pages.example/prod/h5-template/#/author-notice/detail/{id}",
            ApiEndpoints.AUTHOR_DATA_CENTER to "https://hd.app-pages.example/prod/activity1/#/data-center/detail/0",
            ApiEndpoints.GUPAI_COLLEGE to "https://hd.app-pages.example/prod/gpschool/#/manual/default",
            ApiEndpoints.CREATION_PROFILE to "https://hd.app-pages.example/prod/activity1/#/data-center/detail/2",
            ApiEndpoints.RIGHT_CIRCLE to "https://hd.app-pages.example/prod/operation-activity/#/compose-list/{authorUserId}",
            ApiEndpoints.REFUND_INSTRUCTIONS to "https://h5.app-pages.example/app-web/#/h5-template/148",
            ApiEndpoints.VIP_STRATEGY to "https://hd.app-pages.example/prod/h5-template/#/viptactics",
            ApiEndpoints.FISSION_ARTICLE_DOWNLOAD to "https://h5.app-pages.example/app-web/{params}#/article/fission-page/{articleId}",
            ApiEndpoints.PRODUCT_MANAGE to "https://hd.app-pages.example/prod/activity1/#/works-manage",
            ApiEndpoints.LRC_LUCKY_DRAW to "https://hd.app-pages.example/prod/pcsite/#/talk-lottery/{lrcId}",
            ApiEndpoints.LIVE_ANNOUNCEMENT_SHARE to "https://hd.app-pages.example/prod/live/?entersource={entersource}&roomId={roomId}#/barrage/{programId}",
            ApiEndpoints.FEED_BACK to "https://h5.app-pages.example/static-pages/complaint-notice.html"
        )

        /**
         * Pre-production table, with the same keys in the same order as prodUrls. Most values keep
         * the production host and add a pre path segment after it. Several are
         * character-for-character equal to their production values, for example SERVICE_PROTOCOL,
         * PRIVACY_DECLARATION, FANS_RULE, ANCHOR_RANK, REFUND_INSTRUCTIONS and FEED_BACK. Editing
         * one of these in prodUrls therefore leaves this copy unchanged. EXAMINE_STOCK points at
         * the same external host in all three tables. Everything after # in these values is a
         * fragment, which is not sent to the server in the request.
         */
        private val preUrls = hashMapOf<PageDomainType, String>(
            ApiEndpoints.SHARE_VIDEO to "https://h5.app-pages.example/pre/app-h5/index.html#/video/",
            ApiEndpoints.SHARE_FISSION_VIDEO to "https://hd.app-pages.example/pre/h5-template/#/fession-video/",
            ApiEndpoints.SERVICE_PROTOCOL to "https://h5.app-pages.example/static-pages/login/user-service-protocol.html",
            ApiEndpoints.PRIVACY_DECLARATION to "https://h5.app-pages.example/static-pages/login/privacy-policy.html",
            ApiEndpoints.PERSONAL_INFORMATION to "https://h5.app-pages.example/pre/static-pages/login/info-collection-list.html",
            ApiEndpoints.PERMISSION_REQUEST to "https://h5.app-pages.example/pre/static-pages/login/app-permissions.html",
            ApiEndpoints.THIRD_SDK_LIST to "https://h5.app-pages.example/pre/static-pages/login/user-msg-list.html",
            ApiEndpoints.RELATE_PROTOCOL to "https://h5.app-pages.example/static-pages/protocol-list.html",
            ApiEndpoints.DISCLAIMER to "https://h5.app-pages.example/static-pages/login/disclaimer.html",
            ApiEndpoints.RISK_TIP_AND_DISCLAIMER to "https://h5.app-pages.example/static-pages/risk-tip-and-disclaimer.html",
            ApiEndpoints.INTEGRAL_TASK to "https://h5.app-pages.example/pre/app-web/#/user",
            ApiEndpoints.SHARE_LIVE_LANDSCAPE_URL to "https://h5.app-pages.example/pre/app-h5/index.html#/landscape-live/",
            ApiEndpoints.SHARE_LIVE_PORTRAIT_URL to "https://h5.app-pages.example/pre/app-h5/index.html#/portrait-live/",
            ApiEndpoints.SHARE_COMMON to "https://h5.app-pages.example/pre/app-h5/index.html#/",
            ApiEndpoints.SHARE_ALBUM_DETAIL to "https://h5.app-pages.example/pre/app-h5/index.html#/album/",
            ApiEndpoints.SHARE_TAG_DETAIL to "https://h5.app-pages.example/pre/app-h5/index.html#/main-tags/",
            ApiEndpoints.CONTACT_CUSTOMER to "https://h5.app-pages.example/pre/app-h5/index.html#/service",
            ApiEndpoints.PAY_SERVER_PROTOCOL to "https://h5.app-pages.example/pre/app-h5/index.html#/protocol/service-agreement",
            ApiEndpoints.PAY_RECHARGE_PROTOCOL to "https://h5.app-pages.example/pre/app-h5/index.html#/protocol/recharge-agreement",
            ApiEndpoints.BOARD_LIST to "https://h5.app-pages.example/pre/app-web/index.html#/leaderboard",
            ApiEndpoints.DUI_BA to "http://h5.app-pages.example/pre/app-web/#/native/auth/duiba",
            ApiEndpoints.WALLET to "https://h5.app-pages.example/pre/app-web/index.html#/my-wallet/index",
            ApiEndpoints.STOCK_PEOPLE to "https://h5.app-pages.example/pre/app-web/index.html#/quality-qa",
            ApiEndpoints.QUALIFICATION_PHOTO to "https://h5.app-pages.example/static-pages/qualification.html",
            ApiEndpoints.GUESS_PLATE to "https://h5.app-pages.example/pre/app-web/index.html#/guess-plate2",
            ApiEndpoints.STOCK_PEOPLE_SAY to "https://h5.app-pages.example/pre/app-web/index.html#/investor-recommend",
            ApiEndpoints.ANCHOR_RANK to "http://h5.app-pages.example/app-web/",
            ApiEndpoints.INVITATION to "https://hd.app-pages.example/pre/activity1/#/invite-poster",
            ApiEndpoints.SHARE_CIRCLE to "https://h5.app-pages.example/pre/app-h5/#/",
            ApiEndpoints.ARTICLE_DETAIL to "https://h5.app-pages.example/pre/app-web/#/article/%s",
            ApiEndpoints.USER_IMAGE to "https://h5.app-pages.example/pre/app-web/#/user-portrait/",
            ApiEndpoints.USER_ADDRESS to "https://h5.app-pages.example/pre/app-web/#/comment-gift/address/",
            ApiEndpoints.SHARE_POINT to "https://h5.app-pages.example/pre/app-h5/#/view/share/%s",
            ApiEndpoints.FANS_MEDAL to "https://h5.app-pages.example/static-pages/fans-medal.html",
            ApiEndpoints.FANS_RULE to "https://h5.app-pages.example/app-web/#/h5-template/106",
            ApiEndpoints.GROUP_CHAT to "https://h5.app-pages.example/pre/app-h5/index.html#/group-chat/",
            ApiEndpoints.MIC_RULE to "https://h5.app-pages.example/static-pages/pre-release/micro-rule.html",
            ApiEndpoints.AUTH_OPEN to "http://h5.app-pages.example/static-pages/login/auth-open.html",
            ApiEndpoints.CIRCLE_RISK_HINT to "https://h5.app-pages.example/static-pages/circle-warning-risk.html",
            ApiEndpoints.CIRCLE_RULE to "https://h5.app-pages.example/static-pages/circle-standard.html",
            ApiEndpoints.EXAMINE_STOCK to "https://stock.partner-pages.example/wechat_stock/?isH5=1#/%s",
            ApiEndpoints.EXAMINE_STOCK_HOME to "https://h5.app-pages.example/pre/app-embed/#/diagnose-stock",
            ApiEndpoints.REPORT to "https://h5.app-pages.example/pre/app-h5/#/report/%s",
            ApiEndpoints.ALBUM_DETAIL to "https://h5.app-pages.example/pre/app-h5/#/net-pay/album/%s",
            ApiEndpoints.PAID_LIVE_SHARE_URL to "https://hd.app-pages.example/pre/h5-template/#/live/",
            ApiEndpoints.PAID_LIVE_RISK_TIP to "https://h5.app-pages.example/static-pages/live-risk.html",
            ApiEndpoints.MY_COUPON to "https://hd.app-pages.example/pre/h5-template/#/coupon/my-coupon",
            ApiEndpoints.TD_NEWS_REPORT_DETAIL to "https://hd.app-pages.example/pre/h5-template/#/brief-article/%s",
            ApiEndpoints.PRODUCT_CENTER to "https://hd.app-pages.example/pre/activity1/#/data-center",
            ApiEndpoints.MY_PRIZE to "https://hd.app-pages.example/pre/h5-template/#/prize-record",
            ApiEndpoints.BXZJ to "https://hd.app-pages.example/pre/activity1/?rank=%s#/stockMap/index",
            ApiEndpoints.HOT_AUTHOR_RANK to "http://h5.app-pages.example/pre/app-web/?activeId=0#/author-rank",
            ApiEndpoints.COLLECTION_WEB_GUIDE to "https://h5.app-pages.example/pre/app-web/#/h5-template/96",
            ApiEndpoints.AUTHOR_NOTICE_LIST to "https://hd.app-pages.example/pre/h5-template/#/author-notice",
            ApiEndpoints.AUTHOR_NOTICE_DETAIL to "https://hd.app-pages.example/pre/h5-template/#/author-notice/detail/{id}",
            ApiEndpoints.AUTHOR_DATA_CENTER to "https://hd.app-pages.example/pre/activity1/#/data-center/detail/0",
            ApiEndpoints.GUPAI_COLLEGE to "https://hd.app-pages.example/pre/gpschool/#/manual/default",
            ApiEndpoints.CREATION_PROFILE to "https://hd.app-pages.example/pre/activity1/#/data-center/detail/2",
            ApiEndpoints.RIGHT_CIRCLE to "https://hd.app-pages.example/pre/operation-activity/#/compose-list/{authorUserId}",
            ApiEndpoints.REFUND_INSTRUCTIONS to "https://h5.app-pages.example/app-web/#/h5-template/148",
            ApiEndpoints.VIP_STRATEGY to "https://hd.app-pages.example/pre/h5-template/#/viptactics",
            ApiEndpoints.FISSION_ARTICLE_DOWNLOAD to "https://h5.app-pages.example/pre/app-web/{params}#/article/fission-page/{articleId}",
            ApiEndpoints.PRODUCT_MANAGE to "https://hd.app-pages.example/pre/activity1/#/works-manage",
            ApiEndpoints.LRC_LUCKY_DRAW to "https://hd.app-pages.example/pre/pcsite/#/talk-lottery/{lrcId}",
            ApiEndpoints.LIVE_ANNOUNCEMENT_SHARE to "https://hd.app-pages.example/pre/live/?entersource={entersource}&roomId={roomId}#/barrage/{programId}",
            ApiEndpoints.FEED_BACK to "https://h5.app-pages.example/static-pages/complaint-notice.html"
        )

        /**
         * Development table, with the same keys in the same order as the other two. Hosts carry
         * dev- or test- prefixes instead of an extra path segment. A few template numbers differ:
         * FANS_RULE ends in 187 instead of 106, and COLLECTION_WEB_GUIDE ends in 184 instead of
         * 96. REFUND_INSTRUCTIONS and EXAMINE_STOCK match their production values exactly. A new
         * PageDomainType needs an entry in all three tables, or a map lookup for it returns null
         * in the environment that lacks it.
         */
        private val devUrls = hashMapOf<PageDomainType, String>(
            ApiEndpoints.SHARE_VIDEO to "https://dev-h5.app-pages.example/app-h5/index.html#/video/",
            ApiEndpoints.SHARE_FISSION_VIDEO to "https://test-hd.app-pages.example/h5-template/#/fession-video/",
            ApiEndpoints.SERVICE_PROTOCOL to "https://dev-h5.app-pages.example/static-pages/login/user-service-protocol.html",
            ApiEndpoints.PRIVACY_DECLARATION to "https://dev-h5.app-pages.example/static-pages/login/privacy-policy.html",
            ApiEndpoints.PERSONAL_INFORMATION to "https://dev-h5.app-pages.example/static-pages/login/info-collection-list.html",
            ApiEndpoints.PERMISSION_REQUEST to "https://dev-h5.app-pages.example/static-pages/login/app-permissions.html",
            ApiEndpoints.THIRD_SDK_LIST to "https://dev-h5.app-pages.example/static-pages/login/user-msg-list.html",
            ApiEndpoints.RELATE_PROTOCOL to "https://dev-h5.app-pages.example/static-pages/protocol-list.html",
            ApiEndpoints.DISCLAIMER to "https://dev-h5.app-pages.example/static-pages/login/disclaimer.html",
            ApiEndpoints.RISK_TIP_AND_DISCLAIMER to "https://dev-h5.app-pages.example/static-pages/risk-tip-and-disclaimer.html",
            ApiEndpoints.INTEGRAL_TASK to "https://dev-h5.app-pages.example/app-web/#/user",
            ApiEndpoints.SHARE_LIVE_LANDSCAPE_URL to "https://dev-h5.app-pages.example/app-h5/index.html#/landscape-live/",
            ApiEndpoints.SHARE_LIVE_PORTRAIT_URL to "https://dev-h5.app-pages.example/app-h5/index.html#/portrait-live/",
            ApiEndpoints.SHARE_COMMON to "https://dev-h5.app-pages.example/app-h5/index.html#/",
            ApiEndpoints.SHARE_ALBUM_DETAIL to "https://dev-h5.app-pages.example/app-h5/index.html#/album/",
            ApiEndpoints.SHARE_TAG_DETAIL to "https://dev-h5.app-pages.example/app-h5/index.html#/main-tags/",
            ApiEndpoints.CONTACT_CUSTOMER to "https://dev-h5.app-pages.example/app-h5/index.html#/service",
            ApiEndpoints.PAY_SERVER_PROTOCOL to "https://dev-h5.app-pages.example/app-h5/index.html#/protocol/service-agreement",
            ApiEndpoints.PAY_RECHARGE_PROTOCOL to "https://dev-h5.app-pages.example/app-h5/index.html#/protocol/recharge-agreement",
            ApiEndpoints.BOARD_LIST to "http://dev-h5.app-pages.example/app-web/index.html#/leaderboard",
            ApiEndpoints.DUI_BA to "http://dev-h5.app-pages.example/app-web/#/native/auth/duiba",
            ApiEndpoints.WALLET to "https://dev-h5.app-pages.example/app-web/index.html#/my-wallet/index",
            ApiEndpoints.STOCK_PEOPLE to "https://dev-h5.app-pages.example/app-web/index.html#/quality-qa",
            ApiEndpoints.QUALIFICATION_PHOTO to "https://dev-h5.app-pages.example/static-pages/qualification.html",
            ApiEndpoints.GUESS_PLATE to "https://dev-h5.app-pages.example/app-web/index.html#/guess-plate2",
            ApiEndpoints.STOCK_PEOPLE_SAY to "https://dev-h5.app-pages.example/app-web/index.html#/investor-recommend",
            ApiEndpoints.ANCHOR_RANK to "http://dev-h5.app-pages.example/app-web/",
            ApiEndpoints.INVITATION to "https://test-hd.app-pages.example/activity1/#/invite-poster",
            ApiEndpoints.SHARE_CIRCLE to "https://dev-h5.app-pages.example/app-h5/#/",
            ApiEndpoints.ARTICLE_DETAIL to "https://dev-h5.app-pages.example/app-web/#/article/%s",
            ApiEndpoints.USER_IMAGE to "https://dev-h5.app-pages.example/app-web/?#/user-portrait/",
            ApiEndpoints.USER_ADDRESS to "https://dev-h5.app-pages.example/app-web/#/comment-gift/address/",
            ApiEndpoints.SHARE_POINT to "https://dev-h5.app-pages.example/app-h5/#/view/share/%s",
            ApiEndpoints.FANS_MEDAL to "https://dev-h5.app-pages.example/static-pages/fans-medal.html",
            ApiEndpoints.FANS_RULE to "https://dev-h5.app-pages.example/app-embed/#/h5-template/187",
            ApiEndpoints.GROUP_CHAT to "https://dev-h5.app-pages.example/app-h5/index.html#/group-chat/",
            ApiEndpoints.MIC_RULE to "https://dev-h5.app-pages.example/static-pages/micro-rule.html",
            ApiEndpoints.AUTH_OPEN to "https://dev-h5.app-pages.example/static-pages/login/auth-open.html",
            ApiEndpoints.CIRCLE_RISK_HINT to "https://dev-h5.app-pages.example/static-pages/circle-warning-risk.html",
            ApiEndpoints.CIRCLE_RULE to "https://dev-h5.app-pages.example/static-pages/circle-standard.html",
            ApiEndpoints.EXAMINE_STOCK to "https://stock.partner-pages.example/wechat_stock/?isH5=1#/%s",
            ApiEndpoints.EXAMINE_STOCK_HOME to "https://dev-h5.app-pages.example/app-embed/#/diagnose-stock",
            ApiEndpoints.REPORT to "https://dev-h5.app-pages.example/app-h5/#/report/%s",
            ApiEndpoints.ALBUM_DETAIL to "https://dev-h5.app-pages.example/app-h5/#/net-pay/album/%s",
            ApiEndpoints.PAID_LIVE_SHARE_URL to "https://test-hd.app-pages.example/h5-template/#/live/",
            ApiEndpoints.PAID_LIVE_RISK_TIP to "https://dev-h5.app-pages.example/static-pages/live-risk.html",
            ApiEndpoints.MY_COUPON to "https://test-hd.app-pages.example/h5-template/#/coupon/my-coupon",
            ApiEndpoints.TD_NEWS_REPORT_DETAIL to "https://test-hd.app-pages.example/h5-template/#/brief-article/%s",
            ApiEndpoints.PRODUCT_CENTER to "https://test-hd.app-pages.example/activity1/#/data-center",
            ApiEndpoints.MY_PRIZE to "https://test-hd.app-pages.example/h5-template/#/prize-record",
            ApiEndpoints.BXZJ to "https://test-hd.app-pages.example/activity1/?rank=%s#/stockMap/index",
            ApiEndpoints.HOT_AUTHOR_RANK to "http://dev-h5.app-pages.example/app-web/?activeId=0#/author-rank",
            ApiEndpoints.COLLECTION_WEB_GUIDE to "https://dev-h5.app-pages.example/app-embed/#/h5-template/184",
            ApiEndpoints.AUTHOR_NOTICE_LIST to "https://test-hd.app-pages.example/h5-template/#/author-notice",
            ApiEndpoints.AUTHOR_NOTICE_DETAIL to "https://test-hd.app-pages.example/h5-template/#/author-notice/detail/{id}",
            ApiEndpoints.AUTHOR_DATA_CENTER to "https://test-hd.app-pages.example/activity1/#/data-center/detail/0",
            ApiEndpoints.GUPAI_COLLEGE to "https://test-hd.app-pages.example/gpschool/#/manual/default",
            ApiEndpoints.CREATION_PROFILE to "https://test-hd.app-pages.example/activity1/#/data-center/detail/2",
            ApiEndpoints.RIGHT_CIRCLE to "https://test-hd.app-pages.example/operation-activity/#/compose-list/{authorUserId}",
            ApiEndpoints.REFUND_INSTRUCTIONS to "https://h5.app-pages.example/app-web/#/h5-template/148",
            ApiEndpoints.VIP_STRATEGY to "https://test-hd.app-pages.example/h5-template/#/viptactics",
            ApiEndpoints.FISSION_ARTICLE_DOWNLOAD to "https://dev-h5.app-pages.example/app-web/{params}#/article/fission-page/{articleId}",
            ApiEndpoints.PRODUCT_MANAGE to "https://test-hd.app-pages.example/activity1/#/works-manage",
            ApiEndpoints.LRC_LUCKY_DRAW to "https://test-hd.app-pages.example/pcsite/#/talk-lottery/{lrcId}",
            ApiEndpoints.LIVE_ANNOUNCEMENT_SHARE to "https://test-hd.app-pages.example/live/?entersource={entersource}&roomId={roomId}#/barrage/{programId}",
            ApiEndpoints.FEED_BACK to "https://dev-h5.app-pages.example/static-pages/complaint-notice.html"
        )
    }

    // Picks the page URL table for the given environment; anything unknown falls back to the dev table
    override fun createDomainMap(context: Context?, env: String): MutableMap<PageDomainType, String> {
        // In Kotlin, == on strings compares contents through equals, so an env built at runtime
        // matches as long as its characters equal the constant. Case and surrounding spaces are
        // not normalized, so a value that differs only in case lands in the final branch. env is a
        // non-null Kotlin parameter, so a null passed from Java fails the generated parameter
        // check before this line runs. The context argument is never read.
        return if (env == Environment2.PRODUCTION_ENV) {
            // Returns the companion's map itself, not a copy. The declared type is MutableMap, so
            // a change made through the result alters the production table for every later call in
            // the process.
            prodUrls
        } else if (env == Environment2.PRE_PRODUCTION_ENV) {
            // Reached only after the production comparison fails. The returned preUrls is likewise
            // the live shared map, not a copy.
            preUrls
        } else {
            // Covers any env that matched neither comparison, whether it is a development constant
            // or an unrecognized name. Each of these gets the same shared devUrls instance.
            devUrls
        }
    }

    /**
     * Returns a literal, so the key is the same for every environment and every call. It does not
     * reflect which table createDomainMap picked.
     */
    override fun getKey(): String {
        return "app_page_domain_key"
    }
}
