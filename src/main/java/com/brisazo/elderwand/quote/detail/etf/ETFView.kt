/*
 * Marker view contract for the ETF detail screen, adding nothing to BaseView.
 */
package com.brisazo.elderwand.quote.detail.etf

import com.belromex.mvpframework.view.BaseView

interface ETFView : BaseView {

}
