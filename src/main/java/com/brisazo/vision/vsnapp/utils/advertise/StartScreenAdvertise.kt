/*
 * Fetches start-screen ads, caches them in preferences, downloads their media and picks which one
 * to show on launch. requestAds takes either a single ad from online config or the remote API
 * after a random delay. AdListLoadCallback then clears the cache or hands the list to
 * processAdList, which carries over show counts and local paths from the old cache, saves the list
 * and downloads media. Each finished download stores its local path on the ad and saves the list
 * again. getNextAdvertisement keeps the cached ads whose files exist, picks the least-shown one
 * and saves the updated counts.
 */
package com.brisazo.vision.vsnapp.utils.advertise

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import com.brisazo.data.Result
import com.brisazo.data.advertise.Advertisement
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.httpprovider.api.util.RequestHasher
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.download.DownloadHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import com.google.common.base.Optional
import com.liulishuo.okdownload.kotlin.enqueue3
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleTimer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.runOnUiThread
import java.io.File
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

object StartScreenAdvertise : AdvertiseCache<Advertisement>() {
    private const val KEY_START_SCREEN_AD_LIST = "start_screen_ad_list"
    private const val TAG_START_SCREEN = "StartAdvertise"
    private const val PREF_KEY_FIRST_SHOW_ADVERTISE = "first_show_advertisement"
    private const val TYPE_VIDEO = "VIDEO"
    private const val TYPE_IMAGE = "IMAGE"

    @SuppressLint("CheckResult")
    fun requestAds() {
        // Clears the published ad before loading starts. nextInt(20) yields 0 to 19, so the wait
        // before the remote call is 5 to 19 seconds; for example, a roll of 3 becomes 5.
        adLiveData.value = null
        // 随机延迟后再请求广告，至少 5 秒
        val remoteAds = SingleTimer(
            Random().nextInt(20).toLong().coerceAtLeast(5),
            TimeUnit.SECONDS,
            Schedulers.io()
        ).flatMap(FetchAdFunction)
        (if (AppUtil.shouldShowAd(VisionApplication.getInstance())) fetchLocalResult() else remoteAds)
            .subscribe(AdListLoadCallback())
    }

    private fun saveStartScreenAds(it: List<Advertisement>) {
        saveAds(it, KEY_START_SCREEN_AD_LIST)
    }

    /**
     * The fallback ad uses a bundled drawable and has no local file path, and it is returned
     * without the hasLocalImage check that cached ads must pass.
     */
    private fun createDefaultAd(): Advertisement {
        return Advertisement().apply {
            id = 0
            contentType = TYPE_IMAGE
            nativeImageRes = R.drawable.icon_guide_douyin
            jumpUrl =
                "brisazo://com.brisazo.vision/gotoMiniProgram?userName=YOUR_MINI_PROGRAM_ID&path=pages%2Factivity%2Findex%3Fid%3D80%26from_app%3Dsampleapp"
        }
    }

    /**
     * Returns true only when no ad carries an image URL (null or empty counts as none); an empty
     * list also gives true.
     */
    private fun allImagesPresent(adList: List<Advertisement>): Boolean {
        return adList.all { it.image.isNullOrEmpty() }
    }

    private fun allVideosPresent(adList: List<Advertisement>): Boolean {
        return adList.all { it.video.isNullOrEmpty() }
    }

