/*
 * Settings row that reads its styled attributes, inflates its layout, and then inflates a divider
 * line and a right-hand text only when the matching flags ask for them.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import com.brisazo.vision.vsnapp.R

class SettingItemView : RelativeLayout {
    private var rightTextView: TextView? = null
    private var lineView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyleAttr, 0)
        // Attributes are read by position, so these indexes must match the attribute order
        // declared in the SettingItemView styleable. The colour default of -1 is opaque white as a
        // colour int.
        val background = typedArray.getBoolean(0, true)
        val color = typedArray.getColor(1, -1)
        val lineVisible = typedArray.getBoolean(3, false)
        val functionVisible = typedArray.getBoolean(4, false)
        val title = typedArray.getString(2)
        //关闭
        typedArray.recycle()
        //inflate layout
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_setting_item, this, true)
        // The background colour is applied only when the background flag is true; the flag
        // defaults to true.
        if (background) setBackgroundColor(color)
        val titleView = findViewById<TextView>(R.id.tv_setting_name)
        titleView.text = title
        if (lineVisible) {
            val lineView = findViewById<ViewStub>(R.id.vs_setting_line)
            this.lineView = lineView.inflate()
        }
        // Without this flag rightTextView stays null, and setRightText silently does nothing. The
        // cast also gives null if the stub's layout root is not a TextView.
        if (functionVisible) {
            val functionView = findViewById<ViewStub>(R.id.vs_setting_function)
            rightTextView = functionView.inflate() as? TextView
        }
    }

    fun setRightText(rightText: String) {
        rightTextView?.text = rightText
    }
}
