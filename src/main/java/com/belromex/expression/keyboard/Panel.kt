/*
 * Switchable panel: hide() plus panelHeight, which is used as its slide offset.
 */
package com.belromex.expression.keyboard

/**
 * 面板
 */
interface Panel {

    fun hide()

    val panelHeight: Int
}
