/*
 * BaseVideoHolder for HomeVideoAdapter rows: shouldShowFollow and isFollowEnabled both return
 * true, and the publish time comes from the video's publishDateTime via formatTimeForApp.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp

internal class VideoHolder : BaseVideoHolder {

    constructor(view: View, videoListAdapter: HomeVideoAdapter) : super(view, videoListAdapter) {}

    override fun shouldShowFollow(): Boolean {
        return true
    }

    override fun isFollowEnabled(): Boolean {
        return true
    }

    override fun formatPublishTime(item: ShortVideo): String {
        return item.publishDateTime.formatTimeForApp()
    }
}
