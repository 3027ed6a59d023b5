/*
 * Binds a layout whose root is itself a TextView, so bind does no child lookups.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemCommentShortcutBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemCommentShortcutBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * A null root throws NullPointerException with the message "rootView" before the cast. A root
     * that is not a TextView fails the cast with ClassCastException. The same view fills both
     * constructor arguments.
     */
    @NonNull
    public static ItemCommentShortcutBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        TextView view = (TextView) rootView;
        return new ItemCommentShortcutBinding(view, view);
    }
}
