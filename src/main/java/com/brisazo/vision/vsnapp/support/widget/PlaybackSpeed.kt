/*
 * Playback speeds with display labels, where each entry names the next speed through
 * getContentInfo. Repeated steps cycle 1.25 → 1.5 → 2 → 1 (ONE_TIME) → 1.25. INIT_TIME also plays
 * at 1x but has its own starting label.
 */
package com.brisazo.vision.vsnapp.support.widget

/**
 * 加速播放相关
 */
enum class PlaybackSpeed(val speed: Float, val label: String) {
    INIT_TIME(1f, "加速") {
        override fun getContentInfo(): PlaybackSpeed {
            return ONE_QUARTER
        }
    },
    ONE_TIME(1f, "x1") {
        override fun getContentInfo(): PlaybackSpeed {
            return ONE_QUARTER
        }
    },
    ONE_QUARTER(1.25f, "x1.2") {
        override fun getContentInfo(): PlaybackSpeed {
            return ONE_HALF
        }
    },
    ONE_HALF(1.5f, "x1.5") {
        override fun getContentInfo(): PlaybackSpeed {
            return TWICE
        }
    },
    TWICE(2f, "x2") {
        override fun getContentInfo(): PlaybackSpeed {
            return ONE_TIME
        }
    };

    abstract fun getContentInfo(): PlaybackSpeed

    companion object SpeedLookup {

        /**
         * Speed 1 returns INIT_TIME before the loop, so ONE_TIME is never returned from here.
         * Speeds not in the table, such as 0.75, also fall back to INIT_TIME.
         */
        fun fromSpeed(speed: Float): PlaybackSpeed {
            if (speed == 1f) {
                return INIT_TIME
            }
            for (value in values()) {
                if (value.speed == speed) {
                    return value
                }
            }
            return INIT_TIME
        }
    }
}
