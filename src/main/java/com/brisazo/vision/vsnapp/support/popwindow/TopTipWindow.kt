package com.brisazo.vision.vsnapp.support.popwindow

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.brisazo.vision.ktx.StatusBarHelper

/**
 * One untouchable window under the status bar of the screen an anchor view belongs to, holding a
 * tip view that plays its own queue of tips. The window is kept while its anchor stays attached,
 * so tips that follow go to the same view; it is dismissed when the anchor detaches.
 */
internal class TopTipWindow<T : View>(private val createView: (View) -> T) {
    private var window: PopupWindow? = null
    private var tipView: T? = null
    private var anchor: View? = null

    fun obtain(anchor: View): T {
        val current = tipView
        if (current != null && window?.isShowing == true && this.anchor === anchor) {
            return current
        }
        window?.dismiss()
        val view = createView(anchor)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isTouchable = false
        popup.showAtLocation(anchor, Gravity.TOP, 0, StatusBarHelper.getStatusBarHeight(anchor.context))
        anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                if (window === popup) {
                    popup.dismiss()
                    window = null
                    tipView = null
                    this@TopTipWindow.anchor = null
                }
            }
        })
        window = popup
        tipView = view
        this.anchor = anchor
        return view
    }
}
