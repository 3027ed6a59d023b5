/*
 * Uses a HorizontalScrollView as the ViewBinding root, so getRoot returns that type; no child
 * views are bound.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemQuoteTopBinding implements ViewBinding {
    @NonNull
    private HorizontalScrollView rootView;

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }
}
