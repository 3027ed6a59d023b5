/*
 * Holds one Gantt node's label with its resolved block and text color ints.
 */
package com.brisazo.roboadvisor.data

import androidx.annotation.ColorInt

class GanttData(
    val name: String,               //股票节点名称
    @ColorInt val blockColor: Int,  //股票节点颜色
    @ColorInt val nameColor: Int    //股票节点字体颜色
)
