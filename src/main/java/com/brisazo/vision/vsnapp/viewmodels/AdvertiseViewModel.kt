/*
 * Loads advertisements for several screens and publishes each one into its own switchable
 * LiveData, plus a list of unactivated courses for the home screen. Every public load call runs
 * through loadAd, which builds request parameters for the slot, fetches or reads the ad, and
 * downloads picture images before dispatching. For the home slot, a non-empty course list replaces
 * the ad. Companion state is shared by every instance in the process: a per-user flag that stops
 * further course requests, and impression counters in SharedPreferences that recordAdShown writes
 * and loadLocalAd reads to cap the local ad.
 */
package com.brisazo.vision.vsnapp.viewmodels

import android.content.Context
import android.text.format.DateUtils
import android.util.ArrayMap
import androidx.lifecycle.viewModelScope
import com.google.common.base.Strings
import com.brisazo.data.Result
import com.brisazo.data.advertise.AdModeType
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.topic.FinancialCourseData
import com.brisazo.data.topic.isNullOrEmpty
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.ktx.toJson
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.livedata.SwitchMutableLiveData
import com.belromex.logutil.LogUtil
import com.belromex.mvvmframework.BaseViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdvertiseViewModel : BaseViewModel() {

    /**
     * Cache of switchable LiveData by key, so repeated reads of a property return the same
     * instance; every access goes through liveDataOf under a lock on this map.
     */
    private val switchLiveData = mutableMapOf<String, SwitchMutableLiveData<*>>()

    /** The switchable LiveData kept under key, created on first use. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> liveDataOf(key: String): SwitchMutableLiveData<T> = synchronized(switchLiveData) {
        // getOrCreate is called only on a key's first request. The cast is unchecked, so a key
        // must always be read with one type; each property getter fixes that pairing.
        switchLiveData.getOrPut(key) { getOrCreate(key, SwitchMutableLiveData::class.java) }
    } as SwitchMutableLiveData<T>
    companion object {
        // Lives in the companion, so the value is shared by all instances; this class only stores
        // and returns it through the accessors below.
        private var configLoaded = false

        /**
         * 记录用户是否已展示过福利课广告，已展示则不再请求
         */
        private val adShownByUser = ArrayMap<String, Boolean>()

        // Returns the same map instance, not a copy, so callers that change it change the check
        // used by loadHomeCourseAd and loadAd.
        fun getAdShownMap(): ArrayMap<String, Boolean> {
            return adShownByUser
        }

        fun isConfigLoaded(): Boolean {
            return configLoaded
        }

        fun setConfigLoaded(loaded: Boolean) {
            configLoaded = loaded
        }

        /**
         * 缓存当前显示的广告图名称和展示次数
         */
        fun recordAdShown(image: String) {
            // The count carries on only while the stored time is today and the stored image
            // matches. Otherwise it restarts, so switching to a new image or a new day begins
            // again at 1.
            val ctx = VisionApplication.getInstance()
            // Example: stored count 1, shown earlier today, same image: this reads 1 and writes 2.
            // With a different image it reads 0 and writes 1.
            var showCount = if (DateUtils.isToday(ctx.getPreference("dou_yin_home_ad_show_time", 0L)) &&
                    ctx.getPreference("dou_yin_home_ad_show_identify", "") == image) {
                ctx.getPreference("dou_yin_home_ad_show_count", 0)
            } else {
                0
            }
            // Writes the same three keys that loadLocalAd and this method read back through
            // getPreference.
            val editor = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE).edit()
            editor.putInt("dou_yin_home_ad_show_count", ++showCount)
            editor.putLong("dou_yin_home_ad_show_time", System.currentTimeMillis())
            editor.putString("dou_yin_home_ad_show_identify", image)
            editor.apply()
        }
    }

    private class AdvertiseExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Only logs the message; installed on the launches below, so uncaught failures there are
         * logged.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtil.e("AdvertiseViewModel", "Throws an exception with message: ${exception.message}")
        }
    }

    private val exceptionHandler: CoroutineExceptionHandler = AdvertiseExceptionHandler()


    /*
     * 首页开屏广告
     */
    val homeAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("home_advertise")

    /*
     * 主播我的页广告
     */
    val mineAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("mine_advertise")

    /*
     * 热点页广告
     */
    val hotAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("hot_dvertise")

    /*
     * 直播大厅浮窗广告
     */
    val liveHallAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("live_advertise")

    /*
     * 行情页广告
     */
    val marketAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("market_advertise")

    /*
     * 主播主页浮窗广告
     */
    val anchorHomeAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("anchor_home_advertise")

    /*
     * 直播分类浮窗广告
     */
    val categoryAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("category_advertise")

    /**
     * 首页课程推荐页
     */
    val homeCourses: SwitchMutableLiveData<FinancialCourseData>
        get() = liveDataOf<FinancialCourseData>("home_ad_courses")

    /**
     * 微视频页广告
     */
    val miniVideoAd: SwitchMutableLiveData<Advertisement>
        get() = liveDataOf<Advertisement>("mine_video_advertise")

    /**
     * The target id travels in loadAd's third parameter, which is sent as "castTargetId".
     */
    fun loadCategoryAd(castTargetId: String) {
        loadAd(AdSlot.CATEGORY_AD, null, castTargetId)
    }

    /**
     * The author uid travels in loadAd's second parameter, which is sent as "authorUid" only for
     * AUTHOR_HOME_AD.
     */
    fun loadAnchorAd(authorUid: String) {
        loadAd(AdSlot.AUTHOR_HOME_AD, authorUid, null)
    }

    fun loadMineAd() {
        loadAd(AdSlot.MINE_AD, null, null)
    }

    fun loadHotAd() {
        loadAd(AdSlot.HOT_AD, null, null)
    }

    fun loadLiveHallAd() {
        loadAd(AdSlot.LIVE_HALL_AD, null, null)
    }

    fun loadMarketAd() {
        loadAd(AdSlot.MARKET_AD, null, null)
    }

    fun loadHomeAd() {
        loadAd(AdSlot.HOME_AD, null, null)
    }

    fun loadMiniVideoAd() {
        loadAd(AdSlot.MINI_VIDEO_AD, null, null)
    }

    /**
     * 加载首页未激活课程广告
     */
    fun loadHomeCourseAd() {
        // Courses are requested at most once per user while the flag set by dispatchHomeFanCourses
        // stays in the shared map.
        viewModelScope.launch(exceptionHandler) {

            // 当前用户已展示过课程广告，不再请求
            if (adShownByUser[UserHelper.currentUser.userId] == true) {
                return@launch
            }

            val coursesResult =
                withApi { ApiManager.gpCaiShangApi.getUnActivationCourses() }
            val courses = coursesResult?.data
            LogUtil.d("AdvertiseViewModel", "===getUnActivationCourses: ${courses?.toJson()}")
            // The explicit null check lets courses be passed as non-null; a null result or empty
            // list publishes nothing.
            if (courses != null && !courses.isNullOrEmpty())
                dispatchHomeFanCourses(courses)
        }
    }

    /**
     * 加载单个广告配置信息
     * @param adSlot 广告位
     */
    private fun loadAd(
        adSlot: AdSlot,
        userId: String?,
        trueName: String?
    ) {
        viewModelScope.launch(exceptionHandler) {
            try {
                // castType is always sent. The id for the author and category slots becomes an
                // empty string when the caller passed null.
                val params =
                    hashMapOf<String, Any>(
                        "castType" to adSlot.code
                    ).apply {
                        if (adSlot == AdSlot.AUTHOR_HOME_AD) {
                            put("authorUid", userId ?: "")
                        }

                        if (adSlot == AdSlot.CATEGORY_AD) {
                            put("castTargetId", trueName ?: "")
                        }
                    }

                var ad: Advertisement?
                var courses: FinancialCourseData? = null
                // This branch makes no network call, so courses stays null and only the local ad
                // can be dispatched.
                if (adSlot == AdSlot.HOME_AD && AppUtil.shouldShowAd(VisionApplication.getInstance())) {
                    // B 用户不请求广告，直接取本地的抖音广告
                    ad = loadLocalAd().data
                } else {
                    // async starts the ad request at once, so it runs in parallel with the course
                    // request below.
                    val adResult = async {
                        withApi {
                            ApiManager.relationApi.getStartAd(params)
                        }
                    }

                    // 首页且当前登录用户未展示过课程广告，同时请求福利课列表广告
                    if (adSlot == AdSlot.HOME_AD && UserHelper.isLoginUser2() &&
                        adShownByUser[UserHelper.currentUser.userId] != true
                    ) {
                        val coursesResult = async {
                            withApi { ApiManager.gpCaiShangApi.getUnActivationCourses() }
                        }
                        // Awaiting courses first does not serialize the calls, because both
                        // requests are already running.
                        courses = coursesResult.await()?.data
                    }

                    // A null API result leaves ad null.
                    ad = adResult.await()?.data
                }
                LogUtil.d(
                    "AdvertiseViewModel",
                    "===courses.size: ${courses?.list?.size ?: 0}, castType: $adSlot"
                )
                // Stops when nothing can be shown: no ad and no courses, or no courses and an ad
                // that is not RECOMMEND_AUTHOR and has no image. Example: a PICTURE ad with an
                // empty image and no courses returns here, while a RECOMMEND_AUTHOR ad with an
                // empty image goes on.
                if (ad == null && courses.isNullOrEmpty() ||
                    ad != null && courses.isNullOrEmpty() &&
                    ad.castMode != AdModeType.RECOMMEND_AUTHOR &&
                    Strings.isNullOrEmpty(ad.image)
                ) {
                    return@launch
                }
                // The picture is downloaded before dispatch, so observers get nativeImagePath
                // already set. If the download throws, the catch below stops dispatch.
                ad?.run {
                    if (castMode == AdModeType.PICTURE) {
                        nativeImagePath = downloadAd(ad)
                    }
                }

                // A non-empty course list wins, and the ad fetched with it is dropped.
                if (courses != null && !courses.isNullOrEmpty()) {
                    dispatchHomeFanCourses(courses)
                } else {
                    dispatchAd(ad, adSlot)
                }
            } catch (ex: Throwable) {
                // Any failure in the steps above is printed and no LiveData is updated.
                ex.printStackTrace()
            }
        }
    }

    /**
     * 读取本地抖音首页广告，按展示次数和展示日期过滤
     */
    private fun loadLocalAd(): Result<Advertisement?> {
        // The code is always 0. data stays null when the cap applies or reading fails.
        val result = Result<Advertisement?>()
        result.code = 0
        try {
            val showCount = VisionApplication.getInstance().getPreference("dou_yin_home_ad_show_count", 0)
            val ad = OnlineConfigFlags.getDouYinHomeAd(VisionApplication.getInstance())
            // Example: count 2, last shown today with the same image, so data stays null and
            // loadAd then returns early. With a count of 2 but last shown yesterday, the ad is
            // returned.
            if (showCount < 2) {
                // 1. 广告展示次数小于两次
                result.data = ad
            } else if (!DateUtils.isToday(
                    VisionApplication.getInstance().getPreference("dou_yin_home_ad_show_time", 0L)
                ) ||
                ad?.image != VisionApplication.getInstance().getPreference("dou_yin_home_ad_show_identify", "")
            ) {
                // 2. 广告展示不是今日广告
                result.data = ad
            }
        } catch (ignore: Throwable) {
        }
        return result
    }

    /**
     * Runs on the IO dispatcher because future.get blocks until Glide has the file. The result
     * returns to the caller's dispatcher, which for viewModelScope is Main.
     */
    private suspend fun downloadAd(ad: Advertisement?): String? =
        withContext(Dispatchers.IO) {
            // A null ad or a blank image URL skips the download and yields a null path.
            if (ad?.image.isNullOrBlank()) {
                return@withContext null
            }
            val future = GlideApp.with(VisionApplication.getInstance().applicationContext)
                .downloadOnly()
                .load(ad?.image)
                .submit()
            // The absolute path of the file Glide downloaded; failures propagate to loadAd's
            // catch.
            return@withContext future.get().absolutePath
        }

    /**
     * Only the home ad and the home courses are toggled; the other slots are left untouched.
     */
    fun setAdsEnabled(enabled: Boolean) {
        homeAd.setActive(enabled)
        homeCourses.setActive(enabled)
    }

    /**
     * A null ad publishes nothing. Values are set on the launching coroutine's Main dispatcher,
     * which setting value requires.
     */
    private fun dispatchAd(it: Advertisement?, adSlot: AdSlot) {
        if (it != null) {
            when (adSlot) {
                AdSlot.HOME_AD -> {
                    homeAd.value = it
                }
                AdSlot.MINE_AD -> {
                    mineAd.value = it
                }
                AdSlot.HOT_AD -> {
                    hotAd.value = it
                }
                AdSlot.LIVE_HALL_AD -> {
                    liveHallAd.value = it
                }
                AdSlot.MARKET_AD -> {
                    marketAd.value = it
                }
                AdSlot.AUTHOR_HOME_AD -> {
                    anchorHomeAd.value = it
                }
                AdSlot.CATEGORY_AD -> {
                    categoryAd.value = it
                }
                AdSlot.MINI_VIDEO_AD -> {
                    miniVideoAd.value = it
                }
                else -> {
                }
            }
        }
    }

    /**
     * The user is flagged only after the courses are published; that flag blocks later course
     * requests in both loaders.
     */
    private fun dispatchHomeFanCourses(it: FinancialCourseData?) {
        if (it.isNullOrEmpty()) {
            return
        }
        homeCourses.value = it
        adShownByUser[UserHelper.currentUser.userId] = true
    }
}
