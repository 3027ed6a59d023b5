/*
 * Binds a layout made up solely of a FixedFCRecyclerView, exposing it both as the root and as
 * recyclerView, which are the same object.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView;

public final class FreeTemplateRowBinding implements ViewBinding {
    @NonNull
    private final FixedFCRecyclerView root;

    @NonNull
    public final FixedFCRecyclerView recyclerView;

    private FreeTemplateRowBinding(@NonNull FixedFCRecyclerView rootView,
            @NonNull FixedFCRecyclerView recyclerView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FixedFCRecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static FreeTemplateRowBinding bind(@NonNull View rootView) {
        // Rejects null with a NullPointerException whose message is the parameter name; any view
        // that is not a FixedFCRecyclerView then fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FixedFCRecyclerView recyclerView = (FixedFCRecyclerView) rootView;

        return new FreeTemplateRowBinding((FixedFCRecyclerView) rootView, recyclerView);
    }
}
