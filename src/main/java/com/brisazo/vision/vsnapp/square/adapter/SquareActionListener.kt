/*
 * Callbacks for selecting items at a position, and for reset and confirm actions.
 */
package com.brisazo.vision.vsnapp.square.adapter

internal interface SquareActionListener {

    fun onItemsSelected(data: List<String>, position: Int)

    fun onReset()

    fun onConfirm()
}
