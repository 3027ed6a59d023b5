/*
 * Exposes an Activity that implementers may report as null.
 */
package com.brisazo.flutter.core.binding

import android.app.Activity

interface ActivityProvider {
  val activity: Activity?
}
