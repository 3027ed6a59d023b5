/*
 * Turns remotely delivered configuration, read by string key from the OnlineConfig singleton, into
 * typed settings for the rest of the app. Each accessor looks up its key at call time and keeps
 * nothing between calls, so a changed config value takes effect on the next call. Blank values
 * fall back to a default chosen per accessor, numbers are parsed with toIntOrNull and fall back on
 * failure, and boolean values follow Kotlin's toBoolean. The ad entries are JSON that Gson parses
 * into DouYinAdData and that are then mapped to Advertisement or NLiveBanner. Some accessors use
 * the caller's Context, while others use VisionApplication.getInstance().
 */
package com.brisazo.vision.vsnapp.support.config

import android.content.Context
import android.os.Build

import com.google.gson.Gson
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.live.NLiveBanner
import com.brisazo.elderwand.httpprovider.data.DouYinAdData
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.domain.DomainManager
import com.belromex.domain.Environment2
import com.belromex.onlineconfig.OnlineConfig

object OnlineConfigFlags {

    /**
     * Config key read by isOpenCameraFlag.
     */
    private val openCameraFlagKey = "is_open_camera_flag"

    /**
     * Key read by getOfficialWechat; although declared var, it is private and never reassigned in
     * this object, like whiteListUserKey below.
     */
    private var officialWechatKey = "official_wechat"

    private var whiteListUserKey = "white_list_user"



    /**
     * 通知总开关的配置键
     */
    private val notificationGlobalSwitchKey = "notification_global_switch"

