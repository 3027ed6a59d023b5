package com.brisazo.vision.vsnapp.live.room.exit

/**
 * 连麦模式
 * @see VIDEO 视频模式
 * @see AUDIO 纯语音模式
 */
enum class LinkMicMode {
    /**
     * Video link-mic is the default mode.
     */
    VIDEO,
    AUDIO
}
