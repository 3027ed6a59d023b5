/*
 * View contract for a page state view that shows one special detail.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.brisazo.data.live.LiveSpecialDetail
import com.belromex.mvpframework.view.PageStateView

interface LiveSpecialView : PageStateView {
    fun showSpecialDetail(detail: LiveSpecialDetail)
}
