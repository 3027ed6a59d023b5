/*
 * Portrait live controller with no behaviour of its own: it inflates its control layout into
 * itself during construction, and the two-argument constructor passes a default style of 0.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.content.Context
import android.util.AttributeSet
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

/**
 * 竖屏直播播放控制界面
 */

class PortraitLiveControllView(context: Context, attributeSet: AttributeSet?, defStyle: Int) : TCVodControllerBase(context, attributeSet, defStyle) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    init {
        mLayoutInflater.inflate(R.layout.widget_portrait_live_controll, this)
    }
}
