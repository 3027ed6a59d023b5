package com.brisazo.vision.vsnapp.videodetail.newcomment

import com.brisazo.data.Result
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment

object ResultCombiner : io.reactivex.functions.BiFunction<Result<BaseNewComment>, Result<List<NewComment>>, ArrayList<Any>> {
    override fun apply(t1: Result<BaseNewComment>, t2: Result<List<NewComment>>): ArrayList<Any> {
        val result = ArrayList<Any>()

        // Both results are added only when both requests succeeded; otherwise the list stays empty
        if (t1.isSuccess && t2.isSuccess) {
            // Both data fields are asserted non-null once each result reports success.
            result.add(t1.data!!)
            result.add(t2.data!!)
        }
        return result
    }

}
