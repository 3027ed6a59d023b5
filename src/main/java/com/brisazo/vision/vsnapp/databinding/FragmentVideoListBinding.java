/*
 * Exposes the layout root as a CustomRefreshLayout through getRoot, so callers reach that refresh
 * widget directly with no cast; no child views are held.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentVideoListBinding implements ViewBinding {
    @NonNull
    private CustomRefreshLayout root;

    @NonNull
    @Override
    public CustomRefreshLayout getRoot() {
        return root;
    }
}
