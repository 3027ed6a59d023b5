/*
 * Provides a titled numeric input with minus and plus buttons that move its text by a step amount.
 * The title, initial text, hint, step (default 100) and decimal digit count (default 0) are read
 * from XML attributes in init. The digit count sets both the DecimalFormat pattern and whether the
 * keyboard allows a decimal point. A button click parses the current text, falls back to the
 * listener's default value and then to 0, applies the step and writes the formatted result back. A
 * text watcher cuts off extra decimals and passes the remaining text changes to the listener.
 */
package com.belromex.simulated.trading.support.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.databinding.WidgetSimulatedIndexNumberSettingBinding
import java.text.DecimalFormat

class IndexNumberSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Amount each button click adds or subtracts; setStep can replace it after inflation.
     */
    private var step = 100.toDouble()
    /**
     * Maximum digits kept after the decimal point; 0 or less means whole numbers only.
     */
    private var decimalDigits: Int = 0
    private val format: DecimalFormat
    var listener:Listener? = null
    private val binding: WidgetSimulatedIndexNumberSettingBinding

    /**
     * Returns the raw field text, which can be empty or hold a trailing point such as "12.".
     */
    val value: String
        get() = binding.input.text.toString()
    init {
        val attrArray =
            context.obtainStyledAttributes(attrs, R.styleable.SimulatedIndexNumberSetting)
        val title = attrArray.getString(R.styleable.SimulatedIndexNumberSetting_simulated_index_title)
        val text = attrArray.getString(R.styleable.SimulatedIndexNumberSetting_simulated_index_text)
        val hint = attrArray.getString(R.styleable.SimulatedIndexNumberSetting_simulated_index_hint)
        // The attribute is read as a float and widened, so a step like 0.1 keeps float precision.
        step = attrArray.getFloat(R.styleable.SimulatedIndexNumberSetting_simulated_index_step,100f).toDouble()
        decimalDigits = attrArray.getInt(R.styleable.SimulatedIndexNumberSetting_simulated_index_decimal_digits,0)
        attrArray.recycle()

        // With 2 digits the pattern is "#0.00", so 5.0 formats as "5.00"; with 0 or less, "#"
        // drops decimals and 12.6 becomes "13".
        format = if (decimalDigits <= 0){
             DecimalFormat("#")
        }else{
            val buf = StringBuilder("#0.")
            (1..decimalDigits).forEach { _ ->
                buf.append("0")
            }
            DecimalFormat(buf.toString())
        }

        binding = WidgetSimulatedIndexNumberSettingBinding.inflate(LayoutInflater.from(context),this,true)

        binding.title.text = title
        binding.input.setText(text)
        binding.input.hint = hint

        if (decimalDigits > 0){
            binding.input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }else{
            binding.input.inputType = InputType.TYPE_CLASS_NUMBER
        }
        binding.input.isLongClickable = false

       bindListeners()

    }

    fun setStep(step: Double) {
        this.step = step
    }

    /**
     * Null clears the field; any other number is written with the current pattern, and the text
     * watcher then reports it to the listener like typed input.
     */
    fun setValue(number: Float?){
        if (number == null){
            binding.input.setText("")
        }else {
            binding.input.setText(format.format(number))
            // The caret moves to the end only while the field has focus.
            if (binding.input.isFocused) {
                binding.input.setSelection(binding.input.length())
            }
        }
    }

    private fun bindListeners() {
        binding.minusButton.setOnClickListener{
            // Empty or unparsable text falls back to the listener's default value, then to 0,
            // before the step is subtracted.
            val price  =binding.input.text?.toString()?.toDoubleOrNull()
                ?: listener?.getDefaultValue()?.toDoubleOrNull()
            val value = price?:0.toDouble()
            val numberValue = value-step
            // Results at or below zero clear the field instead of showing 0 or a negative; with
            // step 100, a value of 50 leaves the field empty.
            if (numberValue <=0){
                binding.input.setText("")
            }else {
                binding.input.setText(format.format(numberValue))
            }
            binding.input.setSelection(binding.input.length())
            listener?.onDecrease()
        }
        binding.addButton.setOnClickListener {
            val price  =binding.input.text?.toString()?.toDoubleOrNull()
                ?: listener?.getDefaultValue()?.toDoubleOrNull()
            val value = price?:0.toDouble()
            val numberValue = value+step
            // Same rule as the minus button: a sum at or below zero empties the field.
            if (numberValue <=0){
                binding.input.setText("")
            }else {
                binding.input.setText(format.format(numberValue))
            }
            binding.input.setSelection(binding.input.length())
            listener?.onIncrease()
        }
        binding.input.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                val text = editable?.toString()
                val digitsIndex = text?.indexOf(".") ?: -1
                if (digitsIndex>=0){
                    // Example: with 2 allowed digits, "1.2345" has 4 digits after the point, so 2
                    // are removed to give "1.23"; that setText runs this watcher again, and the
                    // second pass reports the trimmed text.
                    val currentDigits = text!!.length - (digitsIndex+1)
                    // Cut off decimal places beyond the allowed number of digits
                    if (currentDigits > decimalDigits){
                        binding.input.setText(text.subSequence(0,text.length-(currentDigits - decimalDigits)))
                        binding.input.setSelection(binding.input.length())
                    }else{
                        listener?.onValueChanged(editable?.toString())
                    }
                }else{
                    listener?.onValueChanged(editable?.toString())
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

    }

    /**
     * onIncrease and onDecrease are no-ops by default and run after a button has rewritten the
     * text; getDefaultValue gives the base value when the field holds no number.
     */
    interface Listener{
        fun onIncrease() {}
        fun onDecrease() {}
        fun onValueChanged(value:String?)
        fun getDefaultValue():String?
    }

}
