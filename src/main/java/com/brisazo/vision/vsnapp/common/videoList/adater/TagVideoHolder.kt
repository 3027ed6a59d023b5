package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

/**
 * 标签流页面Holder
 *
 */
class TagVideoHolder(
    view: View,
    videoListAdapter: TagVideoAdapter
) :
    BaseVideoHolder(view, videoListAdapter)
