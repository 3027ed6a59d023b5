/*
 * Text view whose touch handling first offers each event to an optional GestureDetector, then
 * falls back to the normal AppCompatTextView handling.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class SelectableLinkTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var gestureDetector: GestureDetector? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the detector is null, handled is false, so the event goes entirely to the
        // superclass.
        val handled = gestureDetector?.let { it.onTouchEvent(event) } ?: false
        return handled || super.onTouchEvent(event)
    }
}
