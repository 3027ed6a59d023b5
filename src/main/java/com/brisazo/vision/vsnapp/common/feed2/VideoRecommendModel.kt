/*
 * Loads the themed recommendation flow page by page and, separately, an album plus the first
 * related video for a given short video. Paging state lives in three places: a timestamp and the
 * ad-id set, both reset on page 1; a traceId taken from each result's last item; and sourceType,
 * which drops from 1 to 0 once any page returns items. resultHandler updates that state in
 * doOnSuccess, before subscribers on the main thread see the data.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.data.Result
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.VideoData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import org.joda.time.DateTime

class VideoRecommendModel : FeedModel() {

    private var requestTime: Long? = null

    // 请求参数，有数据返回后置为 0
    var sourceType = 1

    /**
     * Sent with the next page request, and null on page 1.
     */
    private var traceId: String? = null

    fun loadRecommendPage(
        tagId: Int,
        pageSize: Int,
        page: Int,
        category: String?
    ):
            Single<Optional<VideoData<IVideoItem>>> {

        // clearAdIds shares this condition, so the excluded-ad list starts empty whenever the
        // timestamp is renewed.
        if (requestTime == null || page == 1) {
            requestTime = DateTime.now().millis
            clearAdIds()
        }

        if (page == 1) {
            traceId = null
        }

        return HttpApiFactory.getRelationApi()
            .getInfoFlowOfTheme(
                tagId,
                page,
                requestTime ?: DateTime.now().millis,
                pageSize,
                traceId,
                showRecommendAuthors = sourceType,
                exceptAdIds = joinRecentAdIds(),
                categoryId = category
            )
                .map(getConverter())
                .doOnSuccess(resultHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both requests run through Single.zip, so if either fails the zipped Single fails and no list
     * is emitted.
     */
    fun loadAlbumAndVideos(item: ShortVideo, page: Int, extras: Int?): Single<List<IVideoItem>> {
        return Single.zip(
            fetchAlbumDetail(item),
            fetchRelatedVideos(item, page, extras),
            recommendZipper
        ).observeOn(AndroidSchedulers.mainThread())

    }

    // 短视频详情关联视频和专辑
    private fun fetchAlbumDetail(video: ShortVideo): Single<Result<AlbumDetailInfo>> {
        return HttpApiFactory.getRelationApi()
            .getVideoAlbumRecommendation(video.id.toString())
    }

    private fun fetchRelatedVideos(
        video: ShortVideo,
        page: Int,
        extras: Int?
    ): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi()
            .getDynamicVideos(video.id.toString(), limit = page, category = extras)
            .map(FeedModel.traceIdInjector)
    }

    private val resultHandler = Consumer<Optional<VideoData<IVideoItem>>> { dataOptional ->
        val lastItem = dataOptional?.orNull()?.list?.lastOrNull()
        // The last item's theDataType is kept as traceId for the next page request.
        lastItem?.let { this.traceId = it.theDataType }
        val videos = dataOptional?.orNull()?.list

        if (!videos.isNullOrEmpty()) {
            sourceType = 0
        }
    }

    /**
     * Output order is album first, then the first related video. For example, an album with id 0
     * and videos [a, b, c] yield just [a].
     */
    private object RecommendZipper :
        BiFunction<Result<AlbumDetailInfo>, Result<ShortVideoData>, List<IVideoItem>> {
        override fun apply(
            album: Result<AlbumDetailInfo>,
            it: Result<ShortVideoData>
        ): List<IVideoItem> {
            val data = ArrayList<IVideoItem>()
            album.data?.apply {
                if (id != null && id != 0) data.add(this)
            }
            it.data?.list?.apply {
                if (isNotEmpty()) data.add(this[0])
            }
            return data
        }

    }

    companion object {
        private val recommendZipper = RecommendZipper
    }

    /**
     * Returning true opts this model in wherever FeedModel checks collectsAdIds before recording
     * ad ids.
     */
    override fun collectsAdIds(): Boolean = true
}
