/*
 * Shows the empty state of a trade list. Taps on the go-trade and reset links go to callbacks the
 * adapter assigns. The reset link appears only when ResetTradeAccountConfig allows it for the
 * item's context.
 */
package com.belromex.simulated.trading.holdentrust.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.simulated.trading.databinding.ItemTradeEmptyBinding
import com.belromex.simulated.trading.util.ResetTradeAccountConfig

class TradeEmptyViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding: ItemTradeEmptyBinding = ItemTradeEmptyBinding.bind(view)

    /**
     * Read at tap time, so it can be set after construction; while null, the tap does nothing.
     */
    var goTradeAction: (() -> Unit)? = null

    var resetAction: (() -> Unit)? = null

    init {
        binding.tvGoTradeAction.onClick {
            goTradeAction?.invoke()
        }

        binding.tvResetAccount.onClick {
            resetAction?.invoke()
        }


        // Checked once, when the holder is created; rebinding the holder does not change the
        // visibility.
        val show = ResetTradeAccountConfig.shouldShowResetAccount(itemView.context)
        binding.tvResetAccount.setVisible(show)
    }

    fun setEmptyHint(text: String) {
        binding.tvEmptyHint.text = text
    }
}
