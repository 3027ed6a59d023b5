/*
 * Implements a speed button. A tap clears speedState, reports the resulting value to the listener,
 * updates the label and spins an icon drawn over the text. The icon is visible only while the
 * rotation animator runs, because the animator's start, end and cancel callbacks show or hide it.
 * setPlaySpeed changes the value from outside without notifying the listener or spinning.
 * Detaching drops the listener and the animator callbacks, and reattaching restores the callbacks.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class VideoSpeedView : RelativeLayout, View.OnClickListener, Animator.AnimatorListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    private var rotateAnimator: ObjectAnimator? = null

    private lateinit var changeSpeedView: AppCompatImageView

    private lateinit var speedText: AppCompatTextView

    /**
     * Starts at 1.0; every label and value read goes through it.
     */
    private var speedState: ValueSource = FloatValueHolder(1.0F)

    private var speedListener: SpeedChangeListener? = null

    /**
     * The clear comes first, so both the listener and the label see the value after it.
     */
    private fun onSpeedChosen() {
        speedState.clear()
        speedListener?.onSpeedChanged(speedState.value)
        refreshSpeed()
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackgroundResource(R.drawable.bg_speed_view)
        // The icon size comes from the first attribute of video_speed and defaults to 38dp.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.video_speed, defStyleAttr, 0)
        val define = DensityUtils.dp2px(context, 38f)
        val imageWidth = typedArray.getDimensionPixelSize(0, define)
        typedArray.recycle()
        val imageLayoutParams = RelativeLayout.LayoutParams(imageWidth, imageWidth)
        imageLayoutParams.addRule(CENTER_IN_PARENT)
        changeSpeedView = AppCompatImageView(context).apply {
            setImageResource(R.drawable.video_speed_38)
        }
        addView(changeSpeedView, imageLayoutParams)
        // Hidden until a spin starts.
        changeSpeedView.hide()

        val textLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textLayoutParams.addRule(CENTER_IN_PARENT)
        speedText = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Color.WHITE)
            typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
            text = speedState.label
        }
        addView(speedText, textLayoutParams)
        setOnClickListener(this)
    }

    private fun refreshSpeed() {
        speedText.text = speedState.label
        // The 加速 label uses 13, other labels 14; setTextSize(float) is in scaled pixels, while
        // initViews set 13 in dp.
        val sizeFloat = if (speedState.label == "加速") 13f else 14f
        speedText.setTextSize(sizeFloat)
        // Built lazily on the first refresh: repeatCount 1 plays a second pass, so one spin is two
        // 333 ms turns, about 666 ms.
        if (null == rotateAnimator) {
            rotateAnimator = ObjectAnimator.ofFloat(changeSpeedView, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                duration = 333L
                repeatCount = 1
                repeatMode = ValueAnimator.RESTART
                addListener(this@VideoSpeedView)
            }
        }
        // Cancelling first restarts the spin from 0 on rapid taps; the cancel hides the icon and
        // the start shows it again.
        rotateAnimator?.cancel()
        rotateAnimator?.start()
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        changeSpeedView.hide()
    }

    override fun onAnimationCancel(animation: Animator?) {
        changeSpeedView.hide()
    }

    override fun onAnimationStart(animation: Animator?) {
        changeSpeedView.show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the callback removed on detach; before the first refresh the animator is null
        // and nothing happens.
        rotateAnimator?.addListener(this)
    }

    override fun onClick(v: View?) {
        onSpeedChosen()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is not restored on reattach, so a caller must set it again.
        speedListener = null
        rotateAnimator?.cancel()
        rotateAnimator?.removeListener(this)
    }

    fun setChangeSpeedListener(listener: SpeedChangeListener) {
        this.speedListener = listener
    }

    /**
     * Updates the value and label only; cancelling also hides a spinning icon, and the text size
     * is left as it was.
     */
    fun setPlaySpeed(playSpeed : Float) {
        speedState.setValue(playSpeed)
        speedText.text = speedState.label
        rotateAnimator?.cancel()
    }
}
