/*
 * Implements ViewBinding for a ConstraintLayout-rooted item; getRoot returns the stored rootView
 * without looking up or checking any children.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 社区-成员-成员
 */
public final class ItemCircleMembersLeaguerBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
