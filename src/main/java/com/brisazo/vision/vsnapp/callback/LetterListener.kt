/*
 * Callback that receives the letter string a user selected.
 */
package com.brisazo.vision.vsnapp.callback

interface LetterListener {
    fun onLetterSelected(letter: String)
}
