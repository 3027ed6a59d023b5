/*
 * A closed set of playback events, all singletons except OnComplete, which carries whether
 * playback was looping; being sealed, a when over it can be exhaustive without an else branch.
 */
package com.belromex.audio.lib

/**
 * 播放事件
 */
sealed class PlaybackEvent {
    // object 没有构造方法参数
    object OnPrepared : PlaybackEvent()
    object OnBuffering : PlaybackEvent()
    object OnSeekComplete : PlaybackEvent()
    object OnError : PlaybackEvent()
    object OnPause : PlaybackEvent()

    // data class 必须有构造方法参数，并且至少有一个参数
    data class OnComplete(val isLooping: Boolean) : PlaybackEvent()
    object OnStart : PlaybackEvent()
    object OnRelease : PlaybackEvent()
    object OnSourceChange : PlaybackEvent()
    object OnStop : PlaybackEvent()
}
