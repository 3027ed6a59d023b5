package com.brisazo.vision.vsnapp

import android.app.Application
import android.content.Context
import android.os.Build
import com.brisazo.data.BannerType
import com.brisazo.data.EventType
import com.brisazo.data.Result
import com.brisazo.data.user.TokenData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.httpprovider.api.ParameterGetter
import com.brisazo.vision.httpprovider.api.SslCertificate
import com.brisazo.vision.httpprovider.api.TokenApi
import com.brisazo.vision.httpprovider.domain.PageDomainProvider
import com.brisazo.vision.httpprovider.domain.ServerDomainConfig
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.follow.RouterManager
import com.brisazo.vision.vsnapp.live.LiveMqttHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.notification.NotificationJumpHandler
import com.brisazo.vision.vsnapp.support.notification.VisionNotificationHandler
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.domain.DomainManager
import com.belromex.logservice.LogServiceHelper
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveConnectionManager
import com.belromex.notification.NotificationDispatcher
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.Request
import retrofit2.Response

/**
 * The start sequence of the app. init runs from VisionApplication.onCreate before any request:
 * environment, domains and the HTTP layer (its parameters and token handling come from
 * UserHelper). initialize runs from the splash once the privacy step is done: analytics, WeChat
 * and the other SDKs that may only start after consent.
 */
object InitHelper {
    private const val WX_APP_ID = "wx_app_id"

    private var httpConfigured = false
    private var startupDone = false
    private var analyticsInited = false
    private var wxApi: IWXAPI? = null
    private var oaid: String? = null

    fun init(context: Context) {
        EnvManager.init(context)
        // the local-server setting of DomainManager is left as it is
        DomainManager.init(context, EnvManager.getEnv())
        DomainManager.initDomains(PageDomainProvider.instance, ServerDomainConfig)
        // the quote module's pages and servers (quotes, MQTT) have their own tables
        DomainManager.initDomains(com.brisazo.elderwand.domainconfig.DomainUrlConfig(), com.brisazo.elderwand.domainconfig.ServerDomainConfig())
        // and the quote HTTP servers (UrlConfig) are registered by HttpProvider's init, which registers
        // them once (a second registration throws in the test environment)
        com.lorneza.httpprovider.HttpProvider.instance
        // a push shows through the app's notifier, and its tap goes to the jump handler, also when
        // the tap starts the process
        NotificationDispatcher.getInstance().register(VisionNotificationHandler(context), NotificationJumpHandler())
        // interceptors are added on every configure, so once per process
        if (!httpConfigured) {
            httpConfigured = true
            HttpApiFactory.configure(SslCertificate(null, null, null), EnvManager.isInternalBuild(),
                    AppParameters, AppTokens)
            // the quote module's clients send the same values
            com.brisazo.elderwand.httpprovider.ApiClientFactory.setSessionInfo(AppParameters)
        }
    }

    /** After privacy consent: the SDKs that collect data. */
    fun initialize(context: Context) {
        if (startupDone) return
        initAnalytics(context)
        initWxApi(context)
        initNativeShare()
        initOnlineConfig()
        initMediaAndPush(context)
        LiveMqttHelper.initMqtt(context.applicationContext)
        initMqtt()
        RouterManager.initialize()
        QuoteManager.getInstance().init(context.applicationContext as Application, EnvManager.isInternalBuild())
        // the log upload sends device info with each entry: it starts with the SDKs that wait for consent
        LogServiceHelper.init(context.applicationContext)
        // the object storage uploader (avatars, chat images) keeps the context its client is made with
        OssUploader.init(context.applicationContext)
        startupDone = true
    }

    fun isStartupDone() = startupDone

    fun isAnalyticsInited() = analyticsInited

    private fun initAnalytics(context: Context) {
        if (analyticsInited) return
        SensorsDataHelper.init(context.applicationContext, hashMapOf("platform" to "android"), null,
                "", EnvManager.isInternalBuild())
        analyticsInited = true
    }

