/*
 * Shows a ranked user's avatar and score in a switcher, with backgrounds chosen by ranking.
 * showUser sets the first user without animation. updateUser only rewrites the score when the same
 * user id comes back; for a different user it turns animation on and rebinds everything. bindUser
 * loads the avatar through Glide into a custom target that passes every drawable to the switcher.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetImageSwitcherContainerBinding
import com.brisazo.vision.vsnapp.ktx.formatNum

class ImageSwitcherView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: WidgetImageSwitcherContainerBinding = WidgetImageSwitcherContainerBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var user: User? = null

    private fun bindUser(user: User, ranking: Int) {
        // Ranking is zero-based: 0 and 1 get the first two styles, and every other value,
        // including negatives, gets the third.
        binding.vRankBg.background = ContextCompat.getDrawable(context, getRankBackground(ranking))
        binding.textView.text = user.score.formatNum()
        binding.textView.background = ContextCompat.getDrawable(context, getRankScoreBackground(ranking))
        // The placeholder, the loaded avatar, the error image and a cleared drawable all go
        // through setImageDrawable, so each one can become the switcher's shown view.
        GlideUtils.with(this).load(user.avatar).placeholder(R.mipmap.iv_default_head).error(R.mipmap.iv_default_head)
            .into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                    binding.imageSwitcher.setImageDrawable(resource)
                }

                override fun onLoadCleared(drawable: Drawable?) {
                    binding.imageSwitcher.setImageDrawable(drawable)
                }

                override fun onLoadFailed(drawable: Drawable?) {
                    binding.imageSwitcher.setImageDrawable(drawable)
                }
            })
    }

    fun showUser(user: User, ranking: Int) {
        this.user = user
        // With first-view animation off, the initial avatar appears without animating in.
        binding.imageSwitcher.setAnimateFirstView(false)
        bindUser(user, ranking)
    }

    fun updateUser(user: User, ranking: Int) {
        // For the same user only the score changes; a new ranking is not applied to the
        // backgrounds in this branch.
        if (user.userId == this.user?.userId) {
            binding.textView.text = user.score.formatNum()
        } else {
            // A different user turns animation on, so the avatar change animates.
            binding.imageSwitcher.setAnimateFirstView(true)
            this.user = user
            bindUser(user, ranking)
        }
    }

    private fun getRankBackground(ranking: Int): Int {
        return when (ranking) {
            0 -> R.drawable.bg_live_avatar_rank_1
            1 -> R.drawable.bg_live_avatar_rank_2
            else -> R.drawable.bg_live_avatar_rank_3
        }
    }

    private fun getRankScoreBackground(ranking: Int): Int {
        return when (ranking) {
            0 -> R.drawable.bg_live_avatar_rank_score_1
            1 -> R.drawable.bg_live_avatar_rank_score_2
            else -> R.drawable.bg_live_avatar_rank_score_3
        }
    }
}
