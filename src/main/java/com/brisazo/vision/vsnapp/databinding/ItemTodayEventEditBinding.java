/*
 * Binds an item whose whole layout is a single TextView. bind casts the given root and uses it as
 * both the root and contentText, so the two fields refer to the same view.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemTodayEventEditBinding implements ViewBinding {

    @NonNull
    public final TextView contentText;

    @NonNull
    private final TextView rootTextView;

    private ItemTodayEventEditBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootTextView = textView;
        this.contentText = textView2;
    }

    @NonNull
    public static ItemTodayEventEditBinding bind(@NonNull View view) {
        // A null root fails here with a NullPointerException whose message is rootView, before the
        // cast. No child lookup follows.
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        return new ItemTodayEventEditBinding(textView, textView);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootTextView;
    }
}
