/*
 * Singleton paint callback that turns off underlining on any TextPaint passed in.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import android.text.TextPaint

/**
 * 清除下划线
 */
internal object UnderlineRemover3 : (TextPaint) -> Unit {
    override fun invoke(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
