/*
 * Accepts a Context, possibly null, for a component to bind to.
 */
package com.brisazo.flutter.core.binding

import android.content.Context

interface ApplicationContextBinder {
  fun bindApplicationContextForComponent(context: Context?)
}
