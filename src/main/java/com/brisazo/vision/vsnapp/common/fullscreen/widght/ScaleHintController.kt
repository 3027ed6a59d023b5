/*
 * Shows an animated hint view 15 seconds after scheduleHide, unless either of the two other views
 * is visible, and hides it 10 seconds later. Both delays run on the handler made by scheduleHide,
 * and hide clears every callback still pending on it.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.widght

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R

class ScaleHintController(private var content: Context) {

    private var hintView: View? = null
    private var primaryView: View? = null
    private var secondaryView: View? = null
    /**
     * Stays null until scheduleHide runs, so before that no delay is ever posted.
     */
    private var handler: Handler? = null

    private fun showHint() {
        if (primaryView?.isVisible == true
                || secondaryView?.isVisible == true) {
            // Hides instead of showing, and nothing is posted, so the hint does not come back
            // until scheduleHide runs again.
            hide()
        } else {
            hintView?.visible()
            hintView?.startAnimation(AnimationUtils.loadAnimation(content, R.anim.share_wtchat_scale_anim))
            handler?.postDelayed({ hide() }, 10_000)
        }
    }

    fun hideIfShown() {
        if (hintView?.isVisible == true) {
            hide()
        }
    }

    fun setViews(hintView: View?, primaryView: View?, secondaryView: View?) {
        this.hintView = hintView
        this.primaryView = primaryView
        this.secondaryView = secondaryView
    }

    fun scheduleHide() {
        hide()
        // Bound to the calling thread's looper; the previous handler's callbacks were already
        // cleared by hide above.
        handler = Handler()
        handler?.postDelayed({ showHint() }, 15_000)
    }

    fun hide() {
        hintView?.gone()
        hintView?.clearAnimation()
        // A null token removes every pending show and hide callback.
        handler?.removeCallbacksAndMessages(null)
    }

}
