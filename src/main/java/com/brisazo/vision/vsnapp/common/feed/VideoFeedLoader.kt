/*
 * Holds the paging logic shared by full-screen video feeds: subclasses supply fetchPage, and
 * requestVideos wraps it to copy trace ids, update hasMore and page, merge results into videos and
 * filter what it returns, emitting on the Android main thread. The companion keeps one video list
 * and position shared by every loader instance.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class VideoFeedLoader<T : FullScreenParams>(
    protected val params: T,
    protected val bypassFilter: Boolean
) {

    /**
     * Copies a non-empty response traceId onto every video in the list and returns the same Result
     * object.
     */
    private object TraceIdTagger : Function<Result<ShortVideoData>, Result<ShortVideoData>> {
        override fun apply(t: Result<ShortVideoData>): Result<ShortVideoData> {
            val traceId = t.data?.traceId
            if (!traceId.isNullOrEmpty()) {
                t.data?.list?.forEach {
                    it.traceId = traceId
                }
            }
            return t
        }
    }

    private object TraceIdStamper : Function<Result<ShortVideoData>, Result<ShortVideoData>> {
        override fun apply(t: Result<ShortVideoData>): Result<ShortVideoData> {
            val traceId = t.data?.traceId
            if (!traceId.isNullOrEmpty()) {
                t.data?.list?.forEach {
                    it.traceId = traceId
                }
            }
            return t
        }
    }

    companion object {
        private fun clearCache() {
            cachedVideos = null
            cachedPosition = null
        }

        var isFreshLoad: Boolean
            get() = freshLoad
            set(value) {
                freshLoad = value
            }

        fun getCachedVideoCopy(): List<ShortVideo>? {
            return cachedVideos?.toList()
        }

        fun findCachedVideo(videoId: Long): ShortVideo? {
            return cachedVideos?.firstOrNull { it.id == videoId }
        }

        fun getPositionOrDefault(): Int {
            return cachedPosition ?: 1
        }

        /**
         * Stores a copy of the given list, so later changes to the caller's list do not reach the
         * cache.
         */
        fun storeCache(videos: List<ShortVideo>, position: Int) {
            cachedVideos = videos.toMutableList()
            cachedPosition = position
        }

        /**
         * Clears the cache only when isFreshLoad is true, then sets it true; after isFreshLoad is
         * set false, the next resetState keeps the cache and the one after clears it.
         */
        fun resetState() {
            if (isFreshLoad) {
                clearCache()
            }
            isFreshLoad = true
        }

        private var cachedVideos: MutableList<ShortVideo>? = null
        private var cachedPosition: Int? = null
        private var freshLoad: Boolean = true
    }

    val videos: MutableList<ShortVideo> = mutableListOf()
    /**
     * Starts at 1 and is advanced only by requestVideos after a successful non-DOWN load.
     */
    var page: Int = 1
    val pageSize: Int = 10
    var hasMore: Boolean = true
    private val modifiable: Boolean = true
    var overrideVideos: List<ShortVideo> = emptyList()

    protected abstract fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>>

    /**
     * Guards prependVideos, appendVideos and replaceVideos; the base returns modifiable, which is
     * always true.
     */
    protected open fun canModify(): Boolean {
        return modifiable
    }

    private fun prependVideos(videos: List<ShortVideo>) {
        if (!canModify()) {
            return
        }
        this.videos.addAll(0, videos)
    }

    private fun appendVideos(videos: List<ShortVideo>) {
        if (!canModify()) {
            return
        }
        this.videos.addAll(videos)
    }

    /**
     * Hook for subclasses to update pagination state after each successful page load.
     */
    protected open fun onPageLoaded(result: ShortVideoData?, direction: ScrollDirection) {
        // By default more pages exist only if the last page returned a non-empty list.
        hasMore = !result?.list.isNullOrEmpty()
    }

    fun requestVideos(currentVideo: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return fetchPage(currentVideo, direction)
                .map(TraceIdTagger)
                .map { response ->
                    val currentPage = page
                    if (response.isSuccess) {
                        onPageLoaded(response.data, direction)
                        val fetchedVideos = response.data?.list ?: emptyList()
                        // DOWN results go in front of videos and leave page unchanged; any other
                        // direction appends and moves page forward by one.
                        if (direction == ScrollDirection.DOWN) {
                            prependVideos(fetchedVideos)
                        } else {
                            appendVideos(fetchedVideos)
                            page += 1
                        }
                    }
                    val list = response.data?.list
                    // Example: at page 1 with response [A, B, C] and overrideVideos [B], the
                    // returned list becomes [A, C]; once page is 2 no such filtering happens.
                    if (!list.isNullOrEmpty() && overrideVideos.isNotEmpty() && currentPage <= 1) {
                        response.data?.list = list.filter { video ->
                            overrideVideos.find { it.id == video.id } == null
                        }.toMutableList()
                    }
                    response
                }
                .map { response ->
                    val fetchedVideos = response.data?.list ?: emptyList()
                    // Keeps every video when bypassFilter is true; otherwise only videos that
                    // VideoProgressHelper.isLandscape accepts stay in the returned response.
                    response.data?.list = fetchedVideos.filter { video ->
                        bypassFilter || VideoProgressHelper.isLandscape(video)
                    }.toMutableList()
                    response
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Swaps videos only when canModify allows it, but clears the shared companion cache in every
     * case.
     */
    fun replaceVideos(filterVideos: List<ShortVideo>) {
        if (canModify()) {
            videos.clear()
            videos.addAll(filterVideos)
        }
        clearCache()
    }

    fun updateOverrideVideos(videos: List<ShortVideo>) {
        overrideVideos = videos
    }
}
