/*
 * Satisfies ViewBinding with a ConstraintLayout root; getRoot returns rootView as stored, and this
 * class keeps no references to child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 社区-@用户
 */
public final class ItemCircleAtBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
