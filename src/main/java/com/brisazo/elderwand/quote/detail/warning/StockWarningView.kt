/*
 * Callbacks the presenter makes into the alert screen after loading or saving.
 */
package com.brisazo.elderwand.quote.detail.warning

import com.brisazo.elderwand.httpprovider.data.WarningData
import com.belromex.mvpframework.view.BaseView

interface StockWarningView : BaseView {
    fun onSaveResult(isSuccess: Boolean?)
    fun showWarningData(result: WarningData?)
    fun showMessage(msg: String)
}
