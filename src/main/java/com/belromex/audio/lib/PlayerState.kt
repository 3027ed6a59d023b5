/*
 * A closed set of player states; AudioPlayer reads it from the wrapper and falls back to Buffering
 * or Idle when no player exists.
 */
package com.belromex.audio.lib

sealed class PlayerState {
    // object 没有构造方法参数
    object Playing : PlayerState()
    object Idle : PlayerState()
    object Paused : PlayerState()
    object Preparing : PlayerState()
    object Stopped : PlayerState()
    object Released : PlayerState()
    object Error : PlayerState()
    object Buffering : PlayerState()
    object Seeking : PlayerState()
    object Completed : PlayerState()
}
