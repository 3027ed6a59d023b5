/*
 * Binding for a layout rooted in a ConstraintLayout; getRoot returns the rootView field, and no
 * child view references exist here.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutQuoteRectangleBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
