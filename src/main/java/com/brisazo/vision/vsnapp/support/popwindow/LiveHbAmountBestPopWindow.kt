package com.brisazo.vision.vsnapp.support.popwindow

import android.view.View
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.vision.vsnapp.support.widget.LiveHbAmountBestTipView

/**
 * Shows a live room's best lottery win as a tip sliding in at the top of whichever screen the
 * anchor view belongs to; wins that arrive while one shows wait in the tip view's queue.
 */
object LiveHbAmountBestPopWindow {
    private val tipWindow = TopTipWindow { LiveHbAmountBestTipView(it.context) }

    fun show(anchor: View, data: LiveHbAmountBestData?) {
        tipWindow.obtain(anchor).setData(data)
    }
}
