/*
 * Carries a circle id that may be null; instances compare by that id.
 */
package com.brisazo.vision.vsnapp.eventbus

data class QuiteCircleEvent(
    val circleId: String?,
)
