/*
 * Enumerates the room modes: LIVE, PLAYBACK and PROGRAM.
 */
package com.brisazo.vision.vsnapp.live.room.widget

enum class RoomMode {
    LIVE,
    PLAYBACK,
    PROGRAM
}
