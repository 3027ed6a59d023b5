/*
 * Notice of the best red packet won in a live room.
 */
package com.brisazo.data.live

/**
 * 直播间内，最佳(大)红包通知
 */
class LiveHbAmountBestData(
        // 要通知的用户昵称
        var userName: String? = null,
        // 直播间名称
        var authorName: String? = null,
        // 获得红包金额
        var amount: String? = null,
        // 货币单位
        var unit: String? = null,
        // 直播间id
        var roomId: Int? = null
) {
    var _currentRoomId: Int? = null

    /**
     * Returns true only when _currentRoomId has been set and equals a non-null roomId.
     */
    fun isAmountBestShowInCurrentRoom(): Boolean {
        return _currentRoomId == roomId && roomId != null
    }
}
