/*
 * Callbacks for a recharge dialog; remind defaults to null when showing it.
 */
package com.brisazo.vision.vsnapp.live.gift

interface LiveRechargeDialogListener {
    fun onRechargeSuccess()
    fun showLiveRechargeDialog(remind: Double? = null)
    val hbTaskIdForSendCoin: Int?
    fun dismissDialog()
}
