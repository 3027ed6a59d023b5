/*
 * Callback for a tapped newbie-gift task, with flags marking reward or coupon.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.NewbieGift

interface NewbieGiftListener {
    fun onNewbieGiftClicked(info: NewbieGift.TaskInfo, isReward: Boolean = false, isCoupon: Boolean = false)
}
