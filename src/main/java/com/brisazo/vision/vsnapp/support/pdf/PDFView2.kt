/*
 * Page-state view that the PDF presenter drives with favourite results and favourite status.
 */
package com.brisazo.vision.vsnapp.support.pdf

import com.belromex.mvpframework.view.PageStateView

interface PDFView2 : PageStateView {

    fun showCollectSuccess()
    fun setCollectStatus(hasCollected: Boolean)
    fun showCollectCancelled()

}
