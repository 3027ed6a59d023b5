/*
 * Video holder for the today-list page whose isFissionMode always returns false.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

/**
 * 今日资讯页 视频Holder，不展示【体验学习功能】页
 */
class TodayListVideoHolder(
    view: View,
    videoListAdapter: TodayListVideoAdapter
) :
    BaseVideoHolder(view, videoListAdapter) {
    override fun isFissionMode() = false
}
