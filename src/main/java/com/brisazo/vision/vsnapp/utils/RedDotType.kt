package com.brisazo.vision.vsnapp.utils

/**
 * The red dots RedDotHelper keeps, each as a bit of one Long. The message center and its notices
 * share one bit; the Mine tab shows its dot while any of the message, prize or integral bits is
 * set, so TAB_ME is their union.
 */
enum class RedDotType(val bit: Long) {
    MESSAGE_CENTER(1L),
    MESSAGE_AND_NOTICE(1L),
    PRIZE(1L shl 1),
    INTEGRAL(1L shl 2),
    TAB_ME((1L) or (1L shl 1) or (1L shl 2))
}
