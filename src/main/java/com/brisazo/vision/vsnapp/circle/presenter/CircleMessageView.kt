package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

/**
 * Backs CircleMessagePresenter: circle info, and whether an edit succeeded or failed.
 */
interface CircleMessageView : PageStateView {
    fun showCircleInfo(data: CircleInfo)
    fun onEditSuccess()
    fun onEditFail()
}
