/*
 * Describes a gift event tied to a room; _currentRoomId sits outside the constructor, so the data
 * class's equals, hashCode and copy ignore it.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

data class MegaGift(var from: String?,
                    var to: String?,
                    var giftName: String?,
                    var roomId: String?,
                    var isLotteryGift: Boolean?,
                    var fromUserInfo: User?) {
    var _currentRoomId: String? = null
}
