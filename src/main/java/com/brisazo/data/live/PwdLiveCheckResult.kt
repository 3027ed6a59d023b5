/*
 * Holds the alternative play addresses for a stream, and any one of them may be absent, so each
 * defaults to null.
 */
package com.brisazo.data.live

data class PwdLiveCheckResult(
    val acceleratePlayUrl: String? = null,    // 加速播放地址
    val rtmpPlayUrl: String? = null,        // RTMP播放地址
    val flvPlayUrl: String? = null,           // FLV播放地址
    val hlsPlayUrl: String? = null,           // HLS播放地址
    val audioPlayUrl: String? = null          // 只播放音频时的播放地址
)
