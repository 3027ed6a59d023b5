/*
 * Shows a confirmation dialog for a simulated buy or sell order. The caller stores the order
 * fields through updateOrder, and the dialog copies them into its views whenever it is shown, so
 * the fields can be set before or after show(). The fields start as "--" placeholders and a blank
 * price. The view binding is created in onCreate, which Dialog runs during the first show().
 * Confirm runs confirmAction and then dismisses; cancel only dismisses.
 */
package com.belromex.simulated.trading.order.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.setThrottledClick
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.databinding.DialogSimulatedPlaceOrderBinding
import com.belromex.simulated.trading.order.OrderSide
import com.belromex.simulated.trading.util.formatNumber

/**
 * 点击模拟买入和模拟卖出确认弹窗
 */
class OrderDialog(context: Context) : Dialog(context, R.style.AFSimpleDialog) {
    /**
     * Assigned only in onCreate; reading it earlier throws, which is why updateOrder rebinds only
     * while the dialog is showing.
     */
    private lateinit var binding: DialogSimulatedPlaceOrderBinding
    private var direction: OrderSide = OrderSide.BUY
    /**
     * Called before dismiss() when confirm is tapped; if it is null, confirm just closes the
     * dialog.
     */
    var confirmAction: (() -> Unit)? = null

    private var quantity: String = "--"
    private var amount: String = "--"
    private var stockName: String = "--"
    /**
     * A blank price means a market order, which bindContent treats differently from a priced
     * order.
     */
    private var price: String = ""

    private fun bindContent() {
        binding.tvStockNameValue.text = stockName
        if(direction == OrderSide.BUY){
            binding.tvDirectionValue.text = "模拟买入"
            binding.tvDirectionValue.setTextColor(Color.parseColor("#F03030"))
            binding.tvConfirm.text = "确认买入"
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_simulated_place_order_bt_buy_dialog)
        }else{
            binding.tvDirectionValue.text = "模拟卖出"
            binding.tvDirectionValue.setTextColor(Color.parseColor("#0051D9"))
            binding.tvConfirm.text = "确认卖出"
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_simulated_place_order_bt_sell_dialog)
        }
        // Blank price selects market mode: the price reads 市价 and the amount gets a 预估 prefix. A
        // numeric amount such as "1234.5" goes through formatNumber(1234.5, 2); a non-numeric one
        // such as "--" is shown as typed, giving "预估--元".
        if(price.isBlank()){
            binding.tvPriceValue.text = "市价"
            binding.tvAmountValue.text = "预估${amount.toDoubleOrNull()?.let { formatNumber(it, 2) } ?: amount}元"
        }else{
            binding.tvPriceValue.text = "${price} 元/股"
            binding.tvAmountValue.text = "${amount.toDoubleOrNull()?.let { formatNumber(it, 2) } ?: amount}元"
        }
        binding.tvNumValue.text = "${quantity}股"
    }

    //更新内容信息
    fun updateOrder(
        stockName: String,
        direction: OrderSide,
        price: String,
        num: String,
        amount: String
    ) {
        this.direction = direction
        this.stockName = stockName
        this.quantity = num
        this.amount = amount
        this.price = price
        // While hidden, the stored values are applied by show(). This also keeps binding untouched
        // before onCreate has run.
        if (isShowing) {
            bindContent()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSimulatedPlaceOrderBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The width is fixed at 280dp, converted to pixels, and the height wraps the content.
        window!!.setLayout(context.dpToPx(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Outside taps no longer close the dialog, so only confirm, cancel or the default back
        // handling can close it.
        setCanceledOnTouchOutside(false)

        binding.tvConfirm.setThrottledClick {
            confirmAction?.invoke()
            dismiss()
        }

        binding.tvCancel.setThrottledClick {
            dismiss()
        }

    }



    override fun show() {
        // super.show() comes first so that, on the first show, onCreate has already inflated
        // binding before bindContent reads it.
        super.show()
        bindContent()
    }
}
