/*
 * Lucky draw activity settings, including entry icon, animation, status and target.
 */
package com.brisazo.data.live

/**
 * Only hasDraw is mutable, and every field may be null.
 */
data class LuckyDrawConfig(
    val drawAnimationType: DrawAnimationType?,
    val drawStatus: Int?,//活动抽奖状态
    val drawAnimationUrl: String?,
    val icon: String?,//抽奖入口icon
    val id: Int?, //活动id
    val targetId: Int?, // 目标id
    val targetType: LuckyDrawConfigTargetType?,
    var hasDraw: Boolean? //用户是否抽过奖
)
