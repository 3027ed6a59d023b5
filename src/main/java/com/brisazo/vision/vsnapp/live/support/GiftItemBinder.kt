/*
 * Fills and animates the gift display views for BaseGiftAdapter. createGiftView and updateGiftView
 * both bind the sender avatar, name, hint, count and gift picture through bindGiftInfo, and
 * updateGiftView also pulses the count. recycleGiftView plays gift_item_in on the row and three of
 * its children, then pulses the count and the x label when it ends. All pulses share one animator
 * field, so a new pulse on a view that is still pulsing ends the old one first.
 */
package com.brisazo.vision.vsnapp.live.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.gift.adapter.BaseGiftAdapter
import com.garvaren.gift.model.GiftItem
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.SendGift
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.StrokeTextView

class GiftItemBinder(context: Context) : BaseGiftAdapter<GiftItem<SendGift>>(context) {
    private var animator: Animator? = null

    /**
     * Avatars are loaded through GlideApp with a circular crop, bound to the adapter's context.
     */
    private fun loadImage(view: ImageView, url: String?) {
        GlideApp.with(context)
            .load(url)
            .circleCrop()
            .into(view)
    }

    /**
     * Create and update share this method, so both paths show the same fields; every read uses
     * safe calls, so a missing data, user or gift object does not throw.
     */
    private fun bindGiftInfo(view: View, gift: GiftItem<SendGift>) {
        val avatarView: ImageView = view.findViewById(R.id.gift_user_avatar)
        val usernameView: TextView = view.findViewById(R.id.gift_user_name)
        val hintView: TextView = view.findViewById(R.id.gift_hint)
        val giftNum: StrokeTextView = view.findViewById(R.id.gift_number)
        val imageView: ImageView = view.findViewById(R.id.gift_image)

        // 加载用户头像
        loadImage(avatarView, gift.data?.user?.avatar)

        hintView.text = "送出${gift.data?.gift?.name}"
        usernameView.text = gift.data?.user?.nickname
        giftNum.setStvText(gift.data?.gift?.nums?.toString())

        // 加载礼物图片
        loadGiftImage(imageView, gift.data?.gift)
    }

    private fun loadGiftImage(view: ImageView, gift: LiveGift?) {
        // The test is true when the gift, its animation or the animation text is null or empty.
        // For example, an animation of "" loads the static image, while a non-empty animation URL
        // is loaded as a GIF.
        if (gift?.animation?.isEmpty() != false) {
            GlideApp.with(context)
                .load(gift?.image)
                .into(view)
        } else {
            GlideApp.with(context)
                .asGif()
                .load(gift?.animation)
                .into(view)
        }
    }

    override fun updateGiftView(view: View, oldGift: GiftItem<SendGift>, newGift: GiftItem<SendGift>) {
        val numberView: TextView = view.findViewById(R.id.gift_number)
        bindGiftInfo(view, newGift)
        // The count is pulsed after rebinding, so the scale effect lands on the new number.
        pulseScale(numberView)
    }

    override fun createGiftView(view: View, gift: GiftItem<SendGift>): View {
        bindGiftInfo(view, gift)
        return view
    }

    override fun recycleGiftView(view: View, gift: GiftItem<SendGift>) {
        val giftImg: ImageView = view.findViewById(R.id.gift_image)
        val numberView: TextView = view.findViewById(R.id.gift_number)
        val tvX: TextView = view.findViewById(R.id.tv_x)

        // The same Animation instance is started on the row and on three children, and fillAfter
        // keeps them in its end state; its end listener then pulses the count and the x label.
        val viewInAnim = AnimationUtils.loadAnimation(context, R.anim.gift_item_in)
        viewInAnim.fillAfter = true

        val animListener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                pulseScale(numberView)
                pulseScale(tvX)
            }
        }
        viewInAnim.setAnimationListener(animListener)

        view.startAnimation(viewInAnim)
        giftImg.startAnimation(viewInAnim)
        numberView.startAnimation(viewInAnim)
        tvX.startAnimation(viewInAnim)
    }

    /**
     * Ends any earlier pulse on the same view first, because only one animator is kept; listeners are removed
     * before end() so no stale callback fires. Scales 1 to 0.7 over 400 ms with overshoot, and is
     * not reversed here.
     */
    fun pulseScale(view: View) {
        // Only an animator aimed at this view is stopped; one on another view keeps running and is
        // simply replaced in the field below.
        animator?.takeIf { pulsesView(it, view) }?.apply {
            removeAllListeners()
            end()
            cancel()
        }
        val anim1: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f)
        val anim2: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f)
        val animSet = AnimatorSet().apply {
            duration = 400
            interpolator = OvershootInterpolator()
            playTogether(anim1, anim2)
        }
        animSet.start()
        // Kept so that the next call can find and stop this pulse.
        animator = animSet
    }

    /**
     * Returns true when any child ObjectAnimator targets this exact view by identity; any animator
     * that is not an AnimatorSet counts as a match, so it is always stopped.
     */
    private fun pulsesView(anim: Animator, view: View): Boolean =
        (anim as? AnimatorSet)?.childAnimations?.any { (it as? ObjectAnimator)?.target === view } ?: true

}
