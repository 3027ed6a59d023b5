/*
 * Declares a pair of primary and secondary action callbacks.
 */
package com.brisazo.vision.vsnapp.square

interface SquareActionCallback {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
