package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

/**
 * 股票详情页Holder
 *
 */
class StockVideoHolder(
    view: View,
    videoListAdapter: StockVideoAdapter
) :
    BaseVideoHolder(view, videoListAdapter)
