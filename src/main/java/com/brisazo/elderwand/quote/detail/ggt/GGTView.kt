/*
 * View contract for the GGT detail screen. It shows one banner, or null when there is none.
 */
package com.brisazo.elderwand.quote.detail.ggt

import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.belromex.mvpframework.view.BaseView

interface GGTView : BaseView {
    fun showBanner(banner: AppBanner?)
}
