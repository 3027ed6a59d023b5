package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailResult
import com.belromex.mvpframework.view.BaseView

interface SalesDepartDetailView : BaseView {
    fun showError()

    fun showDepartDetail(result: DepartDetailResult?)
}
