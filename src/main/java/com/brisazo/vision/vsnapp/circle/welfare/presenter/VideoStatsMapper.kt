/*
 * Mutates the Result in place and returns that same object, so it fits a map step; a null body, a
 * null list, or a dynamic without content or video is skipped.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.brisazo.data.Result
import com.brisazo.data.circle.CircleDynamicList
import io.reactivex.functions.Function

/**
 * Copies each dynamic's like and comment stats onto its video.
 */
internal object VideoStatsMapper : Function<Result<CircleDynamicList>, Result<CircleDynamicList>> {
    override fun apply(it: Result<CircleDynamicList>): Result<CircleDynamicList> {
        return it.apply {
            it.data?.let {
                it.list?.forEach {
                    // Inside apply, this is the video while it still names the dynamic.
                    it.content?.video?.apply {
                        this.isDigged = it.isLiked
                        this.diggCount = it.likeCount
                        this.commentCount = it.commentCount
                    }
                }
            }
        }
    }
}
