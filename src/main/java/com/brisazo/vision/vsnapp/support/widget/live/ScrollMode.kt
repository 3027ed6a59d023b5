/*
 * QUICK_SCROLL animates on fling velocity; SLOW_SCROLL drags the views with the finger.
 */
package com.brisazo.vision.vsnapp.support.widget.live

/**
 * 清屏滑动方式
 */
enum class ScrollMode {
    QUICK_SCROLL, SLOW_SCROLL
}
