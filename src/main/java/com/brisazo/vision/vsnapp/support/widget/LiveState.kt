/*
 * Enumerates five live states: LIVING, PLAYBACK, UNBEGINNING, NONE and PROGRAM.
 */
package com.brisazo.vision.vsnapp.support.widget

enum class LiveState {
    LIVING,
    PLAYBACK,
    UNBEGINNING,
    NONE,
    PROGRAM
}
