/*
 * Tips container for the immersive player that swaps in an empty error view and an
 * ImmersiveReplayView, leaving the other tip views to the base class.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import com.tencent.liteav.demo.play.tips.VideoTipsView
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.error.EmptyErrorView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

class ImmersiveTipsView @JvmOverloads constructor(
        context : Context ,
        attrs : AttributeSet? ,
        defStyleAttr : Int = 0 ) : VideoTipsView ( context,
                                                   attrs,
                                                   defStyleAttr ) {
    override fun createErrorView () : BaseErrorView {
        return EmptyErrorView ( context )
    }


    override fun createReplayTipView () : BaseReplayView {
        // A new replay view is built on each call and has no listener attached.
        return ImmersiveReplayView ( context )
    }

}
