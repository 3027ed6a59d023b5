/*
 * Binding whose root is a FrameLayout; getRoot returns the rootView field, and no child views are
 * exposed.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadMoreLoadedAllBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
