/*
 * Loads the home "today" list for a channel and sub-channel and parses its mixed items into one
 * VideoData of IVideoItem. Each element's dataType picks the Gson target class. Ads branch further
 * on targetType into live, video or activity ads, and their ids go into adIds when collectsAdIds()
 * returns true. After parsing, the last item's lastTime is stored in the inherited field, and the
 * list plus traceId go through createVideoData. Parsing runs inside map, before the result is
 * moved to the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brisazo.data.IVideoItem
import com.brisazo.data.live.NPlayback
import com.brisazo.data.main.AuthorList
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.UserDynamic
import com.brisazo.data.video.ActivityAd
import com.brisazo.data.video.AdType
import com.brisazo.data.video.Article
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.InfoFlowHotTopics
import com.brisazo.data.video.KjAd
import com.brisazo.data.video.LiveAd
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.VideoAd
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class HomeVideoModel : FeedModel() {

    fun loadHomeVideos(
        channelId: String?,
        subChannelId: String?,
        page: Int,
        pageSize: Int
    ): Single<Optional<VideoData<IVideoItem>>> {
        return HttpApiFactory.getColumnApi()
                .getTodayListByPage(channelId, subChannelId, page, pageSize)
                .map(createParser())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A new Function is built on each call, and it reads the array under data.data, not data.list.
     * It emits an absent Optional when that array is missing or any parse step throws, so
     * subscribers get an empty value rather than an error.
     */
    private fun createParser(): Function<JsonObject, Optional<VideoData<IVideoItem>>> {
        return Function {
            try {
                val data = it.getAsJsonObject("data")
                val objList = data?.getAsJsonArray("data")
                if (objList != null) {
                    // One traceId per response, and in this parser only plain videos get it copied
                    // onto them.
                    val traceId = data["traceId"]?.asString
                    val list = ArrayList<IVideoItem>()
                    val gson = Gson()
                    objList.forEach { obj ->
                        if (obj != null && obj.isJsonObject) {
                            val objJson = obj.asJsonObject
                            // Elements with no dataType are skipped, and a dataType not listed
                            // below is dropped without notice.
                            val type = objJson["dataType"]?.asString ?: return@forEach
                            when (type) {
                                "video" -> {
                                    val video = gson.fromJson(objJson, ShortVideo::class.java)
                                    video.traceId = traceId
                                    list.add(video)
                                }
                                "ad" -> {
                                    var infoFlowAd: InfoFlowAd<*>? = null
                                    // An ad whose targetType is missing or is not one of these
                                    // three kinds leaves infoFlowAd null and is not added.
                                    when(objJson["targetType"]?.asString) {
                                        AdType.LIVE.value -> {
                                            infoFlowAd = gson.fromJson(objJson, LiveAd::class.java)
                                        }
                                        AdType.VIDEO.value -> {
                                            infoFlowAd = gson.fromJson(objJson, VideoAd::class.java)
                                        }
                                        AdType.ACTIVITY.value -> {
                                            infoFlowAd = gson.fromJson(objJson, ActivityAd::class.java)
                                        }
                                    }
                                    infoFlowAd?.let { ad ->
                                        list.add(ad)
                                        // collectsAdIds() is open to subclasses, and only when it
                                        // returns true is the ad id recorded in adIds.
                                        if (collectsAdIds()) {
                                            this.adIds.add(ad.id)
                                        }
                                    }
                                }
                                "hotTopics" -> {
                                    val infoFlowHotTopic = gson.fromJson(objJson, InfoFlowHotTopics::class.java)
                                    list.add(infoFlowHotTopic)
                                }
                                "article" -> {
                                    val article = gson.fromJson(objJson, Article::class.java)
                                    list.add(article)
                                }
                                "tape" -> {
                                    val playback = gson.fromJson(objJson, NPlayback::class.java)
                                    list.add(playback)
                                }
                                "point" -> {
                                    val newComment = gson.fromJson(objJson, NewComment::class.java)
                                    list.add(newComment)
                                }
                                "recommendAuthors" -> {
                                    val authorList = gson.fromJson(objJson, AuthorList::class.java)
                                    // An author block is kept only when its authors list is
                                    // non-null and non-empty; with authors = [] the whole element
                                    // is dropped.
                                    if ((authorList.authors?.isNotEmpty()) == true) {
                                        list.add(authorList)
                                    }
                                }
                                "userDynamics" -> {
                                    val userDynamic = gson.fromJson(objJson, UserDynamic::class.java)
                                    list.add(userDynamic)
                                }
                                "kjAd" -> {
                                    // Built empty: no fields are read from the JSON for this type,
                                    // so it only marks its slot in the list.
                                    val kjAd = KjAd()
                                    list.add(kjAd)
                                }
                            }
                        }
                    }
                    // Every IVideoItem exposes lastTime, so the last element of any type sets it,
                    // and an empty page keeps the previous value.
                    if (list.isNotEmpty()) lastTime = list[list.size - 1].lastTime
                    // Whatever createVideoData returns is wrapped, so a null from it also gives an
                    // absent Optional.
                    Optional.fromNullable(createVideoData(list, traceId))
                } else {
                    Optional.fromNullable(null)
                }
            } catch (e: Exception) {
                LogUtil.e("HomeVideoModel", "convert jsonObject to VideoData error: ", e)
                Optional.fromNullable(null)
            }
        }
    }
}
