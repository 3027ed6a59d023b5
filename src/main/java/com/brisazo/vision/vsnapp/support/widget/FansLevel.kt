/*
 * Maps a numeric fan level to one of five display tiers, each carrying text colours, an icon, a
 * background drawable, a gradient start colour and a scale and offset. fromLevel sorts any integer
 * into a tier by comparing it with the level values of the entries.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Color

import com.brisazo.vision.vsnapp.R

/**
 * Each entry's level is the lowest value that fromLevel places in that tier, except LEVEL_1, which
 * also takes everything below 2. extraColor is a plain constructor parameter and is not kept as a
 * property.
 */
enum class FansLevel(val level: Int, val textColor: Int, val subTextColor: Int, val iconRes: Int, val backgroundRes: Int, extraColor: Int, val startColor: Int, val scale: Double, val offset: Double) {
    LEVEL_1(1, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), R.drawable.ic_fans_label1, R.drawable.bg_fans_label1, Color.parseColor("#77D0FF"), Color.parseColor("#50AFFF"), 1.0, 0.04),
    LEVEL_2(2, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), R.drawable.ic_fans_label2, R.drawable.bg_fans_label2, Color.parseColor("#FEA1C5"), Color.parseColor("#EC5FA4"), 0.76, 0.04),
    LEVEL_3(9, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), R.drawable.ic_fans_label3, R.drawable.bg_fans_label3, Color.parseColor("#DFD0FD"), Color.parseColor("#AE7BFE"), 0.68, 0.04),
    LEVEL_4(18, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), R.drawable.ic_fans_label4, R.drawable.bg_fans_label4, Color.parseColor("#FFCA80"), Color.parseColor("#FE9B56"), 0.76, 0.04),
    LEVEL_5(25, Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), R.drawable.ic_fans_label5, R.drawable.bg_fans_label5, Color.parseColor("#FF7878"), Color.parseColor("#FB4E4E"), 0.80, 0.04);

    companion object {
        /**
         * Each range ends one below the next tier's level. For example, 10 falls in 9..17 and
         * gives LEVEL_3, 0 or any negative value gives LEVEL_1, and 25 or more gives LEVEL_5.
         */
        fun fromLevel(level: Int): FansLevel {
            return when (level) {
                in Int.MIN_VALUE..LEVEL_2.level - 1 -> LEVEL_1
                in LEVEL_2.level..LEVEL_3.level - 1 -> LEVEL_2
                in LEVEL_3.level..LEVEL_4.level - 1 -> LEVEL_3
                in LEVEL_4.level..LEVEL_5.level - 1 -> LEVEL_4
                else -> LEVEL_5
            }
        }
    }
}
