/*
 * Tips overlay for the program page. Through the create overrides it supplies its own error and
 * replay views plus the stock net-change and loading views. Error display first defers to the
 * base, then closes a showing small window for one specific error code.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.tencent.liteav.demo.play.tips.BaseTipsView
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading
import com.tencent.liteav.demo.play.tips.loading.NetLoadingView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import com.tencent.liteav.demo.play.tips.netchange.VideoNetChangeView
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

/**
 * desc   : 节目页的tip
 */
class ProgramVideoTipsView : BaseTipsView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createErrorView(): BaseErrorView = ProgramErrorView(context)
    override fun createNetChangeView(): BaseNetChangeView = VideoNetChangeView(context)
    override fun createNetLoadingView(): BaseNetLoading = NetLoadingView(context)
    override fun createReplayTipView(): BaseReplayView = ProgramReplayView(context)

    override fun setNetChangeMessage(msg: CharSequence?) {
        // This is a no-op while the net-change view has not been created.
        mNetChangeView?.setMessage(msg)
    }

    override fun showErrorTipView(errorCode: Int, message: String?) {
        super.showErrorTipView(errorCode, message)
        // Both conditions must hold, a showing small window and error code -2301; any other code
        // leaves the window open.
        if (SmallWindowManager.isSmallWindowShowing && errorCode == -2301) {
            SmallWindowManager.dismissSmallWindow(true)
        }
    }

}
