/*
 * Holds one PrizeInfo and writes it into four labels in bindPrize. bindPrize runs on every
 * onStart, and setPrize runs it again while the dialog is showing. A missing prize or field prints
 * as an empty string after its label.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brisazo.data.live.PrizeInfo
import com.brisazo.vision.vsnapp.R

/**
 * 已领取的实物奖品：奖品名称和领奖时填写的收货人、电话、地址。
 */
class PrizeDetailDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    private var prize: PrizeInfo? = null

    fun setPrize(prize: PrizeInfo?) {
        this.prize = prize
        if (isShowing) bindPrize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_me_prize_detail)
        setCanceledOnTouchOutside(true)
        // Only this label, back or an outside touch dismisses the dialog.
        findViewById<TextView>(R.id.tv_prize_close).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        bindPrize()
    }

    private fun bindPrize() {
        val prize = prize
        findViewById<TextView>(R.id.tv_prize_name).text = prize?.giftName.orEmpty()
        findViewById<TextView>(R.id.tv_prize_receiver).text = "收货人：${prize?.name.orEmpty()}  ${prize?.phone.orEmpty()}"
        // Province and detailed address are joined with no separator; the line above splits name
        // and phone with two spaces.
        findViewById<TextView>(R.id.tv_prize_address).text = "收货地址：${prize?.province.orEmpty()}${prize?.detailedAddress.orEmpty()}"
        findViewById<TextView>(R.id.tv_prize_time).text = "领取时间：${prize?.receivedTime.orEmpty()}"
    }
}
