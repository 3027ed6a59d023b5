/*
 * Loads album pages for the shared feed loader: fetchPage picks an anchor video from the already
 * loaded list and asks the relation API for the album's videos in the requested direction from it,
 * leaving page counting and list merging to requestVideos.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.AlbumFullScreenParams
import io.reactivex.Single

class AlbumFeedLoader(
    dataParams: AlbumFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<AlbumFullScreenParams>(dataParams, bypassFilter) {

    private val albumId: String = dataParams.getAlbumDetailInfo().id.toString()

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // DOWN anchors on the first loaded video and any other direction on the last; when nothing
        // is loaded yet, the anchor id sent is null.
        val anchor = if (direction == ScrollDirection.DOWN) {
            videos.firstOrNull()
        } else {
            videos.lastOrNull()
        }
        return HttpApiFactory.getRelationApi().getAlbumDetailVideoV2List(
            albumId,
            0,
            anchor?.id?.toInt(),
            direction.value
        )
    }
}
