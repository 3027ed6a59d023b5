/*
 * Satisfies ViewBinding for an item whose root is a ShapeLinearLayout; getRoot returns the private
 * rootView field unchanged.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeLinearLayout;

public final class ItemAppraiseTagBinding implements ViewBinding {
    @NonNull
    private ShapeLinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ShapeLinearLayout getRoot() {
        return this.rootView;
    }
}
