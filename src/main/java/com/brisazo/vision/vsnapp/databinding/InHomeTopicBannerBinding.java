/*
 * Exposes a ConstraintLayout as the root through ViewBinding; getRoot returns the stored field and
 * no child views are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InHomeTopicBannerBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    private ConstraintLayout root;
}
