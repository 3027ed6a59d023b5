/*
 * Reports whether the user has joined the circle with this id.
 */
package com.brisazo.vision.vsnapp.eventbus

class CircleStateEvent(val circleId: String, val isJoined: Boolean)
