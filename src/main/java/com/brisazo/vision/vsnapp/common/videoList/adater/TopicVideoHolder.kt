/*
 * BaseVideoHolder built with a TopicVideoAdapter; bindVideo only delegates to the base class and
 * adds nothing.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.ShortVideo

class TopicVideoHolder : BaseVideoHolder {

    constructor(view: View, videoListAdapter: TopicVideoAdapter) : super(view, videoListAdapter) {
    }

    override fun bindVideo(item: ShortVideo, position: Int) {
        super.bindVideo(item, position)
    }
}
