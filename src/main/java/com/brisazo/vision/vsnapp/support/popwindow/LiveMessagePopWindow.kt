package com.brisazo.vision.vsnapp.support.popwindow

import android.view.View
import com.brisazo.data.live.MegaGift
import com.brisazo.vision.vsnapp.support.widget.LiveMegaGiftTipView

/**
 * Shows a mega gift sent in a live room as a tip at the top of whichever screen the anchor view
 * belongs to; gifts that arrive while one shows wait in the tip view's queue.
 */
object LiveMessagePopWindow {
    private val tipWindow = TopTipWindow { LiveMegaGiftTipView(it.context) }

    fun show(anchor: View, gift: MegaGift) {
        tipWindow.obtain(anchor).setData(gift)
    }
}
