/*
 * View contract for receiving one banner, or null when none exists.
 */
package com.brisazo.elderwand.quote.detail.td

import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.belromex.mvpframework.view.BaseView

interface TDView : BaseView {

    fun showBanner(banner: AppBanner?)
}
