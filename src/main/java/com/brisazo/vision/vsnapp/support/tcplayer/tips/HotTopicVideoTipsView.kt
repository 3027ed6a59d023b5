/*
 * Tips container that supplies its own error, network-change, loading and replay views to the base
 * tips view through factory overrides. It pairs the stock loading view with program-specific error
 * and replay views and a cover-only network-change view.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import com.tencent.liteav.demo.play.tips.BaseTipsView
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.loading.NetLoadingView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

class HotTopicVideoTipsView @JvmOverloads constructor ( context : Context , attrs : AttributeSet? , defStyleAttr : Int = 0 ) : BaseTipsView ( context, attrs, defStyleAttr ) {

    override fun createErrorView () : BaseErrorView {
        return ProgramErrorView ( context )
    }

    override fun createNetChangeView () : BaseNetChangeView {
        return HotTopicNetChangeView ( context )
    }

    override fun createNetLoadingView () : BaseNetLoading {
        return NetLoadingView ( context )
    }

    /**
     * Forwards to the current network-change view if one exists; with the view created here, the
     * message is dropped.
     */
    override fun setNetChangeMessage ( message : CharSequence? ) {
      mNetChangeView?.setMessage(message)
    }

    override fun createReplayTipView () : BaseReplayView {
        return ProgramReplayView ( context )
    }

}
