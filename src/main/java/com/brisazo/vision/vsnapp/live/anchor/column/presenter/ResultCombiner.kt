/*
 * Merges the detail result and the first video page into a two-element list, detail then videos,
 * when both succeeded. Otherwise it returns an empty list, which the detail presenter treats as no
 * data.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.presenter

import com.brisazo.data.Result
import com.brisazo.data.live.LiveColumnDetail
import com.brisazo.data.video.ShortVideoData
import io.reactivex.functions.BiFunction

internal object ResultCombiner : BiFunction<Result<LiveColumnDetail>, Result<ShortVideoData>, ArrayList<Any>> {
    override fun apply(first: Result<LiveColumnDetail>, second: Result<ShortVideoData>): ArrayList<Any> {
        val result = ArrayList<Any>()
        if (first.isSuccess && second.isSuccess) {
            result.add(first.data!!)
            result.add(second.data!!)
        }
        return result
    }
}
