/*
 * Keys for the two overlay containers each manager can hold.
 */
package com.brisazo.vision.vsnapp.common.audio

enum class GlobalViewType {
    AUDIO,
    INTEGRAL_BALL,
}
