package com.brisazo.vision.httpprovider.api

/*
 * The service interfaces that HttpApiFactory creates, one per server (ServiceName). Each takes
 * the endpoints of the interface in this package that already holds that server's paths.
 */

/** 关系链 (core-ultron-service): the endpoints of [ApiService2]. */
interface RelationApi : ApiService2

/** 用户 (core-auth-service): login, logout. */
interface UserApi : LoginApi

/** 专栏/内容 (gp-content): the "api/content", "api/video", "api/vote" endpoints of [ApiService]. */
interface ColumnApi : ApiService

/** 通用服务 (core-app-cloud-service): version management. */
interface CommonServiceApi : MarketVersionApi

/** 赛道直播间 (gp-live). */
interface GpLiveApi : LiveApi

/** 赛道活动 (gp-activities): lottery, event traces. */
interface GpActivitiesApi : ActivityApi

/** 原创作者 (gp-author): fans clubs and their ranks. */
interface GpAnchorApi : FansApi

/** 赛道财商 (gp-caishang): course activation. */
interface GpCaiShangApi : OrderApi

/** 赛道聊天 (gp-chat). */
interface GpChatApi : ChatApi

/** 赛道股票 (gp-stock). */
interface GpStockApi : StockApi

/** The partner gateway (the group chat rooms, live-api); requests to it carry no token header (see HttpApiFactory). */
interface JinDaShiApi : GroupChatApi
