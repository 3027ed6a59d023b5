/*
 * Immutable wrapper around an optional Boolean; omitting the argument leaves value null.
 */
package com.brisazo.vision.vsnapp

class NullableBooleanWrapper(val value: Boolean? = null)
