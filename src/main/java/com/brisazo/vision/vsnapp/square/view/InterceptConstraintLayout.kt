/*
 * A ConstraintLayout that asks its parent not to intercept each touch dispatched to it. This keeps
 * gestures that start inside it with it and its children, rather than letting an ancestor take
 * them.
 */
package com.brisazo.vision.vsnapp.square.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class InterceptConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), View.OnClickListener {

    init {
        // Registering a listener makes the view clickable, so taps on its empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(v: View?) {
    }
}
