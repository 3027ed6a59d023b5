/*
 * Picks which swipe direction clears the screen and which offset sign ClearScreenView animates
 * toward.
 */
package com.brisazo.vision.vsnapp.support.widget.live

/**
 * 滑动手势方向
 */
enum class SlideDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT
}
