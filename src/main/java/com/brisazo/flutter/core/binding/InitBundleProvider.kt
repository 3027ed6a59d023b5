/*
 * Exposes an optional Bundle of initial values to callers.
 */
package com.brisazo.flutter.core.binding

import android.os.Bundle

interface InitBundleProvider {
  val initBundle: Bundle?
}
