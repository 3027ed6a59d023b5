/*
 * Wraps a LinearLayout as the ViewBinding root and returns it from getRoot; no child views are
 * bound.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNewsAnalysisBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
