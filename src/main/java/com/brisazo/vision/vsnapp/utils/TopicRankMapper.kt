/*
 * RxJava mapping function that runs a ranking list through TopicDataParser.filterRankList and
 * passes the same Result object downstream.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.Result
import com.brisazo.data.topic.TopicRank
import io.reactivex.functions.Function

internal object TopicRankMapper : Function<Result<List<TopicRank>>, Result<List<TopicRank>>> {

    override fun apply(t: Result<List<TopicRank>>): Result<List<TopicRank>> {
        return mapRanks(t)
    }

    private fun mapRanks(result: Result<List<TopicRank>>): Result<List<TopicRank>> {
        // Mutates the incoming Result in place rather than building a copy.
        result.data = TopicDataParser.filterRankList(result.data)

        return result
    }
}
