/*
 * Fills an existing newbie-gift layout with three tasks (coupon, points and reward), forwards taps
 * to a NewbieGiftListener and reports click events. bind stores the gift, resets each task's
 * completion from the server progress and redraws all three sections. completeCoupon and
 * completePoint later mark one task complete locally and redraw only that section. Each section's
 * button shows a completed label and a selected state once its task is done. The listener must be
 * set before a tap for that tap to be forwarded.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.NewbieGift
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class NewbieGiftCard(override val containerView: ViewGroup, private val homeTrackParams: HomeTrackParams) : LayoutContainer {
    /**
     * Fixed page name used for every event this card reports.
     */
    private val pageName = "专题页"

    var listener: NewbieGiftListener? = null
    private var newbieGift: NewbieGift? = null

    /**
     * A completed task shows the fixed completed label and any other task shows the
     * server-supplied buttonText; the same rule drives all three buttons.
     */
    private fun getButtonLabel(info: NewbieGift.TaskInfo): String {
        return if (info.isComplete) "已领取" else info.buttonText
    }

    /**
     * Only the reward section falls back to default text when desc or subTitle is null; the coupon
     * and point sections show desc as given.
     */
    private fun getRewardDesc(info: NewbieGift.TaskInfo): String {
        return info.desc ?: "名师实战策略报告"
    }

    private fun getRewardSubTitle(info: NewbieGift.TaskInfo): String {
        return info.subTitle ?: "机会前瞻，先人布局"
    }

    /**
     * Every event carries only the subject id from the tracking params given at construction.
     */
    private fun buildTrackMap(): HashMap<String, Any?> {
        return hashMapOf("subjectid" to homeTrackParams.subjectId)
    }

    /**
     * A null task leaves this section's views and click handler as they were. Each bind registers
     * a new click handler that captures this info, so taps after completeCoupon pass the updated
     * object, with isReward=false and isCoupon=true.
     */
    private fun bindCoupon(info: NewbieGift.TaskInfo?) {
        if (info != null) {
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.icon_coupon))
                    .load(info.icon)
                    .centerCrop()
                    .placeholder(R.drawable.icon_newbie_coupon)
                    .into(containerView.findViewById<ImageView>(R.id.icon_coupon))
            containerView.findViewById<TextView>(R.id.tv_coupon_desc).text = info.desc
            containerView.findViewById<TextView>(R.id.btn_coupon).text = getButtonLabel(info)
            containerView.findViewById<TextView>(R.id.btn_coupon).isSelected = info.isComplete
            containerView.findViewById<ConstraintLayout>(R.id.coupon_container).throttleClick(500L) {
                listener?.onNewbieGiftClicked(info, false, true)
                TrackHelper.trackNativeAppClick(pageName, "领取优惠", buildTrackMap())
            }
        }
    }

    /**
     * Binds the same way as the coupon section, but taps report isReward=false and isCoupon=false,
     * which are also the listener's default values.
     */
    private fun bindPoint(info: NewbieGift.TaskInfo?) {
        if (info != null) {
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.icon_point))
                    .load(info.icon)
                    .centerCrop()
                    .placeholder(R.drawable.icon_newbie_point)
                    .into(containerView.findViewById<ImageView>(R.id.icon_point))
            containerView.findViewById<TextView>(R.id.tv_point_desc).text = info.desc
            containerView.findViewById<TextView>(R.id.btn_point).text = getButtonLabel(info)
            containerView.findViewById<TextView>(R.id.btn_point).isSelected = info.isComplete
            containerView.findViewById<ConstraintLayout>(R.id.point_container).throttleClick(500L) {
                listener?.onNewbieGiftClicked(info, false, false)
                TrackHelper.trackNativeAppClick(pageName, "领积分", buildTrackMap())
            }
        }
    }

    /**
     * Reward taps report isReward=true and isCoupon=false; this is the only section that also
     * fills a second description line.
     */
    private fun bindReward(info: NewbieGift.TaskInfo?) {
        if (info != null) {
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.icon_reward))
                    .load(info.icon)
                    .centerCrop()
                    .placeholder(R.drawable.icon_newbie_reward)
                    .into(containerView.findViewById<ImageView>(R.id.icon_reward))
            containerView.findViewById<TextView>(R.id.tv_reward_desc).text = getRewardDesc(info)
            containerView.findViewById<TextView>(R.id.tv_reward_second_desc).text = getRewardSubTitle(info)
            containerView.findViewById<TextView>(R.id.btn_reward).text = getButtonLabel(info)
            containerView.findViewById<TextView>(R.id.btn_reward).isSelected = info.isComplete
            containerView.findViewById<ConstraintLayout>(R.id.reward_container).throttleClick(500L) {
                listener?.onNewbieGiftClicked(info, true, false)
                TrackHelper.trackNativeAppClick(pageName, "领战法", buildTrackMap())
            }
        }
    }

    /**
     * Does nothing before bind or when the gift has no coupon task. Otherwise it marks the stored
     * task complete, and that flag stays until the next bind resets it from progress.
     */
    fun completeCoupon() {
        this.newbieGift?.couponInfo?.let {
            it.isComplete = true
            bindCoupon(it)
        }
    }

    /**
     * Point counterpart of completeCoupon; the reward task has no matching local completion
     * method.
     */
    fun completePoint() {
        this.newbieGift?.pointInfo?.let {
            it.isComplete = true
            bindPoint(it)
        }
    }

    fun hideView() {
        containerView.setVisible()
    }

    /**
     * Each call records an automatic event with the subject id, so repeated calls report repeated
     * events.
     */
    fun show() {
        containerView.showView()
        TrackHelper.trackAutoAppClick(pageName, "新手礼包", buildTrackMap())
    }

    fun bind(newbieGift: NewbieGift) {
        this.newbieGift = newbieGift
        val progress = newbieGift.progress
        // Server progress overwrites each task's completion flag; a missing progress block clears
        // them.
        newbieGift.couponInfo?.isComplete = progress?.couponStatus ?: false
        newbieGift.pointInfo?.isComplete = progress?.pointStatus ?: false
        newbieGift.rewardInfo?.isComplete = progress?.rewardStatus ?: false

        // Example: progress with couponStatus true and the other two statuses null yields a
        // completed coupon button, while the reward and point buttons stay active.
        bindCoupon(newbieGift.couponInfo)
        bindReward(newbieGift.rewardInfo)
        bindPoint(newbieGift.pointInfo)
    }
}
