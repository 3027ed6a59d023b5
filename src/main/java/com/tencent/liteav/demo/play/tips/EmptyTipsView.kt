/*
 * Supplies BaseTipsView with its four tip views through overridden factory methods. It uses the
 * Empty error, network-change and replay variants, and the ordinary NetLoadingView for loading.
 * Each factory builds a new view from this view's context on every call and keeps no state of its
 * own.
 */
package com.tencent.liteav.demo.play.tips

import android.content.Context
import android.util.AttributeSet
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.error.EmptyErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.loading.NetLoadingView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.netchange.EmptyVideoNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.tencent.liteav.demo.play.tips.replay.EmptyVodReplayView

class EmptyTipsView : BaseTipsView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun createErrorView(): BaseErrorView {
        return EmptyErrorView(context)
    }

    override fun createNetChangeView(): BaseNetChangeView {
        return EmptyVideoNetChangeView(context)
    }

    /**
     * Loading is the only tip here that is not replaced by an Empty variant.
     */
    override fun createNetLoadingView(): BaseNetLoading {
        return NetLoadingView(context)
    }

    override fun createReplayTipView(): BaseReplayView {
        return EmptyVodReplayView(context)
    }
}
