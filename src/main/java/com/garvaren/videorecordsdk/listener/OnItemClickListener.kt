package com.garvaren.videorecordsdk.listener

import android.view.View

/**
 * Tap on a row of the sticker and music lists, with the row's adapter position.
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
