/*
 * Inclusive comparisons: an equal instant counts as both before and after.
 */
package com.brisazo.vision.ktx

import org.joda.time.DateTime

fun DateTime.isBeforOrEqual(target: DateTime): Boolean {
    return !this.isAfter(target)
}

fun DateTime.isAfterOrEqual(target: DateTime): Boolean {
    return !this.isBefore(target)
}
