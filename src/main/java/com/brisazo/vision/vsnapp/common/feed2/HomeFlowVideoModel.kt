/*
 * Loads pages of the home flow for a category and turns the raw JSON into a ShortVideoData result,
 * keeping plain videos and video-type ads. A timestamp fixed on page 1 is sent with every later
 * page. seenAdIds remembers which ad ids have already been shown so that repeats are dropped. Page
 * 1 resets both, and markSeenAds can replace the ad set from a list of videos.
 */
package com.brisazo.vision.vsnapp.common.feed2

import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.video.AdInfo
import com.brisazo.data.video.AdType
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.data.video.VideoAd
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import org.joda.time.DateTime

/**
 * 处理首页信息流视频
 */
class HomeFlowVideoModel : FeedModel() {

    private var seenAdIds = ArrayMap<Int, Boolean>()
    /**
     * Set on the first call or on page 1, then reused so every later page of the same session
     * sends one timestamp.
     */
    private var requestTime: Long? = null

    fun loadVideos(
        categoryId: Int,
        pageSize: Int,
        page: Int,
        needAd: Boolean
    ): Single<Result<ShortVideoData>> {
        if (requestTime == null || page == 1) {
            requestTime = DateTime.now().millis
        }
        // A fresh map on page 1 lets ads from an earlier session show again.
        if (page == 1) seenAdIds = ArrayMap()
        return HttpApiFactory
            .getRelationApi()
            .getVideosWithAd(categoryId, page, requestTime ?: DateTime.now().millis, pageSize, needAd)
            .map(responseConverter)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Replaces the set rather than merging into it. If only v2 in [v1, v2] carries customAdInfo
     * with id 9, the set afterwards holds just 9 and every other remembered id is forgotten.
     */
    fun markSeenAds(videos: List<ShortVideo?>) {
        val map = ArrayMap<Int, Boolean>()
        videos.forEach {
            it?.customAdInfo?.let { adInfo -> map.put(adInfo.id, true) }
        }
        seenAdIds = map
    }

    /**
     * Returns an empty Result when data.list is missing or any parse step throws, instead of
     * failing the Single.
     */
    private var responseConverter = Function<JsonObject, Result<ShortVideoData>> {
        try {
            val data = it.getAsJsonObject("data")
            val objList = data?.getAsJsonArray("list")
            if (objList != null) {
                val traceId = data["traceId"]?.asString
                val list = ArrayList<ShortVideo>()
                val gson = Gson()
                objList.forEach { obj ->
                    if (obj != null && obj.isJsonObject) {
                        val objJson = obj.asJsonObject
                        // Items without dataType are skipped, and a type not listed below is
                        // dropped too.
                        val type = objJson["dataType"]?.asString ?: return@forEach
                        when (type) {
                            "video" -> {
                                val video = gson.fromJson(objJson, ShortVideo::class.java)
                                video.traceId = traceId
                                list.add(video)
                            }

                            "ad" -> {
                                val targetType = objJson["targetType"]?.asString
                                // Only ads whose target is a video are kept.
                                if (targetType == AdType.VIDEO.value) {
                                    val videoAd = gson.fromJson(objJson, VideoAd::class.java)
                                    videoAd?.let { videoAdNotnull ->
                                        if (!seenAdIds.containsKey(videoAdNotnull.id)) {
                                            videoAdNotnull.target?.let { target ->
                                                target.customAdInfo = AdInfo(videoAdNotnull.id)
                                                target.traceId = traceId
                                                list.add(target)
                                                // Recording the id at once also drops a second ad
                                                // with the same id later in this same response.
                                                seenAdIds[videoAdNotnull.id] = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An empty page leaves the previous lastTime untouched.
                if (list.isNotEmpty()) lastTime = list[list.size - 1].lastTime
                val videoData = ShortVideoData()
                videoData.list = list
                return@Function Result<ShortVideoData>().apply {
                    this.data = videoData
                }
            } else {
                Result<ShortVideoData>()
            }
        } catch (e: Exception) {
            LogUtil.e("HomeFlowVideoModel", "convert jsonObject to VideoData error: ", e)
            Result<ShortVideoData>()
        }
    }
}
