/*
 * Pops a bottom sheet urging the viewer to send the gift named in the reward data, and closes
 * itself four seconds after each show. setData() stores the anchor and reward data, which show()
 * reads to fill in the avatar, title, tip text and gift image. Missing title or text falls back to
 * string resources. Tapping send logs a click event, passes the gift (null without data) to
 * giftListener and dismisses. Each show also logs an automatic guide event with the room id.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import com.allen.library.shape.ShapeTextView
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGuideRewardData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar

/**
 * @ Dialog_ 直播页打赏引导
 */
class LiveGuideRewardDialog(
    private val mContext: Context,
    @StyleRes themeResId: Int = R.style.CommonDialogTheme
) : Dialog(mContext,themeResId)
{

    var giftListener: ((LiveGift?) -> Unit)? = null

    /**
     * Bound to the looper of the thread that creates the dialog; it only carries the auto-dismiss
     * timer.
     */
    private val handler = Handler()
    private var anchor: NLiveAnchor? = null
    private var rewardData: LiveGuideRewardData? = null

    /**
     * The room id sent with both tracking events is the anchor id as text, or an empty string when
     * there is no anchor.
     */
    private fun getRoomId() = anchor?.id?.toString() ?: ""

    private fun setupWindow() {
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun trackSendGift() {
        TrackHelper.trackNativeAppClick(
                "竖屏直播页",
                "立即送出",
                mapOf(
                        "roomid" to getRoomId(),
                        "userId" to UserHelper.user.userId
                )
        )
    }

    private fun trackRewardGuide() {
        TrackHelper.trackAutoAppClick(
            "竖屏直播页",
            "打赏引导",
            mapOf(
                "roomid" to getRoomId(),
                "userId" to UserHelper.user.userId
            )
        )
    }

    fun setData(anchor: NLiveAnchor?, rewardData: LiveGuideRewardData?) {
        this.anchor = anchor
        this.rewardData = rewardData
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing all pending messages cancels the four-second timer, so a manual close leaves no
        // stray dismiss queued to hit a later show.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_guide_reward)
        setupWindow()

        (findViewById<ShapeTextView>(R.id.tv_send_gift)).setThrottledClick {
            trackSendGift()
            giftListener?.invoke(rewardData?.gift)
            dismiss()
        }
    }

    override fun show() {
        super.show()
        val user = anchor?.user
        (findViewById<BigVAvatar>(R.id.avatar))?.bind(user?.avatar, user?.vipType ?: 0, false)
        (findViewById<TextView>(R.id.tv_nick_name))?.run {
            // The reward data title wins; otherwise the title resource is formatted with the
            // current user's nickname.
            text =
                rewardData?.title ?: mContext.resources?.getString(
                    R.string.live_guide_reward_title,
                    UserHelper.user.nickname
                )
        }
        (findViewById<TextView>(R.id.tv_tip_content))?.run {
            text =
                rewardData?.text ?: mContext.resources?.getString(R.string.live_guide_reward_des)
        }


        val giftIcon = rewardData?.gift?.image

        GlideUtils.with2(mContext)
            .load(giftIcon)
            .placeholder(R.mipmap.iv_default_head)
            .into(findViewById<ImageView>(R.id.iv_gift_img))

        // Each show queues a new 4000 ms dismiss. For example, a dialog shown at t=0 closes at
        // t=4s unless it was dismissed earlier.
        handler.postDelayed({
            dismiss()
        }, 4000L)

        trackRewardGuide()
    }
}
