/*
 * Argument-free callbacks for when an engine is attached or detached.
 */
package com.brisazo.flutter.core.binding

/**
 * @Description Engine关联生命周期
 *
 */
interface EngineLifecycleListener {
  fun onAttachEngine()
  fun onDetachEngine()
}
