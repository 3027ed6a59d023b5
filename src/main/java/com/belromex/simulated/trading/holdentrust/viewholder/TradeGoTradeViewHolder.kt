/*
 * Shows the go-trade action row. Its only job is to send reset-link taps to resetAction and show
 * that link when ResetTradeAccountConfig allows it.
 */
package com.belromex.simulated.trading.holdentrust.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.simulated.trading.databinding.ItemGoTradeActionBinding
import com.belromex.simulated.trading.util.ResetTradeAccountConfig

class TradeGoTradeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemGoTradeActionBinding = ItemGoTradeActionBinding.bind(view)

    /**
     * Called on each tap of the reset link; while null, taps have no effect.
     */
    var resetAction: (() -> Unit)? = null

    init {
        binding.tvResetAccount.onClick {
            resetAction?.invoke()
        }

        // Decided once, when the holder is created, not on each bind.
        val show = ResetTradeAccountConfig.shouldShowResetAccount(itemView.context)
        binding.tvResetAccount.setVisible(show)
    }
}
