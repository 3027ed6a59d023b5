/*
 * Immutable holder for a Boolean that may be null, which is also its default.
 */
package com.brisazo.vision.vsnapp

class NullableBooleanHolder(val value: Boolean? = null)
