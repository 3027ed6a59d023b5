/*
 * Callbacks that show a circle's info and report whether an edit succeeded or failed.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

interface CircleInfoView : PageStateView {
    fun showCircleInfo(data: CircleInfo)
    fun onEditSuccess()
    fun onEditFail()
}
