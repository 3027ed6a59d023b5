/*
 * Seven service kinds that MoreServiceViewHolder's click handler routes between.
 */
package com.brisazo.vision.vsnapp.me.adapter

/**
 *@describe：服务类型
 */
enum class ServiceType {
    VIP_STRATEGY,
    CIRCLE,
    FANS_CLUB,
    PRIZE,
    SUBSCRIBE,
    FEED_BACK,
    SETTING
}
