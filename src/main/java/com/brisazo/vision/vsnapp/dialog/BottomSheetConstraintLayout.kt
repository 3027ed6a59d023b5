/*
 * Lets a caller watch every touch that reaches this ConstraintLayout: dispatchTouchEvent passes
 * each event to the optional hook first and then dispatches it normally, so the hook cannot
 * consume the event.
 */
package com.brisazo.vision.vsnapp.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class BottomSheetConstraintLayout : ConstraintLayout {
    var dispatchTouchEventAction: ((MotionEvent) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        dispatchTouchEventAction?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
