/*
 * Shows a short warning message in a transparent popup placed above and to the left of a target
 * view. The popup's view, size and touch settings are set once in the constructor. showTip then
 * only sets the text and the position at display time.
 */
package com.brisazo.elderwand.quote.support.widget2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.DimenUtils

class WarningTipPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PopupWindow(context, attrs, defStyle) {

    private var tipText: TextView? = null
    private var popupView: View? = null
    /**
     * Reused buffer that getLocationOnScreen fills with the view's x and y.
     */
    private val location = IntArray(2)
    private val offset_x = DimenUtils.dpToPx(10f)
    private val offset_y = DimenUtils.dpToPx(30f)

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        isOutsideTouchable = false
        // Not touchable, so touches fall through to the window beneath the popup.
        isTouchable = false
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_warning_input_tip, null)
        contentView = popupView
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        tipText = popupView?.findViewById(R.id.tv_warning_tip)
        // 设置空白背景
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent)) // 使用ContextCompat
    }

    fun showTip(view: View?, msg: String?) {
        // A null view or null text returns without showing anything.
        if (null == view || null == msg) return
        tipText?.text = msg
        view.getLocationOnScreen(location)
        // The offsets are subtracted from the view's top-left corner. For a view at (200, 500), if
        // dpToPx gives 20 and 60, the popup goes to (180, 440).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offset_x, location[1] - offset_y)
    }
}
