package com.brisazo.data.main

/**
 * 新手礼包: the coupon, point and reward tasks, and the server's progress on each.
 */
class NewbieGift(
    val couponInfo: TaskInfo? = null,
    val pointInfo: TaskInfo? = null,
    val rewardInfo: TaskInfo? = null,
    val progress: Progress? = null,
    /**
     * True once the whole gift has been taken.
     */
    val isComplete: Boolean = false
) {
    class TaskInfo(
        var isComplete: Boolean = false,
        val desc: String? = null,
        val icon: String? = null,
        val buttonText: String = "",
        val subTitle: String? = null,
        val jumpUrl: String? = null
    )

    class Progress(
        val couponStatus: Boolean = false,
        val pointStatus: Boolean = false,
        val rewardStatus: Boolean = false
    )
}
