/*
 * Inflates a label layout into itself and offers chained setters for background, text, text size,
 * close-icon visibility and a close callback. The setters only store values, and refresh() copies
 * all stored state onto the child views. Callers must therefore call refresh() after the setters,
 * and again after any later change.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLabelViewBinding

class LabelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Null means refresh() leaves the current background untouched.
     */
    private var backgroundRes: Int? = null

    private var labelText: String? = null

    /**
     * refresh() applies this in dip units, so the default 13f gives 13dp text.
     */
    private var textSize: Float = 13f

    /**
     * This is a color resource id, not a color value, and refresh() resolves it through
     * ContextCompat. No setter changes it, so it stays black.
     */
    private var textColor: Int = R.color.black

    private var closeVisible: Boolean = false

    private var onCloseClick: (() -> Unit)? = null

    lateinit var binding: WidgetLabelViewBinding

    init {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        // Passing this as the root attaches the inflated layout here and returns this view, which
        // the binding then wraps.
        binding = WidgetLabelViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.widget_label_view, this)
        )
    }

    fun refresh() {
        backgroundRes?.let {
            binding.root.setBackgroundResource(it)
        }
        binding.labelText.text = labelText
        binding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        binding.labelText.setTextColor(ContextCompat.getColor(context, textColor))

        binding.iconView.visibleIf(closeVisible)
        // The click listener is registered again on each refresh(). The lambda reads onCloseClick
        // at tap time, so a tap does nothing while the callback is null.
        binding.iconView.onClick {
            onCloseClick?.invoke()
        }

    }

    fun setBackgroundRes(bgRes: Int): LabelView {
        this.backgroundRes = bgRes
        return this
    }

    fun setLabelText(text: String?): LabelView {
        this.labelText = text
        return this
    }

    fun setTextSize(size: Float): LabelView {
        this.textSize = size
        return this
    }

    fun setCloseVisible(closeVisible: Boolean): LabelView {
        this.closeVisible = closeVisible
        return this
    }

    fun setOnCloseClick(onCloseClick: () -> Unit): LabelView {
        this.onCloseClick = onCloseClick
        return this
    }
}
