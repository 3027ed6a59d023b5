/*
 * Callbacks through which the columns presenter delivers the first page, appended pages and the
 * default state.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.view

import com.brisazo.data.live.LiveColumn
import com.belromex.mvpframework.view.BaseView

interface LiveColumnView : BaseView {

    fun showColumns(list: ArrayList<LiveColumn>)

    fun appendColumns(list: ArrayList<LiveColumn>)

    fun showDefault()
}
