package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.brisazo.data.circle.WelfareCircleLiveData
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface WelfareCircleLiveView : LoadMoreView2 {
    /**
     * The flag comes from isStartPage, and data may be null when the reply has no body.
     */
    fun showLiveData(isLoadMore: Boolean, data: List<WelfareCircleLiveData>?)
    fun getCircleId(): String
}
