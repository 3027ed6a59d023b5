/*
 * Loads the followed feed page by page and marks where already-checked content begins. A null
 * lastTime resets the marker state and the ad ids, and the request excludes recent ad ids. The
 * shared converter builds a FollowInfoFlowData, and LastCheckedAtSaver copies lastCheckedAt onto
 * it. A second map then inserts a LastCheckVideoItem before the first item older than
 * lastCheckedDate, at most once per feed. Results arrive on the Android main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.IVideoItem
import com.brisazo.data.video.LastCheckVideoItem
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.FollowInfoFlowData
import com.brisazo.vision.vsnapp.common.data.VideoData
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.DateTime

class FollowInfoFlowModel : FeedModel() {
  /**
   * Once true, later pages are not scanned for the marker until the next reset.
   */
  var reachedCheckpoint = false
  /**
   * Stays null when lastCheckedAt is absent or unparseable, and then no marker is placed.
   */
  var lastCheckedDate: DateTime? = null

  override fun createVideoData(
    result: MutableList<IVideoItem>,
    traceId: String?
  ): VideoData<IVideoItem> {
    return FollowInfoFlowData(result, traceId)
  }

  override fun collectsAdIds(): Boolean {
    return true
  }

  private val rawDataListener: VideoDataCallback = LastCheckedAtSaver()

  override fun getRawDataListener(): VideoDataCallback? {
    return rawDataListener
  }

  @Suppress("UNCHECKED_CAST")
  fun loadFollowedVideos(page: Int): Single<Optional<FollowInfoFlowData<IVideoItem>>> {
    if (lastTime == null) {
      reachedCheckpoint = false
      lastCheckedDate = null
      clearAdIds()
    }
    return HttpApiFactory.getRelationApi()
        .getInfoFlowOfFollowPage(page, lastTime, exceptAdIds = joinRecentAdIds())
        .map(getConverter())
        .map(Function<Optional<VideoData<IVideoItem>>, Optional<FollowInfoFlowData<IVideoItem>>> {
          // This cast holds because createVideoData is overridden to return FollowInfoFlowData.
          val followInfoFlow = it.orNull() as FollowInfoFlowData<IVideoItem>?
          val infoList = followInfoFlow?.list
          val lastCheckedAt: String = followInfoFlow?.lastCheckedAt ?: ""

          // By this point the converter has already updated lastTime from this page's items.
          if (lastTime == null) {
            try {
              lastCheckedDate = DateTime.parse(lastCheckedAt)
            } catch (e: Exception) {
            }
          }
          if (!reachedCheckpoint) {
            val checkpoint = lastCheckedDate
            if (checkpoint != null && infoList != null) {
              infoList.forEachIndexed { index, item ->
                val time = item.lastTime
                // An item without lastTime counts as now, so it falls before the checkpoint only
                // if the checkpoint lies in the future.
                val dateTime = if (time != null) {
                  DateTime(time)
                } else DateTime.now()

                // Example: with checkpoint 10:00 and items at 11:00 and 09:00, the marker is
                // inserted at index 1, before the 09:00 item.
                if (dateTime.isBefore(checkpoint)) {
                  //插入分隔符
                  reachedCheckpoint = true
                  // In these two early returns the flag is already set, so no marker is inserted
                  // on this or any later page.
                  if (time == null && index <= 0) return@Function it as Optional<FollowInfoFlowData<IVideoItem>>
                  if (infoList !is MutableList) return@Function it as Optional<FollowInfoFlowData<IVideoItem>>
                  infoList.add(index, LastCheckVideoItem())
                  return@Function it as Optional<FollowInfoFlowData<IVideoItem>>
                }
              }
            }
          }

          return@Function it as Optional<FollowInfoFlowData<IVideoItem>>
        })
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Runs as the converter's raw-data hook. It only acts on FollowInfoFlowData, and stores null
   * when lastCheckedAt is missing or not a primitive.
   */
  private class LastCheckedAtSaver : VideoDataCallback {
    override fun onResult(rawData: JsonObject, infoFlow: VideoData<IVideoItem>) {
      if (infoFlow is FollowInfoFlowData<*>) {
        // asString reads a primitive value without JSON quoting, so DateTime.parse sees the plain
        // date text.
        infoFlow.lastCheckedAt = rawData.get("lastCheckedAt")
            ?.takeIf { it.isJsonPrimitive }?.asString
      }
    }
  }
}
