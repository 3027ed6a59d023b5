/*
 * The view contract that `VideoCommentPresenter` drives. `getVideo` returning null stops every
 * load and every post. The show methods receive the detail, comments, replies, tags and newly
 * posted comments.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.me.subMine.SubMineView

interface VideoCommentView : SubMineView {
    fun getVideo(): ShortVideo?

    fun showNewComment(it: NewComment)
    fun showCommentDetail(it: BaseNewComment)
    fun showTags(it: java.util.ArrayList<String>)
    fun showReplies(list: MutableList<NewComment>)
    fun showComments(list: MutableList<NewComment>)
}
