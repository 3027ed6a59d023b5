package com.brisazo.vision.vsnapp.common.audio

/**
 * NONE never creates a container; HIDE attaches it but keeps it hidden.
 */
enum class ShowType {
    NONE, //不显示也不隐藏
    HIDE, //隐藏
    SHOW //显示
}
