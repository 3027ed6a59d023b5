/*
 * Page-state view contract that receives one JZJXData object to display.
 */
package com.brisazo.elderwand.quote.xuangu.jzjx

import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXData
import com.belromex.mvpframework.view.PageStateView

interface JZJXView : PageStateView{
    fun showData(data: JZJXData)
}
