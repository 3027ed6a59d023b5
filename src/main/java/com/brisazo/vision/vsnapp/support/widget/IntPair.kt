/*
 * Immutable holder for two ints, exposed as first and second.
 */
package com.brisazo.vision.vsnapp.support.widget

class IntPair(val first: Int, middle: Int, val second: Int)
