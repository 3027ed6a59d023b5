// Stand-in for Anko's dimension helpers (org.jetbrains.anko:anko-commons), not served by any
// registry here: dip values converted to pixels with the context's display density.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
