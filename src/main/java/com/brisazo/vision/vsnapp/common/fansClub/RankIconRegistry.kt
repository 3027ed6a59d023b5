/*
 * Maps ranks 1 to 3 to medal drawables; lookups for any other rank return null, so the number is
 * shown instead.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.util.ArrayMap
import com.brisazo.vision.vsnapp.R

/**
 * 存储排名和其图标
 */
val rankIcons: ArrayMap<Int, Int> = ArrayMap<Int, Int>().apply {
    //列表职位和其图标
    this[1] = R.drawable.icon_rank1
    this[2] = R.drawable.icon_rank2
    this[3] = R.drawable.icon_rank3
}