    /**
     * Creates the video and image folders under the app's files directory, then starts one
     * download per ad whose URL matches its content type. Ads of any other type, or with a blank
     * URL, are skipped. File names are the MD5 of the URL, so the same URL always maps to the same
     * file.
     */
    private fun downloadMedia(adList: List<Advertisement>) {
        val videoDir =
            File("${VisionApplication.getInstance().filesDir.absolutePath}/video")
        val imageDir = File("${VisionApplication.getInstance().filesDir.absolutePath}/image")
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }
        for (ad in adList) {
            if (ad.contentType == TYPE_VIDEO) {
                val videoUrl = ad.video
                if (videoUrl.isNullOrBlank()) {
                    continue
                }
                val videoMd5 = RequestHasher.md5(videoUrl)
                val fileName = "$videoMd5.mp4"
                val path = File(videoDir, fileName).toString()
                downloadFile(path, videoUrl, ad, adList, videoDir, fileName)
            } else if (ad.contentType == TYPE_IMAGE) {
                val imageUrl = ad.image
                if (imageUrl.isNullOrBlank()) {
                    continue
                }
                val imageMd5 = RequestHasher.md5(imageUrl)
                // The suffix is taken from the last '.' of the URL's last path segment, the file name's extension.
                val fileName = imageMd5 + imageUrl.substringAfterLast('/').let { name ->
                    if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
                }
                val path = File(imageDir, fileName).toString()
                downloadFile(path, imageUrl, ad, adList, imageDir, fileName)
            }
        }
    }

    private fun downloadFile(
        newPath: String,
        url: String,
        ad: Advertisement,
        adList: List<Advertisement>,
        dir: File,
        md5TargetName: String
    ) {
        val task = DownloadHelper.createTask(
            url,
            dir,
            md5TargetName
        ).build()
        // The last lambda runs when the download ends. It moves to the UI thread, stores newPath
        // in the ad field that matches its type, and saves all of adList, so paths set by earlier
        // completions on the same list are kept too.
        task.enqueue3(null, null, null, { _ ->
            LogUtil.log("===== completed =====")
            VisionApplication.getInstance().runOnUiThread {
                if (ad.contentType == TYPE_VIDEO) {
                    ad.nativeVideoPath = newPath
                }
                if (ad.contentType == TYPE_IMAGE) {
                    ad.nativeImagePath = newPath
                }
                saveStartScreenAds(adList)
            }
        })
    }

    private fun pickNextAd(validAdList: List<Advertisement>): Advertisement? {
        // Resets today's count for ads last shown on an earlier day; ads never shown (time 0) keep
        // their count.
        validAdList.forEach { ad ->
            if (ad.lastedShownTime == 0L) return@forEach
            if (DateUtils.isToday(ad.lastedShownTime)) return@forEach
            ad.shownCountToday = 0
        }
        // 优先选择当天展示次数少的广告位
        return validAdList.sortedWith(kotlin.Comparator { o1, o2 ->
            compareValues(o1.shownCountToday, o2.shownCountToday)
        }).firstOrNull { ad ->
            ad.shownCountToday < ad.getMaxShowCount()
        }?.also { ad ->
            ad.lastedShownTime = System.currentTimeMillis()
            ad.shownCountToday += 1
        }
    }

    private fun loadStartScreenAds(): List<Advertisement> {
        return loadAds(KEY_START_SCREEN_AD_LIST) ?: ArrayList()
    }

    /**
     * A video ad needs an existing file at nativeVideoPath; every other type is checked against
     * nativeImagePath. A blank path counts as missing.
     */
    private fun hasLocalImage(it: Advertisement): Boolean {
        if (it.contentType == TYPE_VIDEO) {
            val nativeVideoPath = it.nativeVideoPath
            if (nativeVideoPath.isNullOrBlank()) {
                return false
            }
            if (!File(nativeVideoPath).exists()) {
                return false
            }
        } else {
            val nativeImagePath = it.nativeImagePath
            if (nativeImagePath.isNullOrBlank()) {
                return false
            }
            if (!File(nativeImagePath).exists()) {
                return false
            }
        }
        return true
    }

    /**
     * The receiver is the incoming ad and ad is the cached one, so the file check applies to the
     * cached copy.
     */
    private fun Advertisement.isSameAndReady(ad: Advertisement): Boolean {
        return ad.isSameAdvertisement(this) && hasLocalImage(ad)
    }

    /**
     * True when at least one ad in adList has no cached ad with the same id, type and URL whose
     * file exists.
     */
    private fun needsDownload(adList: List<Advertisement>): Boolean {
        val loadStartScreenAds = loadStartScreenAds()
        val filter = adList.filter { ad ->
            loadStartScreenAds.none {
                ad.isSameAndReady(it)
            }
        }
        LogUtil.logWithTag(TAG_START_SCREEN, "是否需要下载启动广告：${filter.isNotEmpty()}")
        return filter.isNotEmpty()
    }

    /**
     * Two ads match when they share id and content type and have the same media URL for that type:
     * the video URL for video, the image URL otherwise.
     */
    private fun Advertisement.isSameAdvertisement(ad: Advertisement): Boolean {
        if (id != ad.id) return false
        if (contentType != ad.contentType) return false
        val isVideo = contentType == TYPE_VIDEO
        val path1 = if (isVideo) video else image
        val path2 = if (isVideo) ad.video else ad.image
        return path1 == path2
    }

    /**
     * Wraps the online-config ad in a Result with code 0; if the config returns null, data is left
     * unset.
     */
    private fun fetchLocalResult(): Single<Result<MutableList<Advertisement>>> {
        val result = Result<MutableList<Advertisement>>()
        result.code = 0
        OnlineConfigFlags.getDouYinLauncherAd(VisionApplication.getInstance())?.let {
            result.data = mutableListOf(it)
        }
        return Single.just(result)
    }

    /**
     * Order matters: counts and paths are copied from the old cache before the save overwrites it.
     * needsDownload then reads back this just-saved list, so it reports true whenever any ad lacks
     * an existing local file. downloadMedia then starts a download for every ad in the list.
     */
    private fun processAdList(adList: List<Advertisement>) {
        val loadStartScreenAds = loadStartScreenAds()
        loadStartScreenAds.findAndCopy(adList)
        saveStartScreenAds(adList)
        if (needsDownload(adList)) {
            downloadMedia(adList)
        }
    }

    /**
     * For each cached ad, copies its show state onto the first incoming ad with the same id;
     * incoming ads with no cached match keep their own values.
     */
    private fun List<Advertisement>?.findAndCopy(adList: List<Advertisement>) {
        if (this == null || this.isEmpty()) {
            return
        }
        this.forEach { ad ->
            adList.find {
                it.id == ad.id
            }?.also {
                it.shownCountToday = ad.shownCountToday
                it.lastedShownTime = ad.lastedShownTime
                // If the cached ad had no limit (Int.MAX_VALUE) and the new one has a finite
                // limit, the count restarts at 0.
                if (ad.getMaxShowCount() == Int.MAX_VALUE && it.getMaxShowCount() < Int.MAX_VALUE) {
                    it.shownCountToday = 0
                }
                // When the type or media URL changed, the old files are deleted and the incoming
                // ad keeps its own paths; otherwise it reuses the cached paths.
                if (!ad.isSameAdvertisement(it)) {
                    //删除本地文件
                    deleteLocalFile(ad.nativeImagePath)
                    deleteLocalFile(ad.nativeVideoPath)
                } else {
                    it.nativeImagePath = ad.nativeImagePath
                    it.nativeVideoPath = ad.nativeVideoPath
                }
            }
        }
    }

    fun getNextAdvertisement(): Advertisement? {
        val loadStartScreenAds = loadStartScreenAds()
        var nextAdvertisement: Advertisement? = null
        // Any exception is caught and printed, and the method returns whatever was assigned before
        // it, possibly null.
        runCatching {
            if (loadStartScreenAds.isNotEmpty()) {
                val validAdList = mutableListOf<Advertisement>()
                loadStartScreenAds.forEach {
                    if (it.isValid() && hasLocalImage(it)) {
                        validAdList.add(it)
                    }
                }
                // The whole cached list is saved only when an ad is picked, which persists the new
                // count and time.
                nextAdvertisement = pickNextAd(validAdList)?.also {
                    saveStartScreenAds(loadStartScreenAds)
                }
            }
            // Fallback: when no cached ad qualifies and shouldShowAd is true, the default ad is
            // returned while the flag is still true, and the flag is then written as false.
            if (nextAdvertisement == null && AppUtil.shouldShowAd(VisionApplication.getInstance())) {
                val first_show_advertisement = VisionApplication.getInstance().getPref(
                    PREF_KEY_FIRST_SHOW_ADVERTISE, true
                )
                if (first_show_advertisement) {
                    nextAdvertisement = createDefaultAd()
                    val context = VisionApplication.getInstance()
                    val sharedPreferences =
                        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putBoolean(PREF_KEY_FIRST_SHOW_ADVERTISE, false)
                    editor.apply()
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        return nextAdvertisement
    }

    private object FetchAdFunction : Function<Long, SingleSource<out Result<MutableList<Advertisement>>>> {
        override fun apply(t: Long): SingleSource<out Result<MutableList<Advertisement>>> {
            return HttpApiFactory.relationApi.getBootScreenAds()
        }
    }

    private class AdListLoadCallback : ResultSingleObserver<MutableList<Advertisement>>() {
        /**
         * A null or empty list clears the cache and its files. A list in which no ad has an image
         * or video URL is cleared as well; any other list goes to processAdList to be merged and
         * saved.
         */
        override fun onData(optional: Optional<MutableList<Advertisement>>) {
            val adList: List<Advertisement>? = optional.orNull()
            if (adList.isNullOrEmpty()) {
                clearAdvertise(KEY_START_SCREEN_AD_LIST)
            } else {
                if (adList.isNotEmpty()) {
                    if (allImagesPresent(adList) && allVideosPresent(adList)) {
                        clearAdvertise(KEY_START_SCREEN_AD_LIST)
                        return
                    }
                }
                processAdList(adList)
            }
        }
    }
}
