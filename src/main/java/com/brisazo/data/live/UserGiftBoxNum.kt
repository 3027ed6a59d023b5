package com.brisazo.data.live

/**
 * 用户自己的礼物箱数量和随机礼物信息
 */
data class UserGiftBoxNum(
    var randomGiftNums: Int,
    var randomGift: LiveGift?,
    var userGift: List<LiveGift>
)
