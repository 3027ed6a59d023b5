/*
 * Moves a set of registered views sideways with a horizontal swipe, so they can be cleared off
 * screen and brought back. onInterceptTouchEvent records the down point and, on moves, asks
 * interceptSwipe whether to take the gesture. onTouchEvent then sends events to the fling handler
 * or the drag handler according to scrollMode. Both handlers set currentTranslation and
 * animationDelta, flip clearState and start one shared 300 ms animator. Its update listener moves
 * every registered view, and its end listener reports the state to the listener and clears
 * isSliding. The velocity tracker is recycled on detach and obtained again on attach.
 */
package com.brisazo.vision.vsnapp.support.widget.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 清屏功能控件
 *
 * 功能介绍：通过addClearViews()添加需要清屏的View，左右滑动时这些View随手势平移。
 * 控件使用：通过setOnClearScreenListener()设置监听，onScreenCleared()/onScreenShown()回调清屏/取消清屏后的行为。
 */
class ClearScreenView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * Together with clearState, picks the swipe sign in isSwipeTriggered and the start and end
     * offsets in the two animation setup methods.
     */
    private var slideDirection = SlideDirection.LEFT_TO_RIGHT
    private var clearState = ClearState.NORMAL
    private var scrollMode = ScrollMode.QUICK_SCROLL
    /**
     * Down point of the current gesture in view pixels. It is written only on ACTION_DOWN in
     * onInterceptTouchEvent and is read by the swipe tests and by the slow drag.
     */
    private var startX: Int = 0
    private var startY: Int = 0

    //绑定的布局View
    private val clearViews = mutableListOf<View>()

    //动画相关设置
    private var velocityTracker: VelocityTracker? = null
    /**
     * Shared 0-to-1 animator whose frames set the offset to currentTranslation + fraction *
     * animationDelta, so both fields must be set before start() is called.
     */
    private var animator: ValueAnimator? = null
    private var animationDelta = 0 //动画结束增量变量
    private var currentTranslation = 0 //当前位移重值

    //外部事件回调
    private var onClearScreenListener: ScreenClearListener? = null
    /**
     * Set by every setTranslation call and cleared when the animator ends; in SLOW_SCROLL it keeps
     * a gesture intercepted even if the move later turns vertical.
     */
    private var isSliding = false

    init {
        addClearOverlay()
        initAnimator()
    }

    /**
     * A full-size clickable child at index 0 sits under all other children, so a touch that no
     * other child takes is still consumed by a child. Later moves then keep passing through
     * onInterceptTouchEvent, where a swipe can be caught.
     */
    private fun addClearOverlay() {
        val clearOverlay = View(mContext)
        clearOverlay.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        clearOverlay.isClickable = true
        this.addView(clearOverlay, 0)
    }

    private fun initAnimator() {
        velocityTracker = VelocityTracker.obtain()
        // Example: currentTranslation 0 and animationDelta 1080 give translationX 0, 540 and 1080
        // at fractions 0, 0.5 and 1.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    val animFraction = animation?.animatedValue as Float
                    val translationX = currentTranslation + animFraction * animationDelta
                    setTranslation(translationX)
                }
            })

            addListener(object : AnimatorListenerAdapter() {
                // clearState is switched before start, so this callback reports the state chosen
                // then: onScreenShown for NORMAL and onScreenCleared for CLEARED.
                override fun onAnimationEnd(animation: Animator?) {
                    when (clearState) {
                        ClearState.NORMAL -> {
                            clearState = ClearState.NORMAL
                            onClearScreenListener?.onScreenShown()
                        }

                        ClearState.CLEARED -> {
                            clearState = ClearState.CLEARED
                            onClearScreenListener?.onScreenCleared()
                        }
                    }
                    isSliding = false
                }
            })
        }
    }

    private fun isAnimating(): Boolean {
        return animator != null && animator!!.isRunning
    }

    /**
     * A swipe counts only past 50 px in the direction that changes the current state. Example:
     * LEFT_TO_RIGHT and NORMAL with startX 100 and currentX 160 gives 60 > 50, so true; the same
     * move in CLEARED gives -60, so false.
     */
    private fun isSwipeTriggered(startX: Int, currentX: Int): Boolean {
        return when (slideDirection) {
            SlideDirection.LEFT_TO_RIGHT -> {
                when (clearState) {
                    ClearState.NORMAL -> {
                        currentX - startX > 50
                    }

                    ClearState.CLEARED -> {
                        startX - currentX > 50
                    }
                }
            }

            SlideDirection.RIGHT_TO_LEFT -> {
                when (clearState) {
                    ClearState.NORMAL -> {
                        startX - currentX > 50
                    }

                    ClearState.CLEARED -> {
                        currentX - startX > 50
                    }
                }
            }
        }
    }

    /**
     * Ties count as vertical, so an exact diagonal move is not horizontal.
     */
    private fun isHorizontalMove(currentX: Int, currentY: Int): Boolean {
        return Math.abs(currentX - startX) > Math.abs(currentY - startY)
    }

    private fun interceptSwipe(currentX: Int, currentY: Int): Boolean {
        when (scrollMode) {
            ScrollMode.QUICK_SCROLL -> {
                val intercept = isHorizontalMove(currentX, currentY)
                        && !isAnimating()
                        && isSwipeTriggered(startX, currentX)

                // Tells ancestors to stop intercepting while this view owns the swipe, and lets
                // them intercept again when it does not.
                requestDisallowInterceptTouchEvent(intercept)
                return intercept
            }

            ScrollMode.SLOW_SCROLL -> {
                // This mode has no distance threshold: any mostly horizontal move starts the drag,
                // and once isSliding is set the gesture stays intercepted.
                val intercept = (isHorizontalMove(currentX, currentY) && !isAnimating())
                        .or(isSliding)

                requestDisallowInterceptTouchEvent(intercept)
                return intercept
            }
        }
    }

    /**
     * Sets up a rightward fling. With LEFT_TO_RIGHT in NORMAL the views move from 0 to width; with
     * RIGHT_TO_LEFT in CLEARED they move from -width to 0. Any other case leaves animationDelta at
     * 0, which handleQuickScroll treats as no animation.
     */
    private fun startClearAnimationForward() {
        when (slideDirection) {
            SlideDirection.LEFT_TO_RIGHT -> {
                currentTranslation = 0
                animationDelta = if (clearState == ClearState.NORMAL) width else 0
            }

            SlideDirection.RIGHT_TO_LEFT -> {
                currentTranslation = -width
                animationDelta = if (clearState != ClearState.NORMAL) width else 0
            }
        }
    }

    /**
     * Mirror of the forward setup for a leftward fling: width to 0 from CLEARED with
     * LEFT_TO_RIGHT, 0 to -width from NORMAL with RIGHT_TO_LEFT, and a zero delta otherwise.
     */
    private fun startClearAnimationBackward() {
        when (slideDirection) {
            SlideDirection.LEFT_TO_RIGHT -> {
                currentTranslation = width
                animationDelta = if (clearState != ClearState.NORMAL) -width else 0
            }

            SlideDirection.RIGHT_TO_LEFT -> {
                currentTranslation = 0
                animationDelta = if (clearState == ClearState.NORMAL) -width else 0
            }
        }
    }

    private fun handleQuickScroll(event: MotionEvent) {
        velocityTracker?.addMovement(event)
        val currentX = event.x
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // With units of 10 ms, xVelocity is in pixels per 10 ms, so the threshold of ±10
                // below equals 1000 px per second.
                velocityTracker?.computeCurrentVelocity(10)
                val velocityX = velocityTracker?.xVelocity ?: 0f
                if (velocityX > 10) {
                    startClearAnimationForward()
                } else if (velocityX < -10) {
                    startClearAnimationBackward()
                } else {
                    animationDelta = 0
                }
                // The state flips only when an animation will run, so a fling in a direction that
                // does not apply changes nothing.
                if (animationDelta != 0) {
                    clearState = if (clearState == ClearState.NORMAL) ClearState.CLEARED else ClearState.NORMAL
                    animator?.start()
                }
            }
        }
    }

    private fun handleSlowScroll(event: MotionEvent) {
        val currentX = event.x.toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps to the nearer end. At or past half the width it animates on to width;
                // otherwise it goes back to 0. currentTranslation still holds the last drag
                // offset, which the animator uses as its start.
                when (clearState) {
                    ClearState.NORMAL -> {
                        if (currentTranslation >= width / 2) {
                            animationDelta = width - currentTranslation
                            clearState = ClearState.NORMAL
                        } else {
                            animationDelta = -currentTranslation
                            clearState = ClearState.CLEARED
                        }
                        animator?.start()
                    }

                    ClearState.CLEARED -> {
                        if (currentTranslation >= width / 2) {
                            animationDelta = width - currentTranslation
                            clearState = ClearState.NORMAL
                        } else {
                            animationDelta = -currentTranslation
                            clearState = ClearState.CLEARED
                        }
                        animator?.start()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                animationDelta = 0
                val delta = currentX - startX
                when (clearState) {
                    ClearState.NORMAL -> {
                        // In NORMAL a leftward drag holds the offset at 0, and a zero offset skips
                        // setTranslation.
                        currentTranslation = if (currentX > startX) delta else 0
                        if (currentTranslation != 0) {
                            setTranslation(currentTranslation.toFloat())
                        }
                    }

                    ClearState.CLEARED -> {
                        // In CLEARED the offset counts down from width by the leftward distance.
                        // Example: width 1000, startX 300 and currentX 100 give 200, so the
                        // translation is 800. A rightward move keeps it at width.
                        val clen = if (currentX <= startX) startX - currentX else 0
                        currentTranslation = width - clen
                        if (currentTranslation != 0) {
                            setTranslation(currentTranslation.toFloat())
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets translationX only on the registered views; this view and its other children stay in
     * place.
     */
    private fun setTranslation(translation: Float) {
        isSliding = true
        clearViews.forEach {
            it.translationX = translation
        }
    }

    /**
     * 新增被清屏的View对象
     */
    fun addClearViews(views: List<View>) {
        // Duplicates are skipped by equality, and insertion order is kept.
        views.forEach {
            if (!this.clearViews.contains(it)) {
                this.clearViews.add(it)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the listener blocks interception, default handling runs before the down point is
        // stored, so startX and startY keep the previous gesture's values.
        onClearScreenListener?.let {
            if (it.isInterceptBlocked()) {
                return super.onInterceptTouchEvent(ev)
            }
        }
        val currentX = ev.x.toInt()
        val currentY = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = currentX
                startY = currentY
            }

            MotionEvent.ACTION_MOVE -> {
                return interceptSwipe(currentX, currentY)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events that arrive during an animation are consumed and dropped, so a new gesture cannot
        // restart or redirect the animation.
        if (isAnimating()) return true
        when (scrollMode) {
            ScrollMode.QUICK_SCROLL -> {
                handleQuickScroll(event)
            }

            ScrollMode.SLOW_SCROLL -> {
                handleSlowScroll(event)
            }
        }
        // Returning true keeps the rest of the gesture coming to this view after interception.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replaces the tracker that onDetachedFromWindow recycled when the view is attached again.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        velocityTracker?.recycle()
        velocityTracker = null
    }

    fun setOnClearScreenListener(listener: ScreenClearListener?) {
        onClearScreenListener = listener
    }


    interface ScreenClearListener {
        /**
         * 清屏回调
         */
        fun onScreenCleared()

        /**
         * 取消清屏回调
         */
        fun onScreenShown()

        /**
         * 是否阻止事件确认
         */
        fun isInterceptBlocked(): Boolean
    }
}
