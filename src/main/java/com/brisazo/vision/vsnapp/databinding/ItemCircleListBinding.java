package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with a CardView root; getRoot returns the private rootView field typed as
 * CardView.
 */
public final class ItemCircleListBinding implements ViewBinding {
    @NonNull
    private CardView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }
}
