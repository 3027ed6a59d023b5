/*
 * Callbacks for attaching and detaching an activity, which ActivityProvider exposes.
 */
package com.brisazo.flutter.core.binding

/**
 * @Description Activity关联生命周期
 *
 */
interface ActivityLifecycleListener : ActivityProvider {
  fun onAttachActivity()
  fun onDetachActivity()
}
