/*
 * Copies each dynamic's like state, like count and comment count onto its embedded video, skipping
 * items without content or video, changing the list in place and returning the same Result;
 * loadDynamics applies it with map before the list reaches the view.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.Result
import com.brisazo.data.circle.CircleDynamicList
import io.reactivex.functions.Function

object DynamicVideoSyncer : Function<Result<CircleDynamicList>, Result<CircleDynamicList>> {
    override fun apply(t: Result<CircleDynamicList>): Result<CircleDynamicList> {
        t.data?.list?.apply {
            for (info in indices) {
                get(info).apply dynamic@{
                    content?.apply {
                        video?.apply {
                            isDigged = this@dynamic.isLiked
                            diggCount = this@dynamic.likeCount
                            commentCount = this@dynamic.commentCount
                        }
                    }
                }

            }
        }
        return t
    }
}
