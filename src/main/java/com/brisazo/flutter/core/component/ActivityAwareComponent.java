package com.brisazo.flutter.core.component;

/**
 * Told when the engine attaches to or detaches from an activity; both do nothing unless overridden.
 */
public interface ActivityAwareComponent extends ActivityBindingComponent {
    default void onAttachActivity() {
    }

    default void onDetachActivity() {
    }
}
