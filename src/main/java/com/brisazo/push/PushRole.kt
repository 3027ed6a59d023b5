package com.brisazo.push

/**
 * Role in the stream: the pusher broadcasts, the player watches.
 */
enum class PushRole {
    PUSHER,     //主播
    PLAYER      //播放
}
