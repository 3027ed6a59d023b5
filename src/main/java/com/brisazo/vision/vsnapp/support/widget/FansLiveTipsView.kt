package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The "fans came in" banner of the live room: the fan's club tag and "xx来了" slide in from the
 * right edge, rest for a moment and slide out to the left. FansLiveTipsManager queues the
 * notifications and listens to the start and end of each run.
 */
class FansLiveTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val fansTagView = FansTagView(context)
    private val contentView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        setSingleLine()
    }
    private var onAnimStart: (() -> Unit)? = null
    private var onAnimEnd: (() -> Unit)? = null
    private var animator: AnimatorSet? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(fansTagView)
        addView(contentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = (4 * resources.displayMetrics.density).toInt()
        })
        visibility = INVISIBLE
    }

    fun setOnAnimStart(action: () -> Unit) {
        onAnimStart = action
    }

    fun setOnAnimEnd(action: () -> Unit) {
        onAnimEnd = action
    }

    fun setContent(clubName: String, text: String, fansLevel: Int) {
        fansTagView.bindFans(clubName, fansLevel)
        contentView.text = text
    }

    /**
     * One run: in from the right edge (400 ms), a 1.5 s rest, out past the left edge (400 ms).
     */
    fun play() {
        animator?.cancel()
        val parentWidth = ((parent as? android.view.View)?.width ?: resources.displayMetrics.widthPixels).toFloat()
        val slideIn = ObjectAnimator.ofFloat(this, "translationX", parentWidth, 0f).setDuration(400)
        val slideOut = ObjectAnimator.ofFloat(this, "translationX", 0f, -parentWidth).setDuration(400)
        slideOut.startDelay = 1500
        animator = AnimatorSet().apply {
            playSequentially(slideIn, slideOut)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    visibility = VISIBLE
                    onAnimStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = INVISIBLE
                    onAnimEnd?.invoke()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
