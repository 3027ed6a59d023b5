/*
 * Pairs an Int code with an enabled flag, neither of which is validated.
 */
package com.brisazo.vision.vsnapp.eventbus

class StatusEvent(
    val code: Int,
    val enabled: Boolean
)
