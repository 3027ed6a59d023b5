/*
 * Shows a popup with reward text placed directly above an anchor view. The constructors inflate
 * the layout, make outside touches reach the window and give it a transparent background. show
 * sets the text, measures the content again and places the popup at the anchor's screen x, raised
 * by its own measured height.
 */
package com.belromex.simulated.trading.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.brisazo.vision.coreui.SafePopupWindow
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.databinding.PopWindowSimulateRewardBinding

/**
 * 奖励提示弹窗，显示在锚点视图上方
 */
class RewardPopWindow : SafePopupWindow {

    /**
     * Assigned in initView, which every constructor path calls.
     */
    private lateinit var binding: PopWindowSimulateRewardBinding

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_window_simulate_reward,null)
        binding = PopWindowSimulateRewardBinding.bind(view)
        contentView = view
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }


    fun show(anchor: View,content:String) {
        // Dismissing first means a repeated call moves the popup and updates its text instead of
        // calling showAtLocation on a window that is already showing.
        if (isShowing) {
            dismiss()
        }
        binding.content.text = content
        // Measured again because the height depends on the new text; with a height of 120 and the
        // anchor at y 900, the popup's top lands at 780.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val popupHeight = contentView.measuredHeight
        val pos = IntArray(2)
        anchor.getLocationOnScreen(pos)
        showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1] - popupHeight)
    }

}
