/*
 * Binds an item whose FrameLayout root must contain a LinearLayout under ll_no_select. bind checks
 * that this child exists, then builds the binding around the root, which getRoot returns.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemTopicSelectNoBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootLayout;

    private ItemTopicSelectNoBinding(@NonNull FrameLayout frameLayout,
                                     @NonNull LinearLayout linearLayout) {
        this.rootLayout = frameLayout;
    }

    @NonNull
    public static ItemTopicSelectNoBinding bind(@NonNull View view) {
        // Only one id is checked, so it is used directly in the error message without a tracking
        // variable.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_no_select);
        if (linearLayout != null) {
            // The FrameLayout cast runs after the lookup, so a root of the wrong type fails here
            // with ClassCastException.
            return new ItemTopicSelectNoBinding((FrameLayout) view, linearLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_no_select)));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
