/*
 * Callback that BottomNoticeDelegate calls when its close control is tapped.
 */
package com.brisazo.vision.vsnapp.home.delegate

interface NoticeClickListener {
    fun onNoticeClick()
}
