/*
 * A PopupWindow that shows only while its anchor has a window token and a non-destroyed activity,
 * printing instead of throwing any error from showing. After a successful show it listens to the
 * anchor's attach state and dismisses itself when the anchor leaves its window.
 */
package com.brisazo.vision.coreui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow

import com.brisazo.vision.ktx.getActivity

abstract class SafePopupWindow(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : PopupWindow(
    context, attrs, defStyleAttr
), View.OnAttachStateChangeListener {
    private var anchorView : View? = null

    /**
     * False for a null anchor, a missing window token or no activity; otherwise true unless the
     * activity is destroyed.
     */
    private fun isAnchorUsable(anchor: View?) : Boolean{
        return anchor?.windowToken?.run {
            anchor?.getActivity()?.run {
                return !isDestroyed
            }
        }?:false
    }

    protected fun attachAnchor(anchor: View?){
        // Drops the old anchor's listener, and removes before adding on the new one so it is never
        // registered twice.
        anchorView?.removeOnAttachStateChangeListener(this@SafePopupWindow)
        anchorView = anchor
        anchor?.run {
            removeOnAttachStateChangeListener(this@SafePopupWindow)
            addOnAttachStateChangeListener(this@SafePopupWindow)
        }
    }

    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
        anchorView?.removeOnAttachStateChangeListener(this)
        anchorView = null
        dismiss()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        try {
            if(isAnchorUsable(anchor)){
                super.showAsDropDown(anchor, xoff, yoff, gravity)
                attachAnchor(anchor)
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        try {
            if(isAnchorUsable(parent)){
                super.showAtLocation(parent, gravity, x, y)
                attachAnchor(parent)
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

}