    fun initWxApi(context: Context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.applicationContext, WX_APP_ID, true).also {
                it.registerApp(WX_APP_ID)
            }
        }
    }

    fun getWxApi(): IWXAPI? = wxApi

    fun initNativeShare() {
        LogUtil.debug("InitHelper", "===initNativeShare")
    }

    fun initOnlineConfig() {
        LogUtil.debug("InitHelper", "===initOnlineConfig")
    }

    fun initMediaAndPush(context: Context) {
        UserHelper.bindClientId()
    }

    /**
     * Connects the client that LiveMqttHelper.initMqtt made: the app's and the rooms' topics arrive
     * through it. The user's app topics are joined on it again: a new client holds none of the old
     * one's, and an activity created before it (no client yet) joined nothing.
     */
    fun initMqtt() {
        LogUtil.debug("InitHelper", "===initMqtt")
        LiveConnectionManager.instance.startConnection()
        AppGlobalMessageListener.initAppMessageSub(true)
    }

    fun onAppForeground(context: Context) {
        if (!startupDone && AppUtil.isPrivacyAgreed()) initialize(context)
    }

    /** The device's advertising id; the MSA SDK gives none here, so the callback gets an empty one. */
    fun fetchOaid(callback: (String) -> Unit) {
        callback(oaid ?: "")
    }

    fun requestOaid(callback: (String) -> Unit) = fetchOaid(callback)

    fun reportAppInfo(context: Context) {
        SensorsDataHelper.EventBuilder("AppInfo").apply {
            put("model", Build.MODEL)
            put("version", AppParameters.getAppVersion())
        }.track()
    }

    fun trackEvent(type: EventType) {
        SensorsDataHelper.EventBuilder(type.value).track()
    }

    fun reportBannerClick(bannerType: BannerType? = null, bannerId: String? = null, type: BannerType? = bannerType) {
        trackBanner(type ?: bannerType, bannerId)
    }

    fun uploadDouyinRecord(record: Any? = null, bannerType: BannerType? = null, bannerId: String? = null) {
        trackBanner(bannerType, bannerId)
    }

    fun trackBanner(type: BannerType? = null, bannerId: String? = null) {
        SensorsDataHelper.EventBuilder(EventType.BANNERCLICKED.value).apply {
            put("bannertype", type?.value ?: "")
            put("bannerid", bannerId ?: "")
        }.track()
    }

    /** The values HttpApiFactory (and the quote module's ApiClientFactory) adds to each request. */
    private object AppParameters : ParameterGetter, com.brisazo.elderwand.httpprovider.SessionInfo {
        override fun getToken(): String = UserHelper.getToken3()

        // the logins and the refresh answer with a token
        override fun shouldAddToken(request: Request): Boolean =
                request.url.encodedPath.let { it.contains("login") || it.endsWith("/refresh") }

        // public requests go out without a token; the others wait for one
        override fun shouldRefreshToken(request: Request): Boolean = request.url.encodedPath.contains("/public/")

        override fun getAppVersion(): String {
            val context = VisionApplication.getInstance()
            return runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
                    .getOrNull() ?: ""
        }

        override fun getDeviceToken(): String = AppUtil.getDeviceId()

        override fun getPackageName(): String = VisionApplication.getInstance().packageName

        override fun getMarketType(): String = "android"
    }

    /**
     * Token handling for HttpApiFactory: an expired token is first renewed with the refresh token;
     * when that is refused too (99999) a visitor login gets a new one. UserHelper keeps it.
     */
    private object AppTokens : TokenApi {
        override fun fetchToken(): Response<Result<TokenData>> =
                HttpApiFactory.userApi.refreshSession(UserHelper.getRefreshToken()).execute()

        override fun refreshToken(): Response<Result<TokenData>> =
                HttpApiFactory.userApi.anonymousLogin(AppUtil.getDeviceId(), Build.MODEL, AppUtil.getOrCreateGlobalUuid(), null).execute()

        override fun saveToken(tokenData: TokenData?) {
            UserHelper.saveTokenData(tokenData)
        }

        // a new token belongs to no user yet: the cached user info goes
        override fun clearToken() {
            UserHelper.clearUser()
        }
    }
}
