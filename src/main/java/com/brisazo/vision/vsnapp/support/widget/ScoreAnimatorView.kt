/*
 * Shows a score number that pops in and then flies toward the centre of another view while fading
 * out. setScorePush stores the push and, once the view has a size and an end view, startAnimation
 * builds one sequential AnimatorSet that start() then restarts for every new push. If no set
 * exists yet, start is parked in pendingStart and run from onSizeChanged. Callers must call
 * setEndView before the first layout with a positive size; otherwise no set is built and pushes
 * only update the text. The listener gets cancel and end events, and the end event carries the
 * push that was showing when that run began.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.MqttScorePush
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil

/**
 * desc: 分数弹出并飞向终点视图的动画
 * */
class ScoreAnimatorView : ConstraintLayout {

    private val TAG = "ScoreAnimatorView"
    // 动画监听回调
    private var listener: AnimationCallback? = null
    // 动画终点视图
    private var endView: View? = null
    // 分数推送
    private var scorePush: MqttScorePush? = null
    // 分数动画
    private var animatorSet: AnimatorSet? = null
    // 回调待执行
    private var pendingStart: (() -> Unit)? = null

    /**
     * The three-argument constructor inflates the layout, so this two-argument form reaches it
     * through delegation with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(context, attrs, defStyleAttr)
    }

    /**
     * Cancelling first lets a new push restart the whole sequence from the fade-in. When scorePush
     * is null nothing happens. When animatorSet is null only the text is updated.
     */
    private fun start() {
        animatorSet?.cancel()
        scorePush?.let {
            val scoreView = findViewById<TextView>(R.id.tv_score)
            scoreView.text = "${it.point}"
            animatorSet?.start()
        }
    }

    /**
     * 动画：渐现
     */
    private fun createFadeInSet(view: View, duration: Long): AnimatorSet {
        val anim1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        val anim2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f, 1f)
        val anim3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f, 1f)
        val fadeInSet = AnimatorSet()
        fadeInSet.playTogether(anim1, anim2, anim3)
        fadeInSet.duration = duration
        fadeInSet.interpolator = DecelerateInterpolator()
        fadeInSet.setTarget(view)
        return fadeInSet
    }

    /**
     * 动画：飞到结果位置与消散
     */
    private fun createFlyAwaySet(view: View, point: Point, duration: Long): AnimatorSet {
        // Start and end points are both screen coordinates with the status bar height subtracted,
        // so they share one coordinate space with the target computed in startAnimation.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        val loc1 = IntArray(2)
        view.getLocationOnScreen(loc1)

        val x1 = loc1[0]
        val y1 = loc1[1] - statusBarHeight
        // Centres the view on the target point by subtracting half of its own measured size.
        val x2 = (point.x - view.measuredWidth / 2)
        val y2 = (point.y - view.measuredHeight / 2)
        // Builds an extra point for the evaluator: the horizontal midpoint shifted 100 px left,
        // and 200 px from the end towards the start. For example, start (100, 800) and end (500,
        // 200) give x3 = 300 - 100 = 200; since 200 < 800, y3 = 200 + 200 = 400.
        val x3 = (x1 + x2) / 2 - 100
        val offsetY = 200
        val y3 = if (y2 < y1) y2 + offsetY else y2 - offsetY

        LogUtil.d(TAG, "(x1: $x1, y1: $y1), (x2: $x2, y2: $y2), (x3: $x3, y3: $y3)")

        val valueAnim = ValueAnimator.ofObject(BezierPointEvaluator(PointF(x3.toFloat(), y3.toFloat())),
            PointF(x1.toFloat(), y1.toFloat()), PointF(x2.toFloat(), y2.toFloat()))
        valueAnim?.addUpdateListener(PointUpdateListener(view))

        // 渐隐
        val anim1 = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val anim2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.2f)
        val anim3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.2f)
        val flySet = AnimatorSet()
        // 飞行
        flySet.playTogether(valueAnim, anim1, anim2, anim3)
        flySet.duration = duration
        flySet.interpolator = DecelerateInterpolator()
        // Inside the sequential parent set this delay runs after the 720 ms fade-in. The flight
        // therefore starts at 1800 ms and finishes at 2800 ms.
        flySet.startDelay = 1080L // 1s+80
        flySet.setTarget(view)
        return flySet
    }

    private fun startAnimation() {
        // The set is built only once. setEndView clears it to force a rebuild. Without an end
        // view, no set is built.
        if (animatorSet != null) return
        val endView = endView ?: return
        val location = IntArray(2)
        endView.getLocationOnScreen(location)
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        // The target is the centre of the end view. For example, location (40, 300), a status bar
        // of 60 and a 100×80 end view give (90, 280).
        val to = Point(location[0] + endView.measuredWidth / 2, location[1] - statusBarHeight + endView.measuredHeight / 2)
        val fadeInSet = createFadeInSet(this@ScoreAnimatorView, 720L)
        val flySet = createFlyAwaySet(this@ScoreAnimatorView, to, 1000L)
        animatorSet = AnimatorSet()
        animatorSet?.playSequentially(fadeInSet, flySet)
        animatorSet?.setTarget(this@ScoreAnimatorView)
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            // Captured at start so that onAnimationEnd reports the push this run displayed, even
            // if scorePush was replaced in the meantime.
            private var shownPush: MqttScorePush? = null

            override fun onAnimationStart(animation: Animator?) {
                shownPush = scorePush
            }

            // On Android, cancel() also triggers onAnimationEnd afterwards, so a cancelled run
            // reaches the listener twice: first as cancel, then as end.
            override fun onAnimationCancel(animation: Animator?) {
                listener?.onAnimationCancel(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                listener?.onAnimationEnd(animation, shownPush)
            }
        })
    }


    private fun initLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_score_animator_layout, this, true)
    }

    /**
     * Until onSizeChanged has built the set, the start is deferred because the fly path depends on
     * measured sizes and positions. Only the latest deferred start survives, and it reads the
     * latest scorePush.
     */
    fun setScorePush(scorePush: MqttScorePush) {
        this.scorePush = scorePush
        // 动画尚未创建时，等尺寸确定后再执行
        if (animatorSet != null)
            start()
        else
            pendingStart = ::start
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling before clearing the listener lets the cancel and end callbacks still reach
        // the listener.
        animatorSet?.cancel()
        listener = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = width
        val height = height
        // A zero or negative size means positions cannot be measured yet, so nothing is built or
        // started.
        if (width <= 0 || height <= 0) return

        startAnimation()
        pendingStart?.invoke()
        pendingStart = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE)
            animatorSet?.cancel()
    }

    /**
     * 改变动画终点视图
     */
    fun setEndView(endView: View) {
        // A rebuild happens only when the end view actually changes and a set already exists. The
        // rebuilt set is not started here; the next setScorePush starts it.
        val needCancel = this@ScoreAnimatorView.endView != endView && animatorSet != null
        this@ScoreAnimatorView.endView = endView
        if (needCancel) {
            animatorSet?.cancel()
            animatorSet = null
            startAnimation()
        }
    }

    /**
     * 动画监听
     */
    fun setListener(listener: AnimationCallback) {
        this.listener = listener
    }
}
