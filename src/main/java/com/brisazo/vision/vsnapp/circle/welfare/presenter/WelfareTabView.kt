/*
 * Page-state view that also renders welfare tabs; WelfarePresenter passes an empty list, never
 * null.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.brisazo.data.circle.WelfareTabData
import com.belromex.mvpframework.view.PageStateView

/**
 *Description :福利圈
 */
interface WelfareTabView : PageStateView {
    fun showTabs(data: List<WelfareTabData>)
}
