/*
 * A single no-argument hook that implementers run when a refresh is requested.
 */
package com.brisazo.elderwand.quote

interface RefreshCallback {
  fun onRefresh()
}
