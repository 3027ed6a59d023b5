/*
 * A frame layout that, once touch is enabled, sends its touches to a gesture detector. A double
 * tap adds a tilted heart at the touch point; the heart bounces for 100 ms, then fades, grows and
 * rises for 500 ms, and is then removed. A handler message resets the animating flag one second
 * after the last double tap, and single taps reach the listener only while the flag is clear.
 */
package com.brisazo.vision.vsnapp.support.widget.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.R
import java.lang.ref.WeakReference
import java.util.Random

class LikeLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var listener: LikeListener? = null
    private var enableTouch = false
    internal var isLikeAnimating = false
    /**
     * The drawable is asserted non-null, so a missing ic_heart resource throws at construction.
     */
    private val heartDrawable: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_heart)!!
    internal val likeHandler = LikeResetHandler(this)
    private val gestureDetector = GestureDetector(context, LikeGestureListener(this))
    var showLikeAnimation = true

    /**
     * Handler() binds to the Looper of the thread that constructs the layout. The weak reference
     * keeps a queued message from holding the layout alive, and the message does nothing once the
     * layout is collected.
     */
    internal class LikeResetHandler(view: LikeLayout) : Handler() {
        companion object {
            const val ACTION_CLEAR_LIKE = 0
        }

        private val viewRef: WeakReference<LikeLayout> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                ACTION_CLEAR_LIKE -> {
                    viewRef.get()?.clearLikeState()
                }
            }
        }
    }

    init {
        // Lets hearts scaled to twice their size draw past their own bounds instead of being cut
        // off.
        this.clipChildren = false
    }

    internal fun addLikeView(x: Float, y: Float) {
        //设置所要添加的View的宽高
        val lp = FrameLayout.LayoutParams(
                heartDrawable.intrinsicWidth, heartDrawable.intrinsicHeight)

        //所要添加的View的位置
        lp.leftMargin = (x - heartDrawable.intrinsicWidth / 2).toInt()
        // The margins put the heart's bottom centre at the tap point; a 60-by-60 heart tapped at
        // (200, 300) gets margins 170 and 240.
        lp.topMargin = (y - heartDrawable.intrinsicHeight).toInt()

        //创建要添加的ImageView
        val imageView = ImageView(context)

        //随机角度
        imageView.scaleType = ImageView.ScaleType.MATRIX
        val matrix = Matrix()
        // nextInt(20) yields 0 to 19, so the tilt ranges from -10 to 9 degrees.
        matrix.postRotate(getRandomRotate())
        imageView.imageMatrix = matrix
        imageView.setImageDrawable(heartDrawable)
        imageView.layoutParams = lp

        this.addView(imageView)

        val bounceAnim = createBounceAnimator(imageView)
        val fadeAnim = createFadeAnimator(imageView)
        bounceAnim.start()

        // The fade starts when the bounce ends, and its own end listener removes the image so
        // finished hearts do not pile up.
        bounceAnim.addListener(StartNextAnimatorListener(fadeAnim))

        fadeAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                this@LikeLayout.removeView(imageView)
            }
        })
    }

    private fun createFadeAnimator(view: ImageView): AnimatorSet {
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1F, 0.1F)
        val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1F, 2F)
        val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1F, 2F)
        val transYAnim = ObjectAnimator.ofFloat(view, "translationY", 0F, -150F)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, transYAnim)
        animatorSet.duration = 500

        return animatorSet
    }

    private fun getRandomRotate() = (Random().nextInt(20) - 10).toFloat()

    private fun createBounceAnimator(view: ImageView): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)

        val animSet = AnimatorSet()
        animSet.playTogether(scaleX, scaleY)
        animSet.duration = 100

        return animSet
    }

    internal fun clearLikeState() {
        isLikeAnimating = false
        // This also drops the queued timed message, so a clear triggered early, such as on detach,
        // cancels the pending one.
        likeHandler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        //防止狗带
        clearLikeState()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (enableTouch) {
            // Every event is consumed while touch is enabled, so the detector sees the whole
            // down-up sequences it needs to tell single taps from double taps.
            gestureDetector.onTouchEvent(event)
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }

    fun setEnableTouch(enableTouch: Boolean) {
        this.enableTouch = enableTouch
    }
}
