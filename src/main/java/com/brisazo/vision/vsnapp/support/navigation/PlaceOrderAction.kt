/*
 * Starts PlaceOrderActivity for the stored stock and order side. The intent is built from the
 * constructor's context but started from the activity given to invoke.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Context
import com.lorneza.data.Stock
import com.belromex.simulated.trading.order.OrderSide
import com.belromex.simulated.trading.order.PlaceOrderActivity

/**
 * 下单操作Action
 */
internal class PlaceOrderAction(
    private val context: Context,
    private val stock: Stock,
    private val orderSide: OrderSide
) : (Activity) -> Unit {
    
    override fun invoke(activity: Activity) {
        openPlaceOrder(activity)
    }
    
    private fun openPlaceOrder(activity: Activity) {
        activity.startActivity(PlaceOrderActivity.createIntent(context, stock, orderSide))
    }
}
