/*
 * Lets a view be dragged inside its parent by rewriting the left and top margins of its layout
 * params on every move, treats a nearly motionless press as a click, and otherwise animates the
 * view to the nearer left or right edge on release. The view also snaps vertically when it ends up
 * near the top or bottom. The parent size is read lazily on the first touch, so setParent must be
 * called before the parent is touched. Every position change is also copied into IntegralButton's
 * static fields when the dragged view is an IntegralButton.
 */
package com.brisazo.vision.vsnapp.support.listener

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.brisazo.vision.vsnapp.support.widget.IntegralButton
import kotlin.math.abs

class DraggableTouchListener : View.OnTouchListener {

    // raw x and y position when is down
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f

    // offset x and y position when is down
    private var dragOffsetX: Float = 0f
    private var dragOffsetY: Float = 0f

    // x and y position in parent
    private var viewX: Int = 0
    private var viewY: Int = 0

    // right and bottom position in parent
    private var viewRight: Int = 0
    private var viewBottom: Int = 0

    // layout params of the dragged view
    private var params: ViewGroup.MarginLayoutParams? = null

    /**
     * Source of the drag bounds; while it is null the measured size stays 0 and measuring is
     * retried on later touches.
     */
    private var parent: ViewGroup? = null

    private var onClick: (() -> Unit)? = null

    /**
     * Fallback for any side margin left at -1, and the distance from the top or bottom that
     * triggers a vertical snap.
     */
    private var defaultMargin = 0F

    /**
     * -1 until measured; once either size is positive the cached values are kept.
     */
    private var parentWidth = -1
    private var parentHeight = -1

    /**
     * Raw pixels of movement on both axes below which a release counts as a click.
     */
    private val clickSlop = 10f

    private var snapEnabled = true

    /**
     * -1 means unset, in which case resolveMargin substitutes defaultMargin.
     */
    private var leftMargin: Float = -1F
    private var rightMargin: Float = -1F
    private var topMargin: Float = -1F
    private var bottomMargin: Float = -1F
    /**
     * When true, the horizontal snap always targets the right edge.
     */
    private var forceRight = false


    fun setOnClick(listener: (() -> Unit)?) {
        onClick = listener
    }

    fun setDefaultMargin(margin: Float) {
        defaultMargin = margin
    }

    fun setBottomMargin(margin: Float) {
        bottomMargin = margin
    }

    fun setTopMargin(margin: Float) {
        topMargin = margin
    }

    fun setSnapEnabled(enabled: Boolean) {
        snapEnabled = enabled
    }

    fun setForceRight(force: Boolean) {
        forceRight = force
    }

    fun setParent(parent: ViewGroup?) {
        this.parent = parent
    }

    private fun measureParent() {
        if (parentHeight <= 0 && parentWidth <= 0) {

            parentHeight = parent?.measuredHeight ?: 0
            parentWidth = parent?.measuredWidth ?: 0

        }
    }

