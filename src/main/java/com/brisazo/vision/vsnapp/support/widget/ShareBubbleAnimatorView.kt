/*
 * Shows a small tip bubble that pops in with a scale-and-fade, settles to full size, then hides
 * itself two seconds after the settle finishes. The view styles itself at construction. The
 * animator set is built on the first showScore call and reused after that. showScore cancels any
 * running animation before it starts again, and detaching from the window also cancels it.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.brisazo.data.MqttScorePush
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class ShareBubbleAnimatorView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet?,
                                                        defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), Animator.AnimatorListener {

    private var animatorSet: AnimatorSet? = null

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initAnimators() {
        // Built once; later showScore calls reuse the same set.
        if (animatorSet != null) return
        animatorSet = AnimatorSet()
        val animatorSet1 = AnimatorSet()
        // Phase one runs for 240 ms with deceleration. Scale grows from 0.38 to 1.1, overshooting
        // full size, while alpha rises from 0.72 to 1.
        animatorSet1.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 0.72F, 1F),
                ObjectAnimator.ofFloat(this, View.SCALE_X, 0.38F, 1.1F),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.38F, 1.1F))
        animatorSet1.duration = 240
        animatorSet1.interpolator = DecelerateInterpolator()
        animatorSet1.setTarget(this)

        // Phase two runs for 80 ms and brings the scale from 1.1 back down to 1.0.
        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(ObjectAnimator.ofFloat(this, View.SCALE_X, 1.1F, 1.0F),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.1F, 1.0F))
        animatorSet2.duration = 80
        animatorSet2.setTarget(this)
        // Only the second phase has the listener, so onAnimationEnd fires after the settle and not
        // after phase one.
        animatorSet2.addListener(this)
        // The phases run back to back, about 320 ms in all.
        animatorSet?.playSequentially(animatorSet1, animatorSet2)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackgroundResource(R.drawable.bg_share_score_tips)
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        includeFontPadding = false
        val paddingSize = DensityUtils.dpToPx(context, 6F)
        setPadding(paddingSize, DensityUtils.dpToPx(context, 2F), paddingSize, 0)
        // -0x1 is 0xFFFFFFFF, opaque white.
        setTextColor(-0x1)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
    }

    fun cancelAnimation() {
        animatorSet?.cancel()
    }

    fun showScore(score: MqttScorePush) {
        initAnimators()
        // Cancelling first makes a repeated call restart from the first frame instead of
        // continuing the old run.
        cancelAnimation()
        show()
        text = "分享再得${score.sharePoint}积分"
        animatorSet?.start()
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The bubble hides 2000 ms after the settle ends, so it is visible for roughly 2.3 s per
        // showScore.
        postDelayed({ hide() }, 2000)
    }

    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }
}
