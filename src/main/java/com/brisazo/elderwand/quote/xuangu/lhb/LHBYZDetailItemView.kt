/*
 * The view contract that shows one detail result, which may be null.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.belromex.mvpframework.view.PageStateView

interface LHBYZDetailItemView : PageStateView{
    fun showDetailItem(detailResult: LHBYZDetailResult?)
}
