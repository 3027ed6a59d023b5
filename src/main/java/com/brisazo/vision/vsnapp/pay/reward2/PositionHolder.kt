/*
 * Wraps one integer position in an object.
 */
package com.brisazo.vision.vsnapp.pay.reward2

class PositionHolder(val position: Int)
