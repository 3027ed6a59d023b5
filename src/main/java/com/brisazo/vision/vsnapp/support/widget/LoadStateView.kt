/*
 * An image view that switches between a looping loading animation and a static resend icon. Both
 * drawables are loaded from resources on first use and kept in fields for reuse. The loading
 * frames stop when the view switches to the resend icon, is detached, or stops being visible. As
 * an animator listener it shows itself when an animation starts and hides itself when one ends or
 * is cancelled.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class LoadStateView : AppCompatImageView, Animator.AnimatorListener {
    /**
     * Created on the first showLoading call and reused after that; the cast requires the resource
     * to be an AnimationDrawable, otherwise it throws ClassCastException.
     */
    private var loadingAnimation: AnimationDrawable? = null
    private var resendIcon: Drawable? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {

    }

    override fun onAnimationRepeat(animator: Animator?) {

    }

    override fun onAnimationCancel(animator: Animator?) {
        hide()

    }

    override fun onAnimationEnd(animator: Animator?) {
        hide()
    }

    override fun onAnimationStart(animator: Animator?) {
        show()
    }

    private fun stopAnimation() {
        loadingAnimation?.stop()
    }

    private fun resetAnimation() {
        stopAnimation()
    }

    private fun loadLoadingDrawable() {
        // The early return keeps a single instance, so repeated showLoading calls restart the same
        // frames instead of loading the drawable again.
        if (loadingAnimation != null) return
        loadingAnimation = context.getDrawable(R.drawable.anim_send_message_loading) as AnimationDrawable
    }

    private fun loadResendDrawable() {
        if (resendIcon != null) return
        resendIcon = context.getDrawable(R.drawable.icon_message_resent)
    }

    fun showLoading() {
        loadLoadingDrawable()
        // The drawable is attached before start() so the frames that run are the ones on screen.
        setImageDrawable(loadingAnimation)
        show()
        loadingAnimation?.start()
    }

    fun showResend() {
        // The frames stop before the icon is swapped; the cached animation stays available, so a
        // later showLoading can start it again.
        resetAnimation()
        loadResendDrawable()
        setImageDrawable(resendIcon)
        show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE, meaning INVISIBLE or GONE, stops the frames. changedView
        // may be an ancestor rather than this view, so hiding a parent also stops them.
        if (visibility != View.VISIBLE) {
            stopAnimation()
        }
    }
}
