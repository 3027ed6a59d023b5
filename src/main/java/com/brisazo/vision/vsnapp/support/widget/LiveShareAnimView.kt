/*
 * Plays a reward animation for sharing. An image rises and fades in, holds, then rises further
 * while fading out, and after that a share icon wiggles; in parallel a tip label pops in, stays,
 * and fades. showIntegralTip is the entry point: it sets the tip text, rebuilds mainAnimator from
 * the move-up and fade-out animators, and starts the tip sequence. Each AnimatorSet field is
 * cancelled and replaced on every run, so repeated calls restart the animation rather than stack
 * it, and cancelAnimations stops all three.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class LiveShareAnimView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var mainAnimator = AnimatorSet()
    private var tipAnimator = AnimatorSet()
    private var rotateAnimator = AnimatorSet()

    init {
        initView()
    }

    /**
     * Start position and distance are read once, when the animator is built; before layout both
     * are 0, so the image only fades. Example: with bottom 200 and height 50, translationY goes
     * from 200 to 150 while alpha goes from 0 to 1, briefly overshooting past 150.
     */
    private fun createMoveUpAnimator(): ValueAnimator {
        val iv_integral = findViewById<ImageView>(R.id.iv_integral)
        val originY = iv_integral?.bottom ?: 0
        val travelPosition = iv_integral?.height ?: 0
        val moveUp = ValueAnimator.ofFloat(0f, 1.0f).apply {
            interpolator = OvershootInterpolator()
            duration = 400
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                    val percentage = valueAnimator?.animatedValue as Float
                    findViewById<ImageView>(R.id.iv_integral)?.setTranslationY(originY - travelPosition.toFloat() * percentage)
                    findViewById<ImageView>(R.id.iv_integral)?.setAlpha(percentage)
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                // The image is made visible as the rise begins, since each fade-out leaves it
                // hidden.
                override fun onAnimationStart(animator: Animator) {
                    findViewById<ImageView>(R.id.iv_integral)?.show()
                }
            })
        }
        return moveUp
    }

    private fun createFadeOutAnimator(): ValueAnimator {
        val iv_integral = findViewById<ImageView>(R.id.iv_integral)
        // Because bottom minus height equals top, this starts where the rise ended. With top 150
        // and height 50, translationY goes from 150 to 100 while alpha falls from 1 to 0.
        val originY = iv_integral?.top ?: 0
        val travelPosition = iv_integral?.height ?: 0
        val fadeOut = ValueAnimator.ofFloat(0f, 1.0f).apply {
            interpolator = AnticipateOvershootInterpolator()
            duration = 400
            // Keeps the image at rest for a second after the rise, before the fade-out begins.
            startDelay = 1000
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                    val percentage = valueAnimator?.animatedValue as Float
                    findViewById<ImageView>(R.id.iv_integral)?.setTranslationY(originY - travelPosition.toFloat() * percentage)
                    findViewById<ImageView>(R.id.iv_integral)?.setAlpha(1 - percentage)
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    findViewById<ImageView>(R.id.iv_integral)?.hide()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
        }
        return fadeOut
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_share_view, this)
        // Lets children draw beyond their own bounds, so overshoot and rotation are not cut off.
        clipChildren = false
    }

    private fun playRotateAnimation() {
        findViewById<IconFontView>(R.id.ifv_live_share)?.also { ifv_live_share ->
            ifv_live_share.pivotX = DensityUtils.dp(mContext, 10f).toFloat()
            // The pivot is fixed at (10dp, 33dp) so the icon swings about that point, through 0,
            // -24, -5.6, 8, -10 and back to 0 degrees over 400 ms.
            ifv_live_share.pivotY = DensityUtils.dp(mContext, 33f).toFloat()
            ObjectAnimator.ofFloat(ifv_live_share, View.ROTATION, 0f, -24f, -5.6f, 8f, -10f, 0f).apply {
                duration = 400
                // Cancelling the previous set first stops an unfinished wiggle before the new one
                // starts.
                rotateAnimator.cancel()
                rotateAnimator = AnimatorSet()
                rotateAnimator.play(this)
                rotateAnimator.start()
            }
        }
    }

    private fun playTipAnimation() {
        findViewById<TextView>(R.id.tv_integral_tip)?.also { iv_integral ->
            AnimatorSet().also { as1 ->
                val fadeIn = ObjectAnimator.ofFloat(iv_integral, View.ALPHA, 0f, 1f).apply {
                    duration = 400
                }
                val scaleIn = ObjectAnimator.ofFloat(iv_integral, View.SCALE_X, 0f, 1f).apply {
                    duration = 400
                }
                // Animates SCALE_Y from 0 to 1 alongside scaleIn.
                val scaleInAgain = ObjectAnimator.ofFloat(iv_integral, View.SCALE_Y, 0f, 1f).apply {
                    duration = 400
                }
                as1.apply {
                    playTogether(fadeIn, scaleIn, scaleInAgain)
                    // The interpolator set on the AnimatorSet applies to all three children, so
                    // the label grows slightly past full size before settling.
                    interpolator = OvershootInterpolator()
                }
            }.also { as1 ->
                AnimatorSet().also { as2 ->
                    val hold = ObjectAnimator.ofFloat(iv_integral, View.ALPHA, 1f, 1f).apply {
                        duration = 2000
                    }
                    val fadeOut = ObjectAnimator.ofFloat(iv_integral, View.ALPHA, 1f, 0f).apply {
                        duration = 400
                    }
                    as2.apply {
                        play(hold).before(fadeOut)
                    }
                }.also { as2 ->
                    as2.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {

                        }

                        override fun onAnimationEnd(animator: Animator) {

                        }

                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationStart(animator: Animator) {
                            // show runs when the hold phase starts, after the 1000 ms delay and
                            // the 400 ms pop-in.
                            findViewById<TextView>(R.id.tv_integral_tip)?.show()
                        }
                    })
                    // Each call replaces tipAnimator with a fresh set for this sequence.
                    tipAnimator.cancel()
                    tipAnimator = AnimatorSet()
                    tipAnimator.apply {
                        playSequentially(as1, as2)
                        // Timing example: the pop-in runs from 1000 to 1400 ms after the call, the
                        // hold until 3400 ms and the fade-out until 3800 ms.
                        startDelay = 1000
                        start()
                    }
                }
            }
        }
    }

    fun cancelAnimations() {
        // rotateAnimator is cancelled after mainAnimator because cancelling mainAnimator fires its
        // end listener, which starts a new rotation.
        mainAnimator.cancel()
        tipAnimator.cancel()
        rotateAnimator.cancel()
        findViewById<TextView>(R.id.tv_integral_tip)?.clearAnimation()
        findViewById<IconFontView>(R.id.ifv_live_share)?.clearAnimation()
    }

    fun showIntegralTip(integral: Int) {
        // The tip text embeds the integral count in a fixed phrase.
        findViewById<TextView>(R.id.tv_integral_tip)?.text = "分享再得${integral}积分"
        // Fade runs after the rise; each call builds a fresh mainAnimator with its own end
        // listener.
        mainAnimator.removeAllListeners()
        mainAnimator.cancel()
        mainAnimator = AnimatorSet()
        mainAnimator.play(createFadeOutAnimator()).after(createMoveUpAnimator())
        mainAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                playRotateAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        mainAnimator.start()

        // The tip sequence starts at the same moment as mainAnimator and runs independently of it.
        playTipAnimation()
    }


}
