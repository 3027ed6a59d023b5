/*
 * Process-wide helper object that keeps user settings and one-off flags, builds share and API
 * URLs, and gates features behind privacy consent and the IWXAPI handle. Most settings live in the
 * preference file named after the package, and some are also cached in fields: the first get loads
 * the field, and each set writes the field and the preference together. Consent dialogs appear on
 * whatever activity VisionApplication reports as top, and the callers learn the outcome through
 * listeners or ProtocolAuthResultLiveData. Ad decisions come from an AdsChannel parsed once from
 * preferences and checked against a time window. Call initInitialTime before getInitialTime. Call
 * isPrivacyAgreed or setPrivacyAgreed before initAliPhoneAuth can take effect.
 */
package com.brisazo.vision.vsnapp.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.ArrayMap
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.manager.FeatureManager
import com.brisazo.data.QuestionContentData
import com.brisazo.data.UpgradeFansClub
import com.brisazo.data.ads.AdsChannel
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.ShareRecord
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.vision.coreui.activity.ActivityTracker
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.getSpValue
import com.brisazo.vision.ktx.removeSpKeys
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.util.DeviceIdProvider
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.ProtocolAuthResultLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.dialog.ProtocolDialogFragment
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.env.AppConfig2
import com.brisazo.vision.vsnapp.ktx.getAndroidId
import com.brisazo.vision.vsnapp.ktx.getDeviceId as getAppDeviceId
import com.brisazo.vision.vsnapp.ktx.runOnAppForeground
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.visionapp.router.EnvModule
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.belromex.domain.DomainManager
import com.belromex.logutil.LogUtil
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.json.JSONObject

object AppUtil {

    /**
     * Null means the stored consent has not been read yet. isPrivacyAgreed fills it once, and
     * setPrivacyAgreed overwrites it.
     */
    private var privacyAgreed: Boolean? = null

    /**
     * Cache for the last login type. It stays null until the first get or set, and reads -1 when
     * nothing is stored.
     */
    private var lastLoginType: Int? = null

    /**
     * Kept in memory only, so it starts false in every new process.
     */
    private var liveWindowActive = false

    /**
     * Time in milliseconds of the last sendPushEvent that passed the throttle. Later calls within
     * 1000 ms of it are dropped.
     */
    private var lastThrottleTime = 0L

    /**
     * Three states: null when not yet read, otherwise the stored flag. A failed read caches true.
     */
    private var immersiveGuideShown: Boolean? = null

    /**
     * Cache for the last share type. It reads 0 when nothing is stored.
     */
    private var lastShareType: Int? = null

    /**
     * Parsed once by getAdsChannel and kept for the life of the process. Nothing in this object
     * resets it, so a later change to the stored JSON or to DomainManager.env is not seen.
     */
    private var adsChannel: AdsChannel? = null

    /**
     * Guards initAliPhoneAuth. It is set before the SDK calls, so a failed attempt is not repeated
     * unless setAliAuthInitialized(false) clears it.
     */
    private var aliAuthInitialized = false

    /**
     * Cache for the live background-play switch. It reads true when nothing is stored.
     */
    private var livePlayBackgroundSwitch: Boolean? = null

    /**
     * Only disableTips changes this, and only to false, so it stays off for the rest of the
     * process.
     */
    private var tipsEnabled = true

    private var questionAnswers: MutableMap<String, QuestionContentData>? = null

    /**
     * Public and mutable, so callers read and write it directly. LinkedHashMap keeps keys in
     * insertion order.
     */
    val shownFlags: MutableMap<String, Boolean> = LinkedHashMap()

    /**
     * Per-process record of category ids. An id that was never marked reads as false.
     */
    private val categoryFlags = LinkedHashMap<String, Boolean>()

    /**
     * Holds the time the object was created until initInitialTime swaps in the persisted first-run
     * time.
     */
    private var initialTime = DateTime.now().millis
    /**
     * Keyed by RoomAuthor.userId and filled by markAuthor. It is not persisted.
     */
    private val authorFlags = ArrayMap<String, Boolean>()

    /**
     * Makes trackColdLaunch report once per process.
     */
    private var coldLaunchTracked = false

    /**
     * Whether a tapped push tells a running app by counting its tasks (M and later): nothing turns
     * it on, so the process check decides.
     */
    fun isAppTaskCheckEnabled(): Boolean = false

