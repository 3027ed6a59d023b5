/*
 * Declares a pair of primary and secondary action listener methods.
 */
package com.brisazo.vision.vsnapp.square

interface SquareActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
