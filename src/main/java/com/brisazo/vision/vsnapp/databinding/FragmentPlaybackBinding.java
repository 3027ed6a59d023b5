/*
 * Gives a view binding rooted at a CustomRefreshLayout; getRoot returns whatever the private
 * rootView field holds and exposes no children.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentPlaybackBinding implements ViewBinding {
    @NonNull
    private CustomRefreshLayout rootView;

    @Override
    @NonNull
    public CustomRefreshLayout getRoot() {
        return this.rootView;
    }
}
