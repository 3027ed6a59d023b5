/*
 * Binds a layout that is a single TextView, so the same view serves as both the root and
 * titleText.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class TitleViewFlowVideoBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView titleText;

    private TitleViewFlowVideoBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleViewFlowVideoBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView before any cast; a
        // root that is not a TextView then fails the cast with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        TextView titleTextView = (TextView) rootView;
        return new TitleViewFlowVideoBinding(titleTextView, titleTextView);
    }
}
