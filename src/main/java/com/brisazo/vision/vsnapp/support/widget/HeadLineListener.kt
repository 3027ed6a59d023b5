/*
 * Callback pair fired when a HeadLine item is clicked or shown.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.main.HeadLine

interface HeadLineListener {
    fun onHeadLineClick(headLine: HeadLine)
    fun onHeadLineShow(headLine: HeadLine)
}
