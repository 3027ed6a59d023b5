/*
 * Binds an item whose whole layout is a single TextView. bind casts the given root and uses it as
 * both the root and tagText, so the two fields refer to the same view.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemTodayTagEditBinding implements ViewBinding {

    @NonNull
    public final TextView tagText;

    @NonNull
    private final TextView rootTextView;

    private ItemTodayTagEditBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootTextView = textView;
        this.tagText = textView2;
    }

    @NonNull
    public static ItemTodayTagEditBinding bind(@NonNull View view) {
        // A null root fails here with a NullPointerException whose message is rootView, before the
        // cast. No child lookup follows.
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        return new ItemTodayTagEditBinding(textView, textView);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootTextView;
    }
}
