package com.brisazo.vision.vsnapp.support.widget.verify

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field for a numeric verification code of [codeLength] digits. Each change is reported to the
 * listener, with complete set once all digits are typed.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnCodeChangeListener {
        /**
         * isError is true when the typed text holds anything but digits.
         */
        fun onCodeChanged(view: View?, code: String?, complete: Boolean, isError: Boolean)
    }

    var codeLength: Int = 6
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    private var listener: OnCodeChangeListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                val isError = code.any { !it.isDigit() }
                listener?.onCodeChanged(this@VerificationCodeView, code, code.length == codeLength, isError)
            }
        })
    }

    fun setOnCodeFinishListener(listener: OnCodeChangeListener?) {
        this.listener = listener
    }

    fun getResult(): String = text?.toString() ?: ""

    fun clearInput() {
        setText("")
    }

    fun showKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
