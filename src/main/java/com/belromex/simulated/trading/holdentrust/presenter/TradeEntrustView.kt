package com.belromex.simulated.trading.holdentrust.presenter

import com.belromex.mvpframework.view.PageStateView
import com.belromex.simulated.trading.data.EntrustInfo

/**
 * 交易委托列表View接口
 */
interface TradeEntrustView : PageStateView {

    /**
     * 显示委托列表数据
     */
    fun showListData(data: EntrustInfo?)

    /**
     * 撤单结果
     */
    fun onCancelOrderResult(isSuccess: Boolean, message: String?)
}
