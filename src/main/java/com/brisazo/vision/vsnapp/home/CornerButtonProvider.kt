/*
 * Contract for a page that reports its corner button type and reacts to tab selection.
 */
package com.brisazo.vision.vsnapp.home

import com.brisazo.data.main.CornerButtonType

interface CornerButtonProvider {
    fun getCornerButtonType(): CornerButtonType
    fun onTabSelected(pos: Int)
}
