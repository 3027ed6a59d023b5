/*
 * Supplies the videos of a compilation module by loading the module's column videos for the
 * current page from ColumnVideoRepository. Each response is then reshaped into a ShortVideoData
 * page by CompilationsMapper.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.VideoCompilationsParams
import com.brisazo.vision.vsnapp.home.columns.ColumnVideoRepository
import io.reactivex.Single

class VideoCompilationsSource(dataParams: VideoCompilationsParams, bypassFilter: Boolean)
    : VideoFeedLoader<VideoCompilationsParams>(dataParams, bypassFilter) {

    private val model = ColumnVideoRepository()

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return model
            .loadColumnVideos(params.moduleId, page)
            .map(CompilationsMapper)
    }

}
