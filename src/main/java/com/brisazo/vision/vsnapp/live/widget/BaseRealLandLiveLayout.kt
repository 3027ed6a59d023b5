/*
 * Base for the landscape live overlays: subclasses must supply setVideoType, may override the
 * empty setOnlineCount, and reach their controller through the parent, which is null if the parent
 * is another view type.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseRealLandLiveLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun setVideoType(type: String)

    open fun setOnlineCount(num: String) {
    }

    fun getParentControllView(): LandLiveControllview? {
        return parent as? LandLiveControllview
    }
}
