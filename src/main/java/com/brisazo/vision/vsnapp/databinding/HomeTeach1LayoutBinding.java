/*
 * Minimal binding: getRoot returns the root typed as ConstraintLayout, and this class declares no
 * child views or bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeTeach1LayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
