/*
 * Callback contract for two distinct user actions on a consumption order.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import com.brisazo.data.pay.ConsumeOrder

interface OrderActionListener {

    fun onOrderPrimaryAction(order: ConsumeOrder)

    fun onOrderSecondaryAction(order: ConsumeOrder)

}
