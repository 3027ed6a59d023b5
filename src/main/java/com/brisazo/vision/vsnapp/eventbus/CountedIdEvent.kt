/*
 * Pairs a target id, which may be null, with an Int count that has no range check.
 */
package com.brisazo.vision.vsnapp.eventbus

class CountedIdEvent(
    val targetId: Long?,
    val count: Int
)
