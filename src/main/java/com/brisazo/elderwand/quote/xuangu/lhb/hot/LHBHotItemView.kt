/*
 * Page-state view that also receives the loaded plate data for rendering.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.belromex.mvpframework.view.PageStateView

interface LHBHotItemView : PageStateView {

    fun renderPlates(plates: LHBHotPlate)

}