    private fun createTopAnimator(view: View, target: Float): Animator {
        // Animates topMargin from the last dragged y to target, reassigning layoutParams on each
        // frame so the view is laid out again.
        return ValueAnimator.ofFloat(viewY.toFloat(), target).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val valueMargin = (animatedValue as Float).toInt()
                params?.topMargin = valueMargin
                view.layoutParams = params
                if (view is IntegralButton) {
                    IntegralButton.sLastStatus = valueMargin
                }
            }
        }
    }

    private fun createLeftAnimator(view: View): Animator {
        val defaultSafeMargin = resolveMargin(leftMargin)

        // use right side when forced or view's center point x is in the right half of the parent
        val targetX = if (forceRight || viewX + view.width / 2 >= parentWidth / 2) {
            parentWidth - view.width - resolveMargin(rightMargin)

        } else {
            defaultSafeMargin
        }

        return ValueAnimator.ofFloat(viewX.toFloat(), targetX).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val valueMargin = (animatedValue as Float).toInt()
                params?.leftMargin = valueMargin
                view.layoutParams = params
                if (view is IntegralButton) {
                    IntegralButton.sLastTaskIndex = valueMargin
                }
            }
        }
    }

    /**
     * Maps the -1 sentinel to defaultMargin; any other value, including 0, is used as given.
     */
    private fun resolveMargin(value: Float) = if (value != -1f) value else defaultMargin

    private fun createEdgeAnimator(view: View): Animator? {
        val bottom = (viewY + view.height).toFloat()
        return when {
            // Example: parentHeight 2000, defaultMargin 40, view height 150, viewY 1820 gives
            // bottom 1970 >= 1960, so it snaps to 2000 - 150 - bottom margin.
            bottom >= parentHeight - defaultMargin -> {
                createTopAnimator(view, parentHeight - view.height - resolveMargin(bottomMargin))
            }

            // Near the top it snaps to the top margin; anywhere in between returns null and the
            // vertical position is kept.
            viewY <= defaultMargin -> {
                createTopAnimator(view, resolveMargin(topMargin))
            }

            else -> null
        }
    }

    private fun animateToEdge(view: View) {
        // The horizontal snap always runs; the vertical one runs alongside it only when an edge
        // animator exists, both over 300 ms.
        val animatorSet = AnimatorSet()
        val edgeAnimator = createEdgeAnimator(view)
        if (edgeAnimator == null) {
            animatorSet.play(createLeftAnimator(view))
        } else {
            animatorSet.play(createLeftAnimator(view))
                    .with(edgeAnimator)
        }

        animatorSet.duration = 300
        animatorSet.start()
    }

    private fun snapIfEnabled(view: View) {
        if (!snapEnabled) {
            return
        }

        animateToEdge(view)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        measureParent()

        // get raw x and y position ,and get offset
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps ancestors such as scrolling containers from taking over the gesture while
                // dragging; released again on up.
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (params == null) {
                    // The cast requires the view to sit in a parent whose layout params are
                    // MarginLayoutParams; params are captured once and reused afterwards.
                    params = view.layoutParams as ViewGroup.MarginLayoutParams
                }

                downRawX = event.rawX
                downRawY = event.rawY
                // Example: finger at raw x 300 on a view whose left is 250 gives offset 50, so a
                // later raw x 400 places the left at 350.
                dragOffsetX = event.rawX - view.left
                dragOffsetY = event.rawY - view.top
            }

            MotionEvent.ACTION_MOVE -> {
                // calculate x and y position
                viewX = (event.rawX - dragOffsetX).toInt()
                viewY = (event.rawY - dragOffsetY).toInt()

                // set right and bottom position
                viewRight = viewX + view.width
                viewBottom = viewY + view.height


                // keep the view inside the parent
                if (viewX < 0) {
                    viewX = 0
                    viewRight = 0 + view.width
                }
                if (viewY < 0) {
                    viewY = 0
                    viewBottom = 0 + view.height
                }
                if (viewRight > parentWidth) {
                    viewRight = parentWidth
                    viewX = (parentWidth - view.width)
                }
                if (viewBottom > parentHeight) {
                    viewBottom = parentHeight
                    viewY = (parentHeight - view.height)
                }


                // Right and bottom margins are zeroed; the position is carried only by the left
                // and top margins.
                params?.setMargins(viewX, viewY, 0, 0)

                if (view is IntegralButton) {
                    IntegralButton.sLastTaskIndex = viewX
                    IntegralButton.sLastStatus = viewY
                }

                view.layoutParams = params


            }
            MotionEvent.ACTION_UP -> {

                // A drag that returns within slop of its start still counts as a click, since only
                // the start and end positions are compared.
                if (abs(event.rawX - downRawX) < clickSlop && abs(event.rawY - downRawY) < clickSlop) {
                    onClick?.invoke()
                } else {
                    snapIfEnabled(view)
                }
                view.parent.requestDisallowInterceptTouchEvent(false)
                // Runs after both the click and the drag outcome.
                view.performClick()

            }
        }
        // Consumes every event so the whole gesture keeps arriving here.
        return true


    }


}
