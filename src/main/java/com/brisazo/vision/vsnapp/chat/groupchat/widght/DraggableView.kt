package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Holds the group chat video and lets the user drag it away. The drag itself is decided by
 * DraggableViewCallback; this view reports the drag to its DragListener: start, the child's top
 * while it moves, and the end once a drag passed the threshold (a short drag settles back).
 */
class DraggableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Direction of the current gesture: "LEFT", "RIGHT", "UP", "DOWN", or "" before it is known. */
    @JvmField
    var dragDirection: String = ""

    private var needInterceptHorizontal = false
    private var listener: DragListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, DraggableViewCallback(this))
    private var downX = 0f
    private var downY = 0f

    /** Whether a horizontal gesture is taken from the children too (a vertical one always is). */
    fun setNeedInterceptHorizontal(need: Boolean) {
        needInterceptHorizontal = need
    }

    /** A full-screen view lays out under the status bar. */
    fun setFullScreen(fullScreen: Boolean) {
        fitsSystemWindows = !fullScreen
    }

    fun setDraggableListener(listener: DragListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragDirection = ""
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (dragDirection.isEmpty() && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    dragDirection = if (abs(dx) > abs(dy)) {
                        if (dx < 0) "LEFT" else "RIGHT"
                    } else {
                        if (dy < 0) "UP" else "DOWN"
                    }
                }
                if ((dragDirection == "LEFT" || dragDirection == "RIGHT") && !needInterceptHorizontal) {
                    return false
                }
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun onDragStateChanged(state: Int) {
        if (state == ViewDragHelper.STATE_DRAGGING) {
            listener?.onDragStarted()
        }
    }

    fun onTopChanged(top: Int) {
        listener?.onPositionChanged(top)
    }

    /** Settles the dragged child back to its start; called from the release callback. */
    fun resetPosition() {
        if (dragHelper.settleCapturedViewAt(0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun onDraggedDown() {
        listener?.onDragEnded()
    }

    fun onDraggedLeft() {
        listener?.onDragEnded()
    }

    fun onDraggedRight() {
        listener?.onDragEnded()
    }
}
