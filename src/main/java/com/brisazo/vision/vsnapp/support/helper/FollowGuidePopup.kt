/*
 * Shows a follow prompt for an anchor as a card pinned to the bottom of a ConstraintLayout parent,
 * sliding it in and out with animations. show inflates the card, stores the parent and callback,
 * adds the view and reports onResumed. The follow and close buttons both go through dismiss, which
 * reports onDismissed and removes the card. show detaches any card left from an earlier call
 * before adding the new one, so one instance keeps a single card.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.FollowAnchorCallback
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.roboadvisor.R as RoboR

class FollowGuidePopup {
    private var callback: FollowAnchorCallback? = null
    private var guideView: View? = null
    private var parentView: ViewGroup? = null

    private fun createGuideView(
        parentView: ViewGroup,
        state: AnchorInfo?,
        content: String?
    ): View {
        val contentView =
            LayoutInflater.from(parentView.context).inflate(R.layout.dialog_follow_ancohr_guide_layout, null)
        // Clickable, so the card itself handles taps instead of letting them reach the views
        // beneath it.
        contentView.isClickable = true
        contentView.findViewById<BigVAvatar>(R.id.ivHead).apply {
            bind(state?.avatar, state?.vipType, false, pendantUrl = state?.pendantImage)
        }
        contentView.findViewById<TextView>(R.id.tvName).apply {
            text = state?.nickname
        }
        contentView.findViewById<TextView>(RoboR.id.tv_hint).apply {
            text = content
        }
        contentView.findViewById<TextView>(R.id.tv_follow).apply {
            setOnClickListener {
                // The callback runs before dismiss, so onFollowClick is always followed by
                // onDismissed.
                callback?.onFollowClick()
                dismiss()
            }
        }

        contentView.findViewById<IconFontView>(R.id.if_cancel).apply {
            setOnClickListener {
                dismiss()
            }
        }

        parentView.removeView(contentView)
        return contentView
    }

    fun removeImmediately() {
        // Removes the card without the exit animation and without notifying the callback.
        parentView?.removeView(guideView)
        guideView?.animation?.cancel()
    }

    fun dismiss() {
        // dismiss clears guideView, so a repeated tap after the first dismiss returns here and
        // reports nothing.
        if (guideView == null) {
            return
        }
        callback?.onDismissed()
        parentView?.let { parentView1 ->
            parentView1.context?.let { context ->
                val bottomToTop = AnimationUtils.loadAnimation(context, R.anim.top_to_bottom)
                guideView?.startAnimation(bottomToTop)
                parentView1.removeView(guideView)
                guideView = null
            }
        }

    }

    fun show(parentView: ViewGroup?, state: AnchorInfo?, callback: FollowAnchorCallback?, content: String? = "喜欢就关注我吧") {
        if (parentView == null) {
            return
        }
        this.parentView = parentView
        this.callback = callback
        // The card spans the full width minus 8dp side margins and sits 15dp above the parent's
        // bottom. The constraint fields only take effect when the parent is a ConstraintLayout.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = DensityUtils.dip2px(parentView.context, 8f)
            rightMargin = DensityUtils.dip2px(parentView.context, 8f)
            bottomMargin = DensityUtils.dip2px(parentView.context, 15f)
        }
        (guideView?.parent as? ViewGroup)?.removeView(guideView)
        guideView = createGuideView(parentView, state, content)
        parentView.addView(guideView, layoutParams)
        val animation = AnimationUtils.loadAnimation(parentView.context, R.anim.bottom_to_top)
        guideView?.startAnimation(animation)
        callback?.onResumed()
    }
}
