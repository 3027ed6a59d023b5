/*
 * Wraps any value, null included, so it can be stored as a Serializable Bundle entry.
 */
package com.brisazo.vision.vsnapp.flutter.component

import java.io.Serializable

internal class ArgumentsHolder(val value: Any?) : Serializable
