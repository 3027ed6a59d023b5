/*
 * Slides a score notice in from beyond the right screen edge, holds it, then slides it back out
 * while fading between partial and full opacity. setScorePush stores the push and rewrites the
 * styled text. It then starts the animation at once, or, if the text length changed, defers it to
 * onSizeChanged so the path uses the new measured width. buildAnimators creates the animator tree
 * once and afterwards only updates its X ranges; detaching or becoming invisible cancels it.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brisazo.data.MqttScorePush
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.AppUtil

/**
 * 满足一定条件，获得积分引起的动画
 */
class FullscreenScoreAnimator(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Only the two- and three-argument constructors exist; attrs may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var animatorSet: AnimatorSet? = null
    private var slideInAnimator: ObjectAnimator? = null
    private var slideOutAnimator: ObjectAnimator? = null
    private var scorePush: MqttScorePush? = null

    init {
        applyStyle(context, attrs, defStyleAttr)
    }

    /**
     * Holds a deferred showScoreAnimation until a positive size arrives; it is cleared after
     * running or on detach.
     */
    private var pendingAction: (() -> Unit)? = null


    /**
     * The resting X is screenWidth - measuredWidth - dx, and the off-screen X is screenWidth plus
     * the status bar height. With width 1080, measured width 300, dx 45 and a status bar of 72,
     * the view slides from 1152 to 735. The sequence is 480 ms in, a 1520 ms hold and 480 ms out,
     * 2480 ms in total.
     */
    private fun buildAnimators() {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val measuredWidth = measuredWidth
        val startX = screenWidth - measuredWidth
        val dx = DensityUtils.dp(context, 15f)
        val startX2 =
            (screenWidth + StatusBarHelper.getStatusBarHeight(context)).toFloat()


        // After the first build only the X ranges are refreshed on the same animators, because
        // measuredWidth can differ for each push.
        if (animatorSet != null) {
            slideInAnimator?.setFloatValues(startX2, (startX - dx).toFloat())
            slideOutAnimator?.setFloatValues((startX - dx).toFloat(), startX2)
            return
        }
        animatorSet = AnimatorSet()
        val set1 = AnimatorSet()
        slideInAnimator = ObjectAnimator.ofFloat(this, View.X, startX2, (startX - dx).toFloat())
        val animator1 = ObjectAnimator.ofFloat(this, View.ALPHA, 0.36f, 1f)
        set1.playTogether(animator1, slideInAnimator)
        set1.duration = 480
        set1.setTarget(this)

        val set2 = AnimatorSet()
        slideOutAnimator = ObjectAnimator.ofFloat(this, View.X, (startX - dx).toFloat(), startX2)
        val animator2 = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.36f)
        set2.playTogether(animator2, slideOutAnimator)
        set2.startDelay = 1520
        set2.duration = 480
        set2.setTarget(this)
        animatorSet?.playSequentially(set1, set2)
        animatorSet?.setTarget(this)
    }


    /**
     * setTextAppearance runs last, so any size or color its style defines replaces the values set
     * before it.
     */
    private fun applyStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackgroundResource(R.drawable.bg_primary_color_border_round_3_1dp)
        val hPadding = DensityUtils.dp(context, 6f)
        val vPadding = DensityUtils.dp(context, 3f)
        setPadding(hPadding, vPadding, hPadding, vPadding)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setTextAppearance(context, R.style.fullscreen_animator_text)
    }

    /**
     * 显示积分动画
     */
    private fun showScoreAnimation() {
        buildAnimators()
        // Cancelling before starting makes a new push restart the sequence from the beginning
        // instead of joining a running one.
        animatorSet?.cancel()
        animatorSet?.start()
    }


    private fun updateScoreText() {
        // With no stored push the text is left unchanged.
        scorePush?.let { mqttScorePush ->
            val whiteColor = Color.WHITE
            val orange = context.resources.getColor(R.color.fullscreen_animator_score)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("观看满" + mqttScorePush.frequency + "分钟，获得积分 ", ForegroundColorSpan(whiteColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val content = "+" + mqttScorePush.point
            // start and end bound the "+point" part. For a point of 5 the content is "+5", so end
            // is start + 2, and only that range gets the orange color and the custom font.
            val start = spannableStringBuilder.length
            val end = start + content.length
            spannableStringBuilder.append(content, ForegroundColorSpan(orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            AppUtil.applyCustomFontSpan(spannableStringBuilder, start, end)
            text = spannableStringBuilder
        }

    }


    fun setScorePush(scorePush: MqttScorePush) {
        this.scorePush = scorePush
        // Text length serves as the sign that the width will change; equal length animates right
        // away using the current measured width.
        val lengthBefore = text.length
        updateScoreText()
        if (lengthBefore != text.length) {
            // wait for the new size before measuring the animation path
            pendingAction = ::showScoreAnimation
        } else {
            showScoreAnimation()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
        pendingAction = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The deferred animation runs only once the view has a non-zero size, so buildAnimators
        // reads the new measuredWidth.
        if (width > 0 && height > 0){
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor's visibility changes; any non-visible state stops the
        // animation, and nothing here restarts it.
        if (visibility != View.VISIBLE){
            animatorSet?.cancel()
        }
    }

}