    /**
     * 低端非O机型是否强制使用X5
     */
    fun isLowDeviceForceX5(context: Context): Boolean {

        // On API 26 and above the result is always false and config is never read, so this flag
        // only matters below Android O.
        if (Build.VERSION.SDK_INT >= 26) {
            return false
        }

        try {
            // Only the text "true", in any letter case, gives true; blank, other text or a thrown
            // error all give false.
            return OnlineConfig.getInstance().getConfig(context, "low_devices_force_x5_core").toBoolean()
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    fun getDisabledTipsCircleJoin(context: Context): String {
        return OnlineConfig.getInstance().getConfig(context, "disabled_tips_circle_join")
    }

    /**
     * 获取抖音渠道的过期时间
     */
    fun getDouYinChannelExpiredTime(context: Context): Int {
        // Missing or non-numeric values give 0, e.g. "3600" gives 3600 and "abc" gives 0.
        return OnlineConfig.getInstance().getConfig(context, "dou_yin_channel_expired_time")?.toIntOrNull()
                ?: 0
    }

    /**
     * 获取抖音渠道首页广告
     */
    fun getDouYinHomeAd(context: Context): Advertisement? {
        val config = OnlineConfig.getInstance().getConfig(context, "dou_yin_home_ad")
        // A blank or missing value means no ad, so callers get null rather than an empty
        // Advertisement.
        val isEmpty = config.isNullOrBlank()
        if (isEmpty) {
            return null
        }
        try {
            // Malformed JSON throws here and is caught below, so the method returns null.
            val fromJson = Gson().fromJson<DouYinAdData>(config, DouYinAdData::class.java)
            // The mapped ad always has id 0 and content type IMAGE; only the image and the jump
            // url come from config.
            return Advertisement().apply {
                id = 0
                image = fromJson.image
                jumpUrl = fromJson.jumpUrl
                contentType = "IMAGE"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取抖音渠道首页浮标
     */
    fun getDouYinHomeFloatAd(context: Context): NLiveBanner? {
        val config = OnlineConfig.getInstance().getConfig(context, "dou_yin_home_float_ad")
        val isEmpty = config.isNullOrBlank()
        if (isEmpty) {
            return null
        }
        try {
            val fromJson = Gson().fromJson<DouYinAdData>(config, DouYinAdData::class.java)
            // The banner always has id 0 and empty strings for its last two arguments; only the
            // image and the jump url come from config.
            return NLiveBanner(0, fromJson.image, fromJson.jumpUrl, "", "")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取抖音渠道首页的 special id，未配置时按环境取默认值
     */
    fun getDouYinHomeSpecialId(context: Context): String {
        var config = OnlineConfig.getInstance().getConfig(context, "dou_yin_home_special_id")
        val isEmpty = config.isNullOrBlank()
        if (isEmpty) {
            // A blank value falls back to a fixed id per environment: the test environment gets
            // one value and every other environment the other.
            return if (DomainManager.env == Environment2.TEST_ENV) {
                "628"
            } else {
                "182"
            }
        }
        return config
    }

    /**
     * 获取抖音渠道启动页广告
     */
    fun getDouYinLauncherAd(context: Context): Advertisement? {
        val config = OnlineConfig.getInstance().getConfig(context, "dou_yin_launcher_ad")
        val isEmpty = config.isNullOrBlank()
        if (isEmpty) {
            return null
        }
        try {
            // Parsed and mapped the same way as getDouYinHomeAd, but read from the launcher key.
            val fromJson = Gson().fromJson<DouYinAdData>(config, DouYinAdData::class.java)
            return Advertisement().apply {
                id = 0
                image = fromJson.image
                jumpUrl = fromJson.jumpUrl
                contentType = "IMAGE"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取退出直播间引导关注剩余时间
     */
    fun getExitLiveRoomGuideFollowRemainTime(context: Context): Int {
        val config = OnlineConfig.getInstance().getConfig(context, "exit_live_room_guide_follow_remain_time")
        val isEmpty = config.isNullOrBlank()
        if (isEmpty) {
            return 10
        }
        // A blank value and a non-numeric one both give 10, e.g. "15" gives 15 and "abc" gives 10.
        return config.toIntOrNull() ?: 10
    }

    /**
     * 获取意见反馈跳转url
     */
    fun getFeedbackJumpUrl(context: Context): String {
        return OnlineConfig.getInstance().getConfig(context, "feedback_jump_url")
    }

    /**
     * 获取h5地址，包含token
     */
    fun getH5DomainWithToken(context: Context): String {
        var token = "";
        try {
            // An Exception from the lookup leaves the empty-string default in place; Errors are
            // not caught.
            token = OnlineConfig.getInstance().getConfig(context, "key_h5_domain_with_token")
        } catch (e: Exception) {
        }
        return token;
    }

    /**
     * 获取直播间红包礼物提示金额
     */
    fun getLiveHbGiftTipAmount(context: Context): String {
        val config = OnlineConfig.getInstance().getConfig(context, "live_hb_gift_tip_amount")
        val isEmpty = config.isNullOrBlank()
        if (!isEmpty) {
            return config
        }
        // Default amount, used when the key is blank or unset.
        return "88"
    }

    /**
     * 是否打开通知总开关
     */
    fun isNotificationGlobalSwitchOpen(context: Context): Boolean {
        val config = OnlineConfig.getInstance().getConfig(context, notificationGlobalSwitchKey)
        // A blank value means the switch is off; otherwise only "true", ignoring case, opens it.
        return if (config.isNullOrBlank()) {
            false
        } else {
            config.toBoolean()
        }
    }

    /**
     * 获取官方微信号
     */
    fun getOfficialWechat(context: Context): String {
        return OnlineConfig.getInstance().getConfig(context, officialWechatKey)
    }

    /**
     * 获取白名单用户
     */
    fun getWhiteListUser(context: Context): String {
        return OnlineConfig.getInstance().getConfig(context, whiteListUserKey)
    }

    /**
     * 是否处于审核安全模式，未配置或解析失败时视为开启
     */
    fun isExamineSafeModel(): Boolean {
        val config = OnlineConfig.getInstance().getConfig(VisionApplication.getInstance(), "examineSafeModel")
        // The default is inverted here: an unset or non-numeric value counts as safe mode on, and
        // only a parsed integer other than 1 turns it off, e.g. "0" gives false, "" gives true,
        // "2" gives false.
        return try {
            (config?.toIntOrNull() ?: 1) == 1
        } catch (e: Exception) {
            true
        }
    }

    fun isAliPhoneAuthEnabled(): Boolean {
        // There is no blank check, so an unset key reads as false.
        return OnlineConfig.getInstance().getConfig(VisionApplication.getInstance().applicationContext, "aliPhoneAuthEnable").toBoolean()
    }

    fun isRechargeDisabled(): Boolean {
        // Uses the same default as isExamineSafeModel: unset or non-numeric means recharge is
        // disabled, and "0" enables it.
        val config = OnlineConfig.getInstance().getConfig(VisionApplication.getInstance(), "disable_recharge")
        return try {
            (config?.toIntOrNull() ?: 1) == 1
        } catch (e: Exception) {
            true
        }
    }

    fun isShowCollectionWebGuide(): Boolean {
        return OnlineConfig.getInstance().getConfig(VisionApplication.getInstance().applicationContext, "show_collection_web_guide").toBoolean()
    }

    // 是否开启相机
    fun isOpenCameraFlag(context: Context): Boolean {
        return OnlineConfig.getInstance().getConfig(context, openCameraFlagKey).toBoolean()
    }

    // 是否开启H5商品聚合页
    fun isOpenH5ProductCenter(context: Context): Boolean {
        val config = OnlineConfig.getInstance().getConfig(context, "is_open_h5_product_center")
        // A blank value means off; otherwise the value goes through toBoolean.
        return if (config.isNullOrBlank()) false else config.toBoolean()
    }

    // 是否开启退出直播间引导关注，未配置时默认开启
    fun isOpenExitLiveRoomGuideFollow(context: Context): Boolean {
        val config = OnlineConfig.getInstance().getConfig(context, "is_open_exit_live_room_guide_follow")
        // Unlike the sibling flags, a blank value defaults to true, but any set value other than
        // "true" turns the guide off.
        return if (config.isNullOrBlank()) true else config.toBoolean()
    }

    // 是否开启flutter
    fun isOpenFlutter(context: Context): Boolean {
        val config = OnlineConfig.getInstance().getConfig(context, "is_open_flutter")
        return if (config.isNullOrBlank()) false else config.toBoolean()
    }

    // 是否开启灰度模式
    fun isGrayModel(context: Context): Boolean {
        // This method and the two below share one pattern: they start false, a blank value leaves
        // them false, and any Exception during the lookup is swallowed, so a failure reads as off.
        var isGray = false
        try {
            val config = OnlineConfig.getInstance().getConfig(context, "is_gray_model")
            if (!config.isNullOrBlank()) {
                isGray = config.toBoolean()
            }
        } catch (e: Exception) {
        }
        return isGray
    }

    // 是否只灰色首页
    fun isOnlyHomeGrayModel(context: Context): Boolean {
        var isOnlyHomeGray = false
        try {
            val config = OnlineConfig.getInstance().getConfig(context, "is_only_home_gray_model")
            if (!config.isNullOrBlank()) {
                isOnlyHomeGray = config.toBoolean()
            }
        } catch (e: Exception) {
        }
        return isOnlyHomeGray
    }

    // 是否允许点击开屏广告跳转落地页
    fun isEnableClickSplashAdJump(context: Context): Boolean {
        var isEnabled = false
        try {
            val config = OnlineConfig.getInstance().getConfig(context, "is_enable_click_splash_ad_jump")
            if (!config.isNullOrBlank()) {
                isEnabled = config.toBoolean()
            }
        } catch (e: Exception) {
        }
        return isEnabled
    }
}
