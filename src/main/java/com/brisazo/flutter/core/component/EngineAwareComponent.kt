package com.brisazo.flutter.core.component

/**
 * Told when its channel attaches to and detaches from an engine.
 */
interface EngineAwareComponent {
    fun onAttachEngine()
    fun onDetachEngine()
}

typealias EngineLifecycleAware = EngineAwareComponent

typealias ActivityLifecycleAware = ActivityAwareComponent