    /**
     * Returns the EXIF orientation tag. It returns 1 (normal) when the tag is missing or the file
     * cannot be read, because that is the starting value and also the default passed to
     * getAttributeInt.
     */
    private fun readExifOrientation(path: String): Int {
        var result = 1
        try {
            val exif = ExifInterface(path)
            result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, result)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    fun getResourceUri(resId: Int, context: Context? = null): String {
        val pkg = context?.packageName ?: "com.brisazo.vision.vsnapp"
        return Uri.parse(
            "android.resource://$pkg/${resId}"
        ).toString()
    }


    /**
     *  判断是否展示渠道广告
     */
    fun shouldShowAd(context: Context, force: Boolean = false): Boolean {
        // In mock-env mode a missing or invalid channel is not rejected here. The user checks only
        // run when a channel with an existing ad user is present, and the window check then uses
        // install time and ignores the channel.
        if (isEnvModuleEnabled()) {
            val adsChannel = AppUtil.getAdsChannel(context)
            // The ad is hidden in two cases: for the user the channel names, and for a logged-out
            // user when the channel carries no user id.
            if (adsChannel?.adsUserMessage?.isExist == true) {
                if (UserHelper.user.userId == adsChannel.adsUserMessage?.userId) {
                    return false
                }

                if (adsChannel.adsUserMessage?.userId.isNullOrBlank() && !UserHelper.user.isLoginUser()) {
                    return false
                }
            }
            return isChannelAdInWindow(context, adsChannel)
        } else {
            // Outside mock mode, a channel that is absent, or that fails isValid, hides the ad
            // before any user or time rule is checked.
            val adsChannel = AppUtil.getAdsChannel(context) ?: return false

            if (!adsChannel.isValid()) {
                return false
            }

            if (adsChannel.adsUserMessage?.isExist == true) {
                if (UserHelper.user.userId == adsChannel.adsUserMessage?.userId) {
                    return false
                }

                if (adsChannel.adsUserMessage?.userId.isNullOrBlank() && !UserHelper.user.isLoginUser()) {
                    return false
                }
            }

            return isChannelAdInWindow(context, adsChannel)
        }
    }
    /**
     * Returns a constant. Nothing here reads the signing certificate of the installed package.
     */
    fun getSignatureHash(): String {
        return "DC:39:06:82:41:E1:AB:85:93:FA:47:A0:13:40:9F:A3:73:23:26:D8"
    }

    /**
     * Does nothing when the top activity is not a FragmentActivity, so no dialog appears and no
     * observer is registered.
     */
    fun showProtocolDialog() {
        (VisionApplication.getInstance().getTopActivity() as? FragmentActivity)?.let {
            ProtocolDialogFragment.showIfAbsent(it.supportFragmentManager)
            // Consent given here starts the SDKs that wait for it.
            ProtocolAuthResultLiveData.observeAuthResult(it) { agreed ->
                if (agreed) InitHelper.initialize(it.applicationContext)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun appendCommonParams(url: String, oaid: String?): String {
        val builder = Uri.parse(url).buildUpon()
        builder.appendQueryParameter("appCate", "8")

        val userId = UserHelper.user.userId
        if (userId != null) {
            builder.appendQueryParameter("uid", userId)
        }

        if (oaid != null) {
            builder.appendQueryParameter("oaId", oaid)
        }
        builder.appendQueryParameter("androidId", VisionApplication.getInstance().getAndroidId())
        return builder.build().toString()
    }

    fun copyToClipboard(content: String?, label: String = "wechat") {
        // Null or empty content leaves the clipboard as it is.
        if (content.isNullOrEmpty()) {
            return
        }

        val app = VisionApplication.getInstance().applicationContext
        val mClipboardManager =
            app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                ?: return
        val mClipData = ClipData.newPlainText(label, content)
        // Replaces whatever clip is current. The label defaults to "wechat".
        mClipboardManager.primaryClip = mClipData
    }

    /**
     * Starts the app's own launcher activity from the application context. FLAG_ACTIVITY_NEW_TASK
     * is needed because no activity is the caller. The !! throws if the package declares no
     * launcher activity.
     */
    private fun createLaunchIntent(message: JumpMessage): Intent {
        val context = VisionApplication.getInstance().applicationContext
        val packageName = context.packageName
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)!!
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
               Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.putExtra("KEY_NOTIFICATION_NAVIGATION", true)
        // Uses the same "JumpMessage" key as the running-app path in handleJump.
        intent.putExtra("JumpMessage", message)
        return intent
    }

    /**
     * Sends reportAppScore. EmptyOptionalCallback receives the result, and nothing here reads it.
     */
    private fun fetchConfig() {
        ApiManager.getVisionApi().reportAppScore()
            .subscribe(EmptyOptionalCallback())
    }

    /**
     * Opens this app's details page in the store that matches the device brand. Only a resolved
     * activity whose package equals the chosen store is started, so another installed store does
     * not count as a match.
     */
    fun openAppMarket(context: Context, autoTrigger: Boolean = true) {
        val qipei = "com.tencent.android.qqdownloader"
        val oppo = "com.oppo.market"
        val vivo = "com.bbk.appstore"
        val huawei = "com.huawei.appmarket"
        val xiaomi = "com.xiaomi.market"
        val meizu = "com.meizu.mstore"

        // Build.BRAND is lowercased and mapped to a store package. Two pairs of brands share a
        // store, so "Redmi" becomes "redmi" and picks the same package as "xiaomi". Any unlisted
        // brand falls to the first-declared package.
        val packageName = when (Build.BRAND.lowercase(Locale.getDefault())) {
            "huawei" -> huawei
            "honor" -> huawei
            "redmi" -> xiaomi
            "xiaomi" -> xiaomi
            "oppo" -> oppo
            "vivo" -> vivo
            "meizu" -> meizu
            else -> qipei
        }

        val uri = Uri.parse("market://details?id=${VisionApplication.getInstance().packageName}")
        val market = Intent(Intent.ACTION_VIEW, uri)
        val list = VisionApplication.getInstance().packageManager.queryIntentActivities(market, 0)
        for (res in list) {
            if (res.activityInfo.packageName == packageName) {
                val marketIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    component = ComponentName(
                        res.activityInfo.packageName,
                        res.activityInfo.name
                    )
                }
                context.startActivity(marketIntent)
                // The score report is sent only after a store activity was actually started.
                if (autoTrigger) {
                    fetchConfig()
                }
                return
            }
        }
        // Reached when no resolved activity belongs to the chosen store, including when another
        // store is installed.
        AppToast.showToast("请下载应用宝进行评分")
    }

    /**
     * 构建Article的分享链接
     * article 接口需要参数
     */
    fun buildArticleShareUrl(article: Article, isComment: Boolean): String {
        // Adds circleDynamicId when the article has a local dynamic. A null from build() becomes
        // "".
        val url = buildShareRequest(article.id.toString(), isComment)
        article.getLocalDynamic()?.let {
            url.putParam("circleDynamicId", it.id)
        }
        return url.build() ?: ""
    }

    /**
     * Returns null for a null id, and a full share URL otherwise.
     */
    fun buildShareUrl(id: String?, isComment: Boolean): String? {
        return if (id != null) buildShareRequest(id, isComment).build() else null
    }

    /**
     * The ARTICLE_DETAIL template is filled with the id through String.format, so the template
     * must hold one format slot. The sharetime stamp makes each built URL different, even for the
     * same article.
     */
    private fun buildShareRequest(id: String, isComment: Boolean): UrlBuilder {
        val url = UrlBuilder(String.format(DomainManager.getUrl(ApiEndpoints.ARTICLE_DETAIL), id))
        // comment is "1" or "0". userId is added only when the current user has one.
        url.putParam("comment", (if (isComment) 1 else 0).toString())
        url.putParam("sharetime", System.currentTimeMillis().toString())

        UserHelper.user.userId?.let {
            url.putParam("userId", it)
        }

        return url
    }

    /**
     * Fills the ALBUM_DETAIL template with the album id. openAlbumDetail loads the result in
     * WebViewActivity.
     */
    fun buildAlbumDetailUrl(albumDetailInfo: AlbumDetailInfo): String {
        val id = albumDetailInfo.id.toString()
        return if (id != null) {
            String.format(DomainManager.getUrl(ApiEndpoints.ALBUM_DETAIL), id)
        } else ""
    }

    /**
     * With consent already given, onResult(true) runs at once and nothing is shown. Otherwise
     * onResult goes to both buttons and to the auth-result observer, and those classes decide
     * when, and how often, it runs. If the top activity is not a FragmentActivity, onResult is
     * never called.
     */
    fun requireUploadFileAuth(onResult: (Boolean) -> Unit) {
        if (isPrivacyAgreed()) {
            onResult(true)
            return
        }
        (VisionApplication.getInstance().getTopActivity() as? FragmentActivity)?.let {
            SimpleHintDialog(it).apply {
                setTitleText(it.getString(R.string.auth_dialog_for_upload_file))
                setLeftTextOnly(it.getString(R.string.cancel_transient))
                setRightTextOnly(it.getString(R.string.goto_auth))
                setRightClickListener(ProtocolDialogClickListener(it, onResult))
                setLeftClickListener(DeclineClickListener(it, onResult))
            }.show()

            ProtocolAuthResultLiveData.observeAuthResult(it, BooleanCallbackAdapter(onResult))
        }
    }

    /**
     * Returns the IWXAPI handle when InitHelper has one. Otherwise it shows a go-to-auth hint on
     * the top activity and returns null, so callers must stop on null. The four similar require
     * methods that follow differ only in title text and right-button listener.
     */
    fun requireWechatAuth(): IWXAPI? {
        return InitHelper.getWxApi() ?: let {
            VisionApplication.getInstance().getTopActivity()?.let {
                SimpleHintDialog(it).apply {
                    setTitleText(it.getString(R.string.auth_dialog_for_wechat_auth))
                    setLeftTextOnly(it.getString(R.string.cancel_transient))
                    setRightTextOnly(it.getString(R.string.goto_auth))
                    setRightClickListener(ResetClickListener)
                }.show()
            }
            null
        }
    }

    /**
     * Works only on a FragmentActivity. runOnUiThread runs the dialog at once on the main thread,
     * or posts it from any other thread. Exceptions are logged, not thrown.
     */
    fun showFansClubUpgradeDialog(data: UpgradeFansClub) {
        try {
            val context = VisionApplication.getInstance().getTopActivity() ?: return
            if (context !is FragmentActivity) return

            context.runOnUiThread(UpgradeFansClubRunnable(data,context))

        } catch (e: Exception) {
            LogUtil.error("showFansClubUpgradeDialog error: ", e)
        }
    }

    /**
     * Same flow as requireWechatAuth, with bind text and RetryClickListener.
     */
    fun requireWechatBindAuth(): IWXAPI? {
        return InitHelper.getWxApi() ?: let {
            VisionApplication.getInstance().getTopActivity()?.let {
                SimpleHintDialog(it).apply {
                    setTitleText(it.getString(R.string.auth_dialog_for_wechat_bind))
                    setLeftTextOnly(it.getString(R.string.cancel_transient))
                    setRightTextOnly(it.getString(R.string.goto_auth))
                    setRightClickListener(RetryClickListener)
                }.show()
            }
            null
        }
    }

    /**
     * Shows the share hint without checking InitHelper.getWxApi, whenever a top activity exists.
     */
    fun showWechatShareAuthDialog() {
        VisionApplication.getInstance().getTopActivity()?.let {
            SimpleHintDialog(it).apply {
                setTitleText(it.getString(R.string.auth_dialog_for_wechat_share))
                setLeftTextOnly(it.getString(R.string.cancel_transient))
                setRightTextOnly(it.getString(R.string.goto_auth))
                setRightClickListener(ConfirmClickListener)
            }.show()
        }
    }

    /**
     * Same flow as requireWechatAuth, with login text and CancelClickListener.
     */
    fun requireWechatLoginAuth(): IWXAPI? {
        return InitHelper.getWxApi() ?: let {
            VisionApplication.getInstance().getTopActivity()?.let {
                SimpleHintDialog(it).apply {
                    setTitleText(it.getString(R.string.auth_dialog_for_wechat_login))
                    setLeftTextOnly(it.getString(R.string.cancel_transient))
                    setRightTextOnly(it.getString(R.string.goto_auth))
                    setRightClickListener(CancelClickListener)
                }.show()
            }
            null
        }
    }

    /**
     * Returns the inverse of the stored flag: true while "key_immersive_video_guide_shown" is
     * false or absent. On a fresh install it returns true. After setImmersiveGuideShown, or after
     * a failed read that cached true, it returns false.
     */
    fun isImmersiveGuideShown(): Boolean {
        var result = immersiveGuideShown
        if (result == null) {
            try {
                result = VisionApplication.getInstance().getSpValue("key_immersive_video_guide_shown", false)
                immersiveGuideShown = result
            } catch (e: Exception) {
                result = true
                immersiveGuideShown = result
            }
        }
        return result == false
    }

    /**
     * Same flow as requireWechatAuth, with open text and SkipClickListener.
     */
    fun requireWechatOpenAuth(): IWXAPI? {
        return InitHelper.getWxApi() ?: let {
            VisionApplication.getInstance().getTopActivity()?.let {
                SimpleHintDialog(it).apply {
                    setTitleText(it.getString(R.string.auth_dialog_for_wechat_open))
                    setLeftTextOnly(it.getString(R.string.cancel_transient))
                    setRightTextOnly(it.getString(R.string.goto_auth))
                    setRightClickListener(SkipClickListener)
                }.show()
            }
            null
        }
    }

    /**
     * Hands the top activity to OfflineDialogInvoker through runOnAppForeground. With no top
     * activity, nothing is scheduled.
     */
    fun observeLiveData() {
        VisionApplication.getInstance().getTopActivity()?.let {
            runOnAppForeground(OfflineDialogInvoker(it))
        }
    }

    /**
     * Same flow as requireWechatAuth, with pay text and BackClickListener.
     */
    fun requireWechatPayAuth(): IWXAPI? {
        return InitHelper.getWxApi() ?: let {
            VisionApplication.getInstance().getTopActivity()?.let {
                SimpleHintDialog(it).apply {
                    setTitleText(it.getString(R.string.auth_dialog_for_wechat_pay))
                    setLeftTextOnly(it.getString(R.string.cancel_transient))
                    setRightTextOnly(it.getString(R.string.goto_auth))
                    setRightClickListener(BackClickListener)
                }.show()
            }
            null
        }
    }

    fun disableTips() {
        tipsEnabled = false
    }

    /**
     * The guards run in order. An earlier success returns at once. Missing consent returns without
     * setting the flag, so a call after consent still initialises.
     */
    fun initAliPhoneAuth() {
        if (aliAuthInitialized) {
            return
        }

        if (!isPrivacyAgreed()) {
            return
        }

        aliAuthInitialized = true

        try {
            val context = VisionApplication.getInstance().applicationContext
            LogUtil.debug("AppUtil", "===init ali phone auth")
            // switchCellularEnable is false when Build.BRAND equals either listed name, compared
            // case-insensitively, and true for every other brand.
            FeatureManager.getInstance().put(
                "switchCellularEnable",
                !Build.BRAND.equals("xiaomi", true) && !Build.BRAND.equals("huawei", true)
            )
            val authHelper =
                PhoneNumberAuthHelper.getInstance(context, TokenResultCallback())
            authHelper.setAuthSDKInfo(AppConfig2.encryptionPublicKey)
            // 打印日志
            authHelper.reporter.setLoggerEnable(EnvManager.isInternalBuild())
        } catch (e: Exception) {
            LogUtil.error(e.message, e)
        }
    }

    /**
     * Lets callers clear the guard so the next initAliPhoneAuth runs the setup again.
     */
    fun setAliAuthInitialized(initialized: Boolean) {
        aliAuthInitialized = initialized
    }

    /**
     * Reports at most once per calendar day. A stored 0 means never reported, and
     * DateUtils.isToday compares in the device's time zone. The stamp is written only when a
     * report is sent.
     */
    fun trackDailyLaunch(context: Context) {
        val lastTime = context.getSpValue("trackAppLaunchForDay", 0L)
        val isToday = lastTime != 0L && DateUtils.isToday(lastTime)
        if (!isToday) {
            TrackHelper.trackAutoAppClick(
                title = "",
                eventName = "启动时状态",
                m = mapOf(
                    "islogin" to if (UserHelper.isLoginUser2()) "是" else "否"
                )
            )
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .edit()
                .putLong("trackAppLaunchForDay", System.currentTimeMillis())
                .apply()
        }
    }

    /**
     * When the mock flag is set, shouldShowAd and isChannelAdInWindow use install time instead of
     * the channel's cache time.
     */
    fun isEnvModuleEnabled(): Boolean{
        val isEnableEnv = EnvModule.getModule().isMockEnabled()
        return isEnableEnv
    }

    /**
     * The old stamp is read before the new one is written, so istodayfirstlaunch reflects the
     * previous cold start. The stamp is rewritten on every cold start.
     */
    fun trackColdLaunch(context: Context) {
        if (coldLaunchTracked) return
        coldLaunchTracked = true
        val lastTime = context.getSpValue("trackAppColdLaunch", 0L)
        val isToday = lastTime != 0L && DateUtils.isToday(lastTime)
        TrackHelper.trackAutoAppClick(
            title = "",
            eventName = "启动来源",
            m = mapOf(
                "launchtype" to if (SplashActivity.isFromPush) "推送" else "常规",
                "istodayfirstlaunch" to if (isToday) "否" else "是"
            )
        )
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putLong("trackAppColdLaunch", System.currentTimeMillis())
            .apply()
    }

    /**
     * Reads true until hideGuideSmallWindowTip stores false.
     */
    fun isShowGuideSmallWindowTip(): Boolean {
        val context = VisionApplication.getInstance()
        // 默认值返回true
        val showGuide = context.getSpValue("is_show_guide_small_window_tip_dialog", true)
        return showGuide
    }

    fun isTipsEnabled(): Boolean {
        return tipsEnabled
    }

    fun hideGuideSmallWindowTip() {
        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("is_show_guide_small_window_tip_dialog", false)
            .apply()
    }

    /**
     * A null or blank user id is never on the list. Otherwise the method checks exact membership
     * in the list from online config.
     */
    fun isInAuthorList(): Boolean {
        val uid = UserHelper.user.userId
        if (!uid.isNullOrBlank()) {
            val whiteList = OnlineConfigFlags.getWhiteListUser(VisionApplication.getInstance())
            return whiteList.contains(uid)
        } else {
            return false
        }
    }

    /**
     * The key carries DomainManager.env, so each environment keeps its own channel. A blank value
     * returns null and is not cached, so it is read again next time. A JSON parse failure is
     * printed and leaves the cache null.
     */
    fun getAdsChannel(context: Context): AdsChannel? {
        if (adsChannel != null) {
            return adsChannel
        }

        val key = "AdsChannel_" + DomainManager.env
        val adsChannelString = context.getSpValue(key, "") as String?
        if (adsChannelString.isNullOrBlank()) {
            return null
        }

        try {
            adsChannel = Gson().fromJson<AdsChannel>(adsChannelString, AdsChannel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return adsChannel
    }

    /**
     * A null message is ignored. If MainActivity is alive, the navigator builds the intents and
     * they are launched. Otherwise the app is started through its launcher with the message
     * attached.
     */
    fun handleJump(message: JumpMessage?) {
        if (message != null) {
            val context = VisionApplication.getInstance().applicationContext
            if (isMainActivityRunning()) {
                // An UN_KNOW page type also starts an update-status query through
                // AppUpdateNotifier.
                if (message.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance()
                        .queryUpdateStatus(AppUpdateNotifier)
                }
                // A bare Intent serves only as the carrier that VisionNavigator.buildIntents reads
                // the message from.
                val intent = Intent()
                intent.putExtra("JumpMessage", message)
                val intents = VisionNavigator.instance.buildIntents(context, intent)
                LaunchDispatcher.launchIntents(context, *intents)
            } else {
                context.startActivity(createLaunchIntent(message))
            }
        }
    }

    /**
     * Reads the stored total, adds count, writes the result and returns it. For example, stored 3
     * with count 2 gives 5. A negative count lowers the total.
     */
    fun addAppBadge(count: Int): Int {
        val key = "app_badge_key"
        val localCount: Int = VisionApplication.getInstance().getSpValue(key, 0)
        val newCount = localCount + count
        // 保存
        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putInt(key, newCount)
            .apply()
        return newCount
    }

    fun clearAppBadge() {
        // Removing the key makes the next addAppBadge start from 0.
        VisionApplication.getInstance().removeSpKeys("app_badge_key")
    }

    /**
     * A null activity does nothing. When isXinHuaWang is set, the album opens as a web page titled
     * with its name ("" if null), and the page's own title may replace it. Otherwise the native
     * AlbumDetailActivity opens.
     */
    fun openAlbumDetail(activity: Activity?, albumDetailInfo: AlbumDetailInfo) {
        activity?.let {
            if (albumDetailInfo.isXinHuaWang) {
                val intent = Intent(it, WebViewActivity::class.java)
                val url = buildAlbumDetailUrl(albumDetailInfo)
                val webViewData = WebViewData.Builder(url)
                    .title(
                        albumDetailInfo.name ?: ""
                    ).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                it.startActivity(intent)
            } else {
                it.startActivity(
                    AlbumDetailActivity.newIntent(
                        it,
                        albumDetailInfo.id.toString(),
                        albumDetailInfo.name
                    )
                )
            }
        }
    }

    fun sendPushEvent(data: String?, campaignId: String?, msgId: String?) {
        // Math.abs keeps the 1000 ms window working if the clock moves backwards. Calls at 0 ms
        // and 600 ms let only the first through, and a call at 1200 ms passes again.
        if (Math.abs(System.currentTimeMillis() - lastThrottleTime) < 1000) {
            return
        }
        // The stamp is updated before the blank check, so a blank call still uses up the window.
        lastThrottleTime = System.currentTimeMillis()
        if (data.isNullOrBlank()) return
        // Continues asynchronously once InitHelper supplies the OAID. MiniProgramLaunchCallback
        // receives the data and ids.
        InitHelper.requestOaid(MiniProgramLaunchCallback(data, campaignId, msgId))
    }

    /**
     * The TypefaceSpan(Typeface) constructor exists only from API 28. Older devices, and a missing
     * typeface, get a bold StyleSpan instead. A new span is made on each call because a Spannable
     * moves an existing span when it is set again.
     */
    fun createCustomFontSpan(): MetricAffectingSpan {
        val context = VisionApplication.getInstance().applicationContext
        var span: MetricAffectingSpan? = null
        FontFaces.getAlibabaPuhuitiTypeface(context)?.let {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                span = TypefaceSpan(it)
            }
        }
        if (span == null) {
            // 不支持，使用 粗体字体
            span = StyleSpan(Typeface.BOLD)
        }
        return span ?: StyleSpan(Typeface.BOLD)
    }

    /** Sets the app's highlight font on the given range (the colour is the caller's). */
    fun applyHighlightStyle(text: Spannable, start: Int, end: Int) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not take
        // the font.
        text.setSpan(createCustomFontSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** A follow button's two states: selected with "已关注" when followed, "关注" otherwise. */
    fun bindFollowButton(button: TextView, followed: Boolean) {
        button.isSelected = followed
        button.text = if (followed) "已关注" else "关注"
    }

    fun applyCustomFontSpan(spannable: SpannableStringBuilder, start: Int, end: Int) {
        // Same span and flags as applyHighlightStyle, typed for a SpannableStringBuilder.
        spannable.setSpan(createCustomFontSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The questionnaire of the ads channel: shown to a user who came through it, until answered. */
    fun shouldShowQuestion(): Boolean {
        val context = VisionApplication.getInstance()
        // A stored key counts as answered, whatever its value. saveQuestionAnswers writes it.
        return getAdsChannel(context) != null && !context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .contains("dou_yin_question_for_answer")
    }

    /** The analytics id of this install (its anonymous id until a login), else the app's own uuid. */
    fun getDistinctId(): String =
        SensorsDataHelper.getAnonymousId(VisionApplication.getInstance().applicationContext) ?: getOrCreateGlobalUuid()

    /**
     * True until the key is stored with either value, so setPrivacyAgreed(false) also ends the
     * first-launch state.
     */
    fun isFirstLaunchPrivacy(): Boolean {
        val key = "key_is_agree_privacy_v2"
        val context = VisionApplication.getInstance()
        return !context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .contains(key)
    }

    /**
     * Reads the preference once, defaulting to false, and afterwards answers from the cache.
     */
    fun isPrivacyAgreed(): Boolean {
        if (privacyAgreed == null) {
            privacyAgreed = VisionApplication.getInstance().getSpValue("key_is_agree_privacy_v2", false)
        }
        return privacyAgreed!!
    }

    /**
     * The cache changes at once, while apply() writes to disk asynchronously. Readers in this
     * process see the new value through the cache.
     */
    fun setPrivacyAgreed(agreed: Boolean) {
        privacyAgreed = agreed
        val key = "key_is_agree_privacy_v2"
        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(key, agreed)
            .apply()
    }

    @SuppressLint("MissingPermission")
    fun getPhoneNumber(): String? {
        val context = VisionApplication.getInstance().applicationContext
        return if (hasPhonePermission()) {
            context.getAppDeviceId()
        } else {
            null
        }
    }

    fun hasPhonePermission(): Boolean {
        return DeviceIdProvider.hasPhoneStatePermission(VisionApplication.getInstance().applicationContext)
    }

    /**
     * Stores the answers as Gson JSON. Writing this key makes shouldShowQuestion return false from
     * now on.
     */
    fun saveQuestionAnswers(answer: MutableMap<String, QuestionContentData>) {
        questionAnswers = answer
        val context = VisionApplication.getInstance()
        val key = "dou_yin_question_for_answer"
        val value = Gson().toJson(answer)
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .apply()
    }

    @SuppressLint("MissingPermission")
    fun getDeviceId(): String {
        val context = VisionApplication.getInstance().applicationContext
        return SensorsDataHelper.instance.getAnonymousId(context) ?: context.getAppDeviceId()
    }

    /**
     * A non-blank page id from the ads channel wins. Otherwise the page id comes from online
     * config.
     */
    fun getPageId(context: Context): String {
        getAdsChannel(context)?.let {
            if (!it.adsUserMessage?.pageId.isNullOrBlank()) return it.adsUserMessage?.pageId ?: ""
        }

        return OnlineConfigFlags.getDouYinHomeSpecialId(context)
    }

    /**
     * Writes only when the flag is not already true, so repeated calls change nothing.
     */
    fun markLiveDanMuFansClubTip() {
        if (!hasShownFansClubTip()) {
            val context =
                VisionApplication.getInstance().applicationContext
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isLiveDanMuHasShowJoinFansClubTip", true)
                .apply()
        }
    }

    /**
     * Created once and persisted, then returned unchanged on later calls. A blank stored value
     * counts as absent and is replaced.
     */
    fun getOrCreateGlobalUuid(): String {
        val key = "key_vision_global_uuid"
        val context = VisionApplication.getInstance().applicationContext
        var uuid = context.getSpValue(key, "") as String?
        if (uuid.isNullOrBlank()) {
            uuid = UUID.randomUUID().toString()
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, uuid)
                .apply()
        }
        return uuid
    }

    /**
     * Writes both the cache and the preference, so getLastShareType does not read the disk again.
     */
    fun setLastShareType(type: Int) {
        lastShareType = type
        val context = VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putInt("key_last_share_type", type)
            .apply()
    }

    /**
     * Returns 0 when nothing was ever stored, and caches that 0 too.
     */
    fun getLastShareType(): Int {
        val shareType = lastShareType
        if (shareType != null) {
            return shareType
        }
        val context = VisionApplication.getInstance().applicationContext
        val type = context.getSpValue("key_last_share_type", 0)
        lastShareType = type
        return type
    }

    /**
     * height = thumbnailWidth × videoHeight / videoWidth, and width = height × 0.5625 (9:16). Both
     * are truncated by toInt. For example, 360 with a 1920×1080 video gives 202.5 and 113.9, so
     * [113, 202]. A videoWidth of 0 makes the height Infinity, which toInt turns into
     * Int.MAX_VALUE.
     */
    fun calculateThumbnailSize(
        thumbnailWidth: Int, thumbnailHeight: Int, videoWidth: Int, videoHeight: Int
    ): IntArray {
        val standardThumbnailHeight = thumbnailWidth / (videoWidth.toFloat() / videoHeight)
        val standardThumbnailWidth = standardThumbnailHeight * 0.5625F
        return intArrayOf(
            standardThumbnailWidth.toInt(), standardThumbnailHeight.toInt()
        )
    }

    fun getImageSize(localPath: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // If the file cannot be decoded, outWidth and outHeight stay -1, and (-1, -1) is returned.
        BitmapFactory.decodeFile(localPath, options)

        // 获取图片宽高
        val width = options.outWidth
        val height = options.outHeight

        // 获取图片旋转角度
        val orientation = AppUtil.readExifOrientation(localPath)

        // 如果顺时针旋转角度为90°或270°，则需要旋转宽高
        if (orientation == 6 || orientation == 8) {
            return Pair(height, width)
        }

        return Pair(width, height)
    }

    /**
     * Updates the cache and the preference together. getLivePlayBackgroundSwitch then answers from
     * the cache.
     */
    fun setLivePlayBackgroundSwitch(switch: Boolean) {
        livePlayBackgroundSwitch = switch

        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("key_live_play_background_switch", switch)
            .apply()
    }

    /**
     * Defaults to true when nothing is stored, and reads the disk only once per process.
     */
    fun getLivePlayBackgroundSwitch(): Boolean {
        if (livePlayBackgroundSwitch == null) {
            livePlayBackgroundSwitch =
                VisionApplication.getInstance().getSpValue("key_live_play_background_switch", true)
        }
        return livePlayBackgroundSwitch!!
    }

    /**
     * Not cached, so each getLiveSmallWindowSwitch reads the preference again.
     */
    fun setLiveSmallWindowSwitch(switch: Boolean) {
        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("key_live_small_window_switch", switch)
            .apply()
    }

    /**
     * Defaults to true.
     */
    fun getLiveSmallWindowSwitch(): Boolean {
        return VisionApplication.getInstance().getSpValue("key_live_small_window_switch", true)
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are listed. It
     * returns "0" when there is none or when enumeration throws SocketException.
     */
    fun getLocalIpAddress(): String {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return "0"
    }

    /**
     * In memory only. No preference is written.
     */
    fun setLiveWindowActive(active: Boolean) {
        liveWindowActive = active
    }

    fun isLiveWindowActive(): Boolean {
        return liveWindowActive
    }

    fun setLiveDanMuColorPosition(position: Int) {
        val context =
            VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putInt("liveDanMuLastSelectedColorPosition", position)
            .apply()
    }

    /**
     * Defaults to position 0.
     */
    fun getLiveDanMuColorPosition(): Int {
        val context =
            VisionApplication.getInstance().applicationContext
        val key = "liveDanMuLastSelectedColorPosition"
        return context.getSpValue(key, 0)
    }

    /**
     * A null or empty stored value is returned as it is. Anything else goes through
     * AesHexCipher.decrypt, so saveLoginPhone must be given ciphertext.
     */
    fun getLoginPhone(): String? {
        val context = VisionApplication.getInstance().applicationContext
        val key = "key_login_phone"
        val phone = context.getSpValue(key, "") as String?
        return if (phone.isNullOrEmpty()) {
            phone
        } else {
            AesHexCipher.decrypt(phone)
        }
    }

    /**
     * Stores the argument unchanged. No encryption happens here.
     */
    fun saveLoginPhone(encryptPhoneNumber: String) {
        val context =
            VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putString("key_login_phone", encryptPhoneNumber)
            .apply()
    }

    /**
     * In mock mode the window starts at install time. With an install at 10:00 and 3600 configured
     * seconds, it returns true up to and including 11:00. configuredTime.toInt() truncates the
     * Long.
     */
    fun isChannelAdInWindow(context: Context, adChannel: AdsChannel?): Boolean {
        if (isEnvModuleEnabled()) {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val installationTime = packageInfo.firstInstallTime
            val configuredTime = OnlineConfigFlags.getDouYinChannelExpiredTime(context)
            val expiredTime = LocalDateTime(installationTime).plusSeconds(configuredTime.toInt())
            return LocalDateTime.now().isAfter(expiredTime).not()
        } else {
            // A null channel or a null cacheTime returns false here.
            var adTime: Long? = adChannel?.cacheTime ?: return false
            val configuredTime = OnlineConfigFlags.getDouYinChannelExpiredTime(context)

            // The window opens only for a supported platform with positive cacheTime and positive
            // config. Both LocalDateTime values use the default time zone, so the comparison is
            // consistent.
            if (adChannel.isSupportAdPlatform() && adTime!! > 0 && configuredTime > 0) {
                val expiredTime = LocalDateTime(adTime).plusSeconds(configuredTime.toInt())
                return LocalDateTime.now().isAfter(expiredTime).not()
            }
            return false
        }
    }

    fun getInitialTime(): Long {
        return initialTime
    }

    /**
     * -1 marks "not stored". The first call persists the current time, and every later call
     * reloads that same first-run time.
     */
    fun initInitialTime() {
        val key = "key_initial_time"
        var time = VisionApplication.getInstance().getSpValue(key, -1L)
        if (time == -1L) {
            time = DateTime.now().millis
            val context = VisionApplication.getInstance()
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .edit()
                .putLong(key, time)
                .apply()
        }
        initialTime = time
    }

    /**
     * Makes isImmersiveGuideShown return false from now on.
     */
    fun setImmersiveGuideShown() {
        immersiveGuideShown = true
        val key = "key_immersive_video_guide_shown"
        val context = VisionApplication.getInstance()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(key, true)
            .apply()
    }

    /**
     * Defaults to false.
     */
    fun isNotAgreePermissionButUseApp(): Boolean {
        val context = VisionApplication.getInstance().applicationContext
        val key = "key_is_not_agree_permission_but_use_app"
        return context.getSpValue(key, false)
    }

    fun setNotAgreePermissionButUseApp(
        agreePermissionButUseApp: Boolean
    ) {
        val context = VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(
                "key_is_not_agree_permission_but_use_app",
                agreePermissionButUseApp
            )
            .apply()
    }

    /**
     * Only ever writes true. Nothing in this object clears it.
     */
    fun setNotAgreePrivacyButUseApp() {
        val context = VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(
                "key_is_not_agree_privacy_but_use_app",
                true
            )
            .apply()
    }

    fun isNotAgreePrivacyButUseApp(): Boolean {
        val context = VisionApplication.getInstance().applicationContext
        val key = "key_is_not_agree_privacy_but_use_app"
        return context.getSpValue(key, false)
    }

    /**
     * Each answer becomes key → value.value in one JSON object, which is sent as an analytics
     * profile update.
     */
    fun reportQuestionAnswers(answer: Map<String, QuestionContentData>) {
        val dou_yin_user = JSONObject()

        answer.forEach {
            dou_yin_user.put(it.key, it.value.value)
        }

        SensorsDataHelper.instance.profileSet2(VisionApplication.getInstance(), dou_yin_user)
    }

    fun isMainActivityRunning(): Boolean {
        // Delegates to ActivityTracker. handleJump uses the result to choose between in-app
        // navigation and a launcher start.
        return ActivityTracker.hasLiveActivity(MainActivity::class.java)
    }

    fun markCategoryShown(categoryId: String) {
        categoryFlags[categoryId] = true
    }

    fun isCategoryShown(categoryId: String): Boolean {
        return categoryFlags[categoryId] ?: false
    }

    /**
     * Ignores a null author or a null userId.
     */
    fun markAuthor(author: RoomAuthor?) {
        author?.userId?.let {
            authorFlags[it] = true
        }
    }

    /**
     * A null view is ignored. Followed shows the followed text and colour at 12 dip, otherwise the
     * follow text and colour at 14 dip. isSelected is set to !followed, so the unfollowed look is
     * the selected one.
     */
    fun updateFollowState(view: TextView?, followed: Boolean) {
        if (view == null) return
        val context = VisionApplication.getInstance().applicationContext
        val text: String
        val color: Int
        val textSize: Float
        if (followed) {
            text = context.getString(R.string.anchor_followed)
            color = ContextCompat.getColor(context, R.color.video_list_anchor_followed)
            textSize = 12f
        } else {
            text = context.getString(R.string.anchor_follow)
            color = ContextCompat.getColor(context, R.color.video_list_anchor_unfollow)
            textSize = 14f
        }
        view.visible()
        view.text = text
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        view.isSelected = !followed
    }

    /**
     * A null record is ignored. DefaultCallbackStub receives the response, and nothing here reads
     * it.
     */
    fun reportShareRecord(shareRecord: ShareRecord?) {
        shareRecord?.let {
            LogUtil.info("分享接口的时间${it.shareTime}")
            ApiManager.getVisionApi().shareRecord(it)
                .subscribe(DefaultCallbackStub())
        }
    }

    fun setLastLoginType(type: Int) {
        lastLoginType = type
        val context = VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putInt("last_login_type", type)
            .apply()
    }

    /**
     * Returns -1 when nothing was stored, and caches that value so the disk is read once.
     */
    fun getLastLoginType(): Int {
        var loginType = lastLoginType
        if (loginType != null) {
            return loginType
        } else {
            val context = VisionApplication.getInstance().applicationContext
            val type = context.getSpValue("last_login_type", -1)
            loginType = type
            lastLoginType = loginType
        }
        return loginType
    }

    fun isFirstInstall(context: Context): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The two times are equal until an update is installed over the first install.
        return packageInfo.firstInstallTime == packageInfo.lastUpdateTime
    }

    fun isNotChinaLanguage(): Boolean {
        return false
    }

    fun getDeviceModel(): String? {
        // Lowercased with the default locale.
        return Build.MODEL?.lowercase(Locale.getDefault())
    }

    fun getDeviceBrand(): String? {
        return Build.BRAND?.lowercase(Locale.getDefault())
    }

    /**
     * Defaults to true (on) when never set.
     */
    fun isPersonalizedAdOpened(): Boolean {
        val context = VisionApplication.getInstance().applicationContext
        val key = "personalized_ad_opened"
        return context.getSpValue(key, true)
    }

    fun setPersonalizedAdOpened(opened: Boolean) {
        val context =
            VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("personalized_ad_opened", opened)
            .apply()
    }

    /**
     * Defaults to true (on) when never set.
     */
    fun isPersonalizedContentOpened(): Boolean {
        val context = VisionApplication.getInstance().applicationContext
        val key = "personalized_content_opened"
        return context.getSpValue(key, true)
    }

    fun setPersonalizedContentOpened(opened: Boolean) {
        val context =
            VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("personalized_content_opened", opened)
            .apply()
    }

    fun saveTopicLastedStartAt(context: Context, time: String) {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences.edit()
            .putString("TopicLastedStartAt", time)
            .apply()
    }

    /**
     * Returns "" when nothing was saved.
     */
    fun getTopicLastedStartAt(context: Context): String {
        val preferences = context.getSpValue("TopicLastedStartAt", "")
        return preferences
    }

    fun hasShownFansClubTip(): Boolean {
        val context =
            VisionApplication.getInstance().applicationContext
        val key = "isLiveDanMuHasShowJoinFansClubTip"
        return context.getSpValue(key, false)
    }

    fun saveAdvertisementTime() {
        val context = VisionApplication.getInstance().applicationContext
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit()
            .putLong(
                "sp_key_upload_advertisement_id",
                DateTime.now().millis
            )
            .apply()
    }

    /**
     * Returns true when no time was ever saved, or when the saved time falls on a different
     * calendar day in the default zone. A save at 23:50 gives true again at 00:05 the next day.
     */
    fun needsAdvertisementUpdate(): Boolean {
        val context = VisionApplication.getInstance().applicationContext
        val uploadTime = context.getSpValue("sp_key_upload_advertisement_id", 0L)
        if (uploadTime <= 0) {
            return true
        }
        val timeCompareToNow =
            DateTime(uploadTime).withTimeAtStartOfDay().isEqual(DateTime.now().withTimeAtStartOfDay())
        return !timeCompareToNow
    }

    fun reportSensorsUserInfo() {
        val user = UserHelper.user
        val dou_yin_user = JSONObject()
        val register: String
        if (UserHelper.isLoginUser2()) {
            register = "yes"
        } else {
            register = "no"
            // putOpt skips a null userId, so a visitor without an id gets no visitorid.
            dou_yin_user.putOpt("visitorid", user.userId)
        }
        dou_yin_user.put("isregister", register)
        dou_yin_user.put("canal", user.uchannel)
        val channel = getAdsChannel(VisionApplication.getInstance())
        // The promotion fields are sent only for a channel that passes isValid. A null
        // platformCode makes put drop that key.
        if (channel != null && channel.isValid()) {
            dou_yin_user.put("promotion", channel.platformCode?.toString())
            dou_yin_user.put("promotiontime", channel.cacheTime)
        }
        SensorsDataHelper.instance.profileSet2(VisionApplication.getInstance(), dou_yin_user)
    }

}
