package com.brisazo.elderwand.quote.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.elderwand.quote.databinding.WidgetIndexNumberSettingBinding

/**
 * One line of the chart's index settings: a whole-number period with minus and plus buttons and a
 * check box that switches the line off. Changes made on the row are handed to the [Listener].
 */
class IndexNumberSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetIndexNumberSettingBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: Listener? = null

    /** The check box is ticked while the line is switched off. */
    var disabled: Boolean
        get() = binding.cbDisabled.isChecked
        set(value) {
            binding.cbDisabled.isChecked = value
        }

    init {
        // the line's name, as the page names it in its layout (android:title)
        val attrArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        binding.tvTitle.text = attrArray.getText(0)
        attrArray.recycle()
        binding.cbDisabled.setOnCheckedChangeListener { _, checked -> listener?.onDisabledChanged(checked) }
        binding.ivMinus.setOnClickListener { step(-1) }
        binding.ivAdd.setOnClickListener { step(1) }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.toIntOrNull()?.let { listener?.onValueChanged(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setValue(value: Int) {
        binding.etInput.setText(value.toString())
        if (binding.etInput.isFocused) {
            binding.etInput.setSelection(binding.etInput.length())
        }
    }

    /** A period below one is not stepped to. */
    private fun step(delta: Int) {
        val current = binding.etInput.text?.toString()?.toIntOrNull() ?: 0
        val next = current + delta
        if (next >= 1) {
            setValue(next)
        }
    }

    interface Listener {
        fun onDisabledChanged(disabled: Boolean)
        fun onValueChanged(value: Int)
    }
}
