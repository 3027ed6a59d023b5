/*
 * Contract for a screen that receives paid-live categories or a load failure, plus page states.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.brisazo.data.live.PaidLiveCategoryData
import com.belromex.mvpframework.view.PageStateView
import java.util.ArrayList

interface PaidLiveCategoryView : PageStateView {
    fun showCategories(list: ArrayList<PaidLiveCategoryData>)
    fun showLoadError(message: String?)
}
