/*
 * Base for the feed loaders. It turns a JSON response into a VideoData list by mapping each item's
 * dataType to a Gson model, and stores the lastTime of the final parsed item so that subclasses
 * can send it as the paging cursor. Subclasses change the result type, ad-id collection and
 * raw-data handling through three overridable hooks. The converter reads and writes lastTime and
 * adIds on the model, so one instance should serve one feed. That conversion function is built on
 * first use and cached for later calls.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brisazo.data.IVideoItem
import com.brisazo.data.Result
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
import com.brisazo.data.video.ShortVideoData
import com.brisazo.data.video.VideoAd
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.ktx.tail
import com.belromex.logutil.LogUtil
import io.reactivex.functions.Function

abstract class FeedModel {
  /**
   * Set after each non-empty parse from the last item in the list, and left unchanged when a page
   * yields nothing. A null item lastTime makes this null again, and subclasses treat null as the
   * first page.
   */
  var lastTime: Long? = null
  /**
   * Volatile so that the cached function written on one thread is visible to calls on another.
   */
  @Volatile
  private var converter: Function<JsonObject, Optional<VideoData<IVideoItem>>>? = null
  /**
   * Grows across pages, and only when collectsAdIds() is true, until clearAdIds() runs.
   */
  protected val adIds = mutableListOf<Int>()
  /**
   * Called with the response's "data" object and the built list after every successful parse,
   * before the Optional is returned.
   */
  protected open fun getRawDataListener(): VideoDataCallback? = null
  protected open fun collectsAdIds(): Boolean = false
  protected fun clearAdIds() {
    adIds.clear()
  }
  /**
   * Joins whatever tail(5) returns with commas, for example ids [3, 7] give "3,7".
   */
  protected fun joinRecentAdIds(): String {
    return adIds.tail(5)
        .joinToString(separator = ",")
  }

  /**
   * The converter builds its result here, so an override decides the concrete VideoData subtype
   * that callers may cast to.
   */
  protected open fun createVideoData(
    result: MutableList<IVideoItem>,
    traceId: String?
  ): VideoData<IVideoItem> {
    return VideoData(result, traceId)
  }

  companion object {
    /** 将接口返回的 traceId 写入列表中的每个短视频 */
    val traceIdInjector: Function<Result<ShortVideoData>, Result<ShortVideoData>> = Function {
      val traceId = it.data?.traceId
      if (traceId.isNullOrEmpty()) return@Function it
      it.data?.list?.forEach {
        it.traceId = traceId
      }
      it
    }
  }

  /** 将接口返回的 JsonObject 按 dataType 解析为信息流数据 */
  fun getConverter(): Function<JsonObject, Optional<VideoData<IVideoItem>>> {
    // Builds the function only when none is cached, and returns the stored instance afterwards.
    return converter ?: object : Function<JsonObject, Optional<VideoData<IVideoItem>>> {
      override fun apply(it: JsonObject): Optional<VideoData<IVideoItem>> {
        try {
          // A missing "data" object or "list" array gives an absent Optional rather than an empty
          // list.
          val obj = it.getAsJsonObject("data") ?: return Optional.fromNullable(null)
          val jsonArray = obj.getAsJsonArray("list")
          if (jsonArray == null) {
            return Optional.fromNullable(null)
          }
          // This traceId is copied only onto "video" items. Other types keep whatever Gson parsed.
          val traceId = obj.get("traceId")?.asString
          val infoList = mutableListOf<IVideoItem>()
          val gson = Gson()
          for (infoItem in jsonArray) {
            // Entries that are not objects, or that lack dataType, are skipped. A dataType that
            // matches no branch below is dropped silently.
            if (infoItem == null || !infoItem.isJsonObject) {
              continue
            }
            val infoObj = infoItem.asJsonObject
            val dataType = infoObj.get("dataType")?.asString ?: continue
            when (dataType) {
              "hotTopics" -> {
                infoList.add(gson.fromJson(infoObj, InfoFlowHotTopics::class.java))
              }
              "kjAd" -> {
                // Adds a fresh KjAd and ignores the item's other fields.
                infoList.add(KjAd())
              }
              "video" -> {
                val shortVideo = gson.fromJson(infoObj, ShortVideo::class.java)
                shortVideo.traceId = traceId
                infoList.add(shortVideo)
              }
              "point" -> {
                infoList.add(gson.fromJson(infoObj, NewComment::class.java))
              }
              "ad" -> {
                // targetType picks the ad class. A missing or unknown targetType drops the ad, and
                // its id is not recorded.
                val adType = infoObj.get("targetType")?.asString
                val ad: InfoFlowAd<*>? = when (adType) {
                  AdType.LIVE.value -> {
                    gson.fromJson(infoObj, LiveAd::class.java)
                  }
                  AdType.VIDEO.value -> {
                    gson.fromJson(infoObj, VideoAd::class.java)
                  }
                  AdType.ACTIVITY.value -> {
                    gson.fromJson(infoObj, ActivityAd::class.java)
                  }
                  else -> {
                    null
                  }
                }
                if (ad != null) {
                  infoList.add(ad)
                  if (collectsAdIds()) {
                    adIds.add(ad.id)
                  }
                }
              }
              "tape" -> {
                infoList.add(gson.fromJson(infoObj, NPlayback::class.java))
              }
              "article" -> {
                infoList.add(gson.fromJson(infoObj, Article::class.java))
              }
              "userDynamics" -> {
                infoList.add(gson.fromJson(infoObj, UserDynamic::class.java))
              }
              "recommendAuthors" -> {
                val authors = gson.fromJson(infoObj, AuthorList::class.java)
                // Author blocks with a null or empty authors list are left out.
                if (!authors.authors.isNullOrEmpty()) {
                  infoList.add(authors)
                }
              }
            }
          }
          // The cursor comes from list order, not from the largest or smallest time. With items
          // timed 500 then 300, lastTime becomes 300.
          if (infoList.isNotEmpty()) {
            lastTime = infoList.last()
                .lastTime
          }
          val infoFlow = createVideoData(infoList, traceId)
          // A hook can still change the list here, for example by setting fields on the subtype,
          // before subscribers see it.
          getRawDataListener()?.onResult(obj, infoFlow)
          return Optional.fromNullable(infoFlow)
        } catch (e: Exception) {
          LogUtil.error("HomeVideoModel", "convert jsonObject to VideoData error: ", e)
        }
        return Optional.fromNullable(null)
      }
    }.also {
      converter = it
    }
  }
}
