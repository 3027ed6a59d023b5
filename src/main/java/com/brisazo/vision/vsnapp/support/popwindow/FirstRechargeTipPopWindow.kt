/*
 * Shows a tip bubble above an anchor view, closes it after a delay or on tap, and reports both
 * events to a weakly held TipActionListener. showNearView positions the popup from the anchor's
 * screen location, shows it and posts a delayed dismiss on a handler. dismiss cancels every
 * pending handler callback, so an early close or a reshow clears the old timer, and each dismiss
 * call fires onTipDismiss.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import java.lang.ref.WeakReference

@NBSInstrumented
class FirstRechargeTipPopWindow @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    i: Int = 0
) : SafePopupWindow(context, attributeSet, i), View.OnClickListener {
    private var listenerRef: WeakReference<TipActionListener>? = null
    private val location = IntArray(2)
    private var contentHeight = 0
    /**
     * Natural size, measured once in initView. showNearView uses half the width to center the
     * bubble and the full height to lift it above the anchor.
     */
    private var contentWidth = 0
    private val xOffset =
        DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 18F)

    /* 弹窗的箭头指向的位置是气泡左侧18F */
    private val yOffset =
        DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 6F)

    /* 弹窗距离锚点上方6F */
    private val handler = Handler()

    private val listener: TipActionListener?
        get() = listenerRef?.get()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.popup_first_recharge_tip, null)
        contentView = inflate

        val ivBubble = inflate.findViewById<ImageView>(R.id.iv_bubble)

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        contentView.measure(0, 0)
        contentHeight = contentView.measuredHeight
        contentWidth = contentView.measuredWidth
        isOutsideTouchable = true
        // Touchable so the content's click listener receives taps. With the transparent background
        // set, outside touches dismiss the bubble.
        isTouchable = true
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                android.R.color.transparent
            )
        )
        inflate.setOnClickListener(this)
        setAnimationStyle(R.style.liveFirstRechargePopupAnimation)
    }

    /**
     * onTipDismiss fires on every call, including the dismiss in showNearView before a reshow and
     * the one before onTipClick. Removing callbacks here cancels the pending auto-dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onTipDismiss()
        handler.removeCallbacksAndMessages(null)
    }

    fun setListener(listener: TipActionListener) {
        this.listenerRef = WeakReference(listener)
    }

    //指定在view上方显示
    fun showNearView(view: View, dismissDelay: Long = 3000) {
        // Reshowing while visible goes through dismiss, which also cancels the earlier timer.
        if (isShowing) {
            dismiss()
        }

        view.getLocationOnScreen(location)

        // Worked example at density 3: xOffset is 54px and yOffset is 18px. An anchor at (300,
        // 1000) with a 200x90 bubble gives x = 300 - 100 + 54 = 254 and y = 1000 - 90 - 18 = 892.
        // The bubble's center then sits 18dp right of the anchor's left edge, and its bottom sits
        // 6dp above the anchor.
        showAtLocation(
            view, Gravity.NO_GRAVITY, location[0] - contentWidth / 2 + xOffset,
            location[1] - contentHeight - yOffset
        )

        // Defaults to 3000 ms. The timeout goes through the overridden dismiss, so it also
        // notifies the listener.
        handler.postDelayed(object : Runnable {
            override fun run() {
                try {
                    dismiss()
                } catch (e: Throwable) {
                    throw e
                }
            }
        }, dismissDelay)
    }

    override fun onClick(view: View?) {
        if (view == contentView) {
            // Dismissing first means the listener sees onTipDismiss before onTipClick.
            dismiss()
            listener?.onTipClick()
        }
    }


}
