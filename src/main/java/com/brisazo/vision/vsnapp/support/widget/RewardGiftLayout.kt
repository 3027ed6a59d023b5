/*
 * Shows a row of avatars for rewarding users, or hides the whole layout, driven by the single
 * public call updateRewards.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetRewardGiftLayoutBinding

class RewardGiftLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: WidgetRewardGiftLayoutBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        // With a parent given, inflate attaches the layout to this view and returns it, so the
        // binding wraps this view's own children.
        binding = WidgetRewardGiftLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.widget_reward_gift_layout, this)
        )
    }

    /**
     * Null avatars become empty strings, so the overlay gets one entry per user. A null or empty
     * list hides only the overlay, not the layout.
     */
    private fun setRewardUser(list: List<User>?) {
        if (list.isNullOrEmpty()) {
            binding.avatarOverlay.hide()
            return
        }
        binding.avatarOverlay.show()

        binding.avatarOverlay.setData(list.map { it.avatar.orEmpty() }.toList())
    }

    fun updateRewards(visibility: Boolean?, users: List<User>?) {
        // A null flag is treated like false: it hides the whole layout and leaves the users
        // untouched.
        if (visibility == true) {
            show()
            setRewardUser(users)
        } else {
            hide()
        }
    }
}
