/*
 * A ConstraintLayout input row where the user enters a price or percentage alert threshold. Each
 * edit flows afterTextChanged → validateInput → refreshWarning. When validateInput rewrites the
 * text through setInputText, the new setText fires afterTextChanged again, and only a pass that
 * needs no rewrite builds a message. Current and previous prices are read from the listener's
 * getStock on every access, while the decimal limit uses the stock given to setData. Without a
 * listener the current price reads 0, so any typed text is cleared with a toast.
 */
package com.brisazo.elderwand.quote.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.ktx.formatDecimals
import kotlinx.android.synthetic.main.widget_stock_warning_input_layout.view.*

class StockWarningInputLayout @JvmOverloads constructor(
        val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), TextWatcher {
    private var title: String? = null
    private var hint: String? = null
    // Placeholder until readAttributes replaces it from the XML attribute.
    private var warningType = WarningType.PRICE_UP
    private val tag = "StockWarningInputLayout"
    // Only maxCountAfterDot reads this; prices come from the listener instead.
    private var stock: Stock? = null
    public var stockWarningListener: StockWarningListener? = null

    // readAttributes must run first because inflateLayout applies title and hint, and
    // bindListeners needs et_input, which exists only after inflation.
    init {
        readAttributes(mContext, attrs, defStyleAttr)
        inflateLayout()
        bindListeners()
    }

    private fun bindListeners() {
        et_input.addTextChangedListener(this)
        // Gaining focus recomputes the message for the text already present; losing focus asks the
        // listener to clear it.
        et_input.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                et_input.text?.toString()?.let { refreshWarning(it) }
            } else {
                stockWarningListener?.onWarningReset()
            }
        }
    }

    // Does nothing unless the field is focused, so text set from code without focus sends no
    // message.
    private fun refreshWarning(text: String?) {
        if (et_input.isFocused) {
            val currentPrice = currentPrice
            if (text.isNullOrBlank()) {
                stockWarningListener?.onWarningReset()
                return
            }
            val inputVal = text?.toDoubleOrNull() ?: 0.0
            // With no positive current price, no message is sent at all.
            if (currentPrice > 0) {
                val warningMessage = when (warningType) {
                    WarningType.PRICE_UP -> {
                        // Example: current 10, input 12 gives (12-10)/10*100 = 20 percent. Input 8
                        // gives the below-current error text. Results of 1000 or more show as
                        // 1000.
                        if (inputVal < currentPrice) {
                            "上涨不可低于当前价"
                        } else {
                            val valuePre = (inputVal - currentPrice) / currentPrice * 100
                            "较当前价上涨${if (valuePre >= 1000) "1000" else valuePre.formatDecimals(2)}%"
                        }
                    }
                    WarningType.PRICE_DOWN -> {
                        if (inputVal > currentPrice) {
                            "下跌不可高于当前价"
                        } else {
                            val valuePre = (currentPrice - inputVal) / currentPrice * 100
                            "较当前价下跌${if (valuePre >= 1000) "1000" else valuePre.formatDecimals(2)}%"
                        }
                    }
                    // The target is prePrice scaled by the input percent. For example, prePrice 10
                    // and input 5 give 10*1.05 = 10.5.
                    WarningType.PERCENTAGE_UP -> {
                        "股价到${(prePrice * (1 + inputVal / 100)).formatDecimals(2)}"
                    }
                    // Clamped at zero: prePrice 10 and input 150 give 10*(-0.5), shown as 0.
                    WarningType.PERCENTAGE_DOWN -> {
                        "股价到${Math.max(prePrice * (1 - inputVal / 100), 0.0).formatDecimals(2)}"
                    }
                }
                stockWarningListener?.showWarningMessage(et_input, warningMessage)
            }
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StockWarningInputLayout)
        title = typeArray.getString(R.styleable.StockWarningInputLayout_warning_title)
        hint = typeArray.getString(R.styleable.StockWarningInputLayout_warning_input_hint_text)
        // Falls back to code 1, which is PRICE_UP, when the attribute is absent.
        val typeValue = typeArray.getInt(R.styleable.StockWarningInputLayout_warning_type, 1)
        warningType = WarningType.fromCode(typeValue)
        // The TypedArray from obtainStyledAttributes must be recycled once read.
        typeArray.recycle()
    }


    private fun inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_warning_input_layout, this)
        tv_title.text = title
        et_input.hint = hint
        et_input.isLongClickable = false

        // Unchecking clears the text. Because the text is then empty, setInputText leaves the box
        // unchecked.
        cb_warning.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                setInputText("", 0)
            }
        }
    }

    val isWarningEnabled: Boolean
        get() = cb_warning.isChecked

    override fun afterTextChanged(input: Editable?) {
        Log.d(tag, "afterTextChanged: " + input + "    currentPrice = " + currentPrice)
        // With no price, any non-empty text is cleared. That setText("") re-enters here with empty
        // text, which passes this guard.
        if (currentPrice == 0.0 && input?.toString()?.length ?: 0 > 0) {
            ToastUtils.showToast("当前不支持设置预警")
            et_input.setText("")
            return
        }
        if (validateInput(input)) {
            refreshWarning(input.toString())
        }
    }

    // Returns 0.0 when the text is empty or does not parse.
    val input: Double
        get() = (et_input.text ?: "0").toString().toDoubleOrNull() ?: 0.0

    // True when the input starts with a dot.
    private fun containsDot(input: Editable?): Boolean {
        return input != null && input.startsWith(".")
    }

    // Requires length above 1, so a lone "0" is accepted.
    private fun startsWithLeadingZero(input: Editable?): Boolean {
        return input != null && input.startsWith("0") && input.length > 1
    }

    // Rewrites a malformed input (leading dot or zero, too many decimals, more than six
    // integer digits) and returns false in that case; otherwise syncs the checkbox.
    private fun validateInput(input: Editable?): Boolean {
        if (containsDot(input)) {
            // For example, ".5" becomes "0." with the cursor at 2, and the rest is dropped.
            setInputText("0.", 2)
            return false
        }
        // "05" becomes "5", while "0.5" is kept because its second character is the dot.
        if (startsWithLeadingZero(input) && input.toString().subSequence(1, 2) != ".") {
            val subSequence = input.toString().subSequence(1, input.toString().length)
            setInputText(subSequence, subSequence.length)
            return false
        }
        if (input.toString().contains(".")) {
            var indexOf = input.toString().indexOf(".")
            // With maxCountAfterDot 3, "1.23456" has dot index 1 and 5 decimals, so it is cut to
            // "1.234".
            if (input.toString().length - 1 - indexOf > maxCountAfterDot) {
                val subSequence = input.toString().subSequence(0, indexOf + maxCountAfterDot + 1)
                setInputText(subSequence, subSequence.length)
                return false
            }
        }

        // Caps the integer part at 6 digits. "12345678.5" has its dot at 8 and becomes "123456.5";
        // "1234567" becomes "123456".
        if (input.toString().length > 6) {
            if (input.toString().contains(".")) {
                var indexOf = input.toString().indexOf(".")
                if (indexOf > 6) {
                    val subSequence = input.toString().subSequence(0, 6).toString() + input.toString().subSequence(indexOf, input.toString().length).toString()
                    setInputText(subSequence, subSequence.length)
                    return false
                }
            } else {
                if (input.toString().length > 6) {
                    val subSequence = input.toString().subSequence(0, 6)
                    setInputText(subSequence, subSequence.length)
                    return false
                }
            }
        }

        // Reached only by text that needed no rewrite. The checkbox follows whether any text
        // remains.
        cb_warning.isChecked = input.toString().isNotEmpty()
        return true
    }

    // setText re-triggers afterTextChanged, so the rewritten text is validated again. Callers pass
    // the text length, or 2 for "0.", as the cursor position.
    private fun setInputText(subSequence: CharSequence, length: Int) {
        et_input.setText(subSequence)
        et_input.setSelection(length)
        cb_warning.isChecked = subSequence.isNotEmpty()
    }

    fun setData(stock: Stock?) {
        this.stock = stock
    }

    // A positive value is written with maxCountAfterDot decimals and checks the box. Zero or
    // negative only unchecks it and leaves the text unchanged.
    fun setInputContent(inputContent: Double) {
        if (inputContent > 0) {
            et_input.setText(inputContent.formatDecimals(maxCountAfterDot))
            cb_warning.isChecked = true
        } else {
            cb_warning.isChecked = false
        }
    }

    // Asked of the listener on each access; null when no listener is set.
    private val stockInfo: Stock?
        get() {
            return stockWarningListener?.getStock()
        }

    // Uses lastPrice, or 0.0 when the stock or its quotation is missing.
    private val currentPrice: Double
        get() {
            val stock = stockInfo
            return stock?.dynaQuotation?.lastPrice ?: 0.0
        }

    // Baseline that the percentage types scale to compute a target price.
    private val prePrice: Double
        get() {
            val stock = stockInfo
            return StockFormatter.getPreBaseline(stock)
        }

    // showWarningMessage receives the input view with the text; onWarningReset fires on blank text
    // or lost focus.
    interface StockWarningListener {
        fun showWarningMessage(input: View?, message: String)
        fun getStock(): Stock?
        fun onWarningReset()
    }

    // Percentage types allow 2 decimals. Price types use the setData stock's decimalDigits, or 3
    // when none was set.
    private val maxCountAfterDot: Int
        get() {
            return if (warningType == WarningType.PERCENTAGE_UP || warningType == WarningType.PERCENTAGE_DOWN) {
                2
            } else {
                stock?.decimalDigits ?: 3
            }
        }

    // No-op; all handling happens in afterTextChanged.
    override fun beforeTextChanged(input: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
