package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewStub

/**
 * The finger that slides up and down over an immersive video to show that the page can be swiped.
 * A stub is inflated on first show; a layout without the guide view shows nothing.
 */
class GuideFingerAnimator(private var guideView: View?) {

    private var animator: ObjectAnimator? = null

    fun show() {
        val stub = guideView as? ViewStub
        if (stub != null) {
            // A stub without a layout to inflate leaves no guide to show.
            guideView = if (stub.layoutResource != 0 && stub.parent != null) stub.inflate() else null
        }
        val view = guideView ?: return
        view.visibility = View.VISIBLE
        if (animator?.isRunning == true) return
        val distance = -view.resources.displayMetrics.density * 40
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, distance, 0f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun hide() {
        animator?.cancel()
        animator = null
        guideView?.takeIf { it !is ViewStub }?.let {
            it.translationY = 0f
            it.visibility = View.GONE
        }
    }
}
