/*
 * Converts a compilations response into the short-video page shape, keeping the status code and
 * message and carrying over only the item list. VideoCompilationsSource applies it through RxJava
 * map.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.topic.VideoCompilationsItem
import com.brisazo.data.video.ShortVideoData
import io.reactivex.functions.Function

/** Turns a compilations result into a short-video page result. */
internal object CompilationsMapper : Function<Result<VideoCompilationsItem>, Result<ShortVideoData>> {
    override fun apply(it: Result<VideoCompilationsItem>): Result<ShortVideoData> {
        return Result<ShortVideoData>().apply {
            this.code = it.code
            this.message = it.message
            // The data is always a new object, so a response with null data yields a page whose
            // list is null, not a null page.
            this.data = ShortVideoData().apply {
                this.list = it.data?.list
            }
        }
    }

}
