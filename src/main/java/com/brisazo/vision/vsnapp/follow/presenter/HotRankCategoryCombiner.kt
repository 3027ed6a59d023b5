/*
 * Zip function that merges the hot author rank result and the follow category result into one
 * Combine2. The Combine2 carries both data lists and a success flag that is true only when both
 * results succeeded.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import com.brisazo.data.Result
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.vision.vsnapp.support.combine.Combine2
import io.reactivex.functions.BiFunction

object HotRankCategoryCombiner : BiFunction<Result<List<HotAuthorRankData>>, Result<MutableList<FollowCategory>>, Combine2<List<HotAuthorRankData>, List<FollowCategory>>> {
    override fun apply(t1: Result<List<HotAuthorRankData>>, t2: Result<MutableList<FollowCategory>>): Combine2<List<HotAuthorRankData>, List<FollowCategory>> {
        return Combine2(t1.data, t2.data, t1.isSuccess && t2.isSuccess)
    }
}
