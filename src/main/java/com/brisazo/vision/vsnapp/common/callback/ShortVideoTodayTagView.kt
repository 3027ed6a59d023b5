/*
 * Base short-video view plus a callback for today-tag information, possibly null.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.brisazo.data.today.TodayTagInfo

interface ShortVideoTodayTagView : ShortVideoBaseView {

    fun showTodayTag(todayTagInfo: TodayTagInfo?)
}
