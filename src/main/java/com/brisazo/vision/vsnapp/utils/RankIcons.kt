/*
 * Maps zero-based rank positions 0 to 2 to drawable resources for teacher and mood rankings. The
 * ArrayMap returns null for any other position.
 */
package com.brisazo.vision.vsnapp.utils

import android.util.ArrayMap
import com.brisazo.vision.vsnapp.R

object RankIcons {

    /**
     * 老师排名
     */
    val teacherRankIcons = ArrayMap<Int,Int>().also {
        it[0] = R.drawable.icon_teacher_rank1
        it[1] = R.drawable.icon_teacher_rank2
        it[2] = R.drawable.icon_teacher_rank3
    }

    val moodRankIcons = ArrayMap<Int,Int>().also {
        it[0] = R.drawable.icon_moods_rank1
        it[1] = R.drawable.icon_moods_rank2
        it[2] = R.drawable.icon_moods_rank3
    }
}
