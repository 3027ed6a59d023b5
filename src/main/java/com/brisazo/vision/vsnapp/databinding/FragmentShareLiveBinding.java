/*
 * Implements ViewBinding with an LCardView root, which getRoot returns from the private rootView
 * field; it holds no child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class FragmentShareLiveBinding implements ViewBinding {
    @NonNull
    private LCardView rootView;

    @Override
    @NonNull
    public LCardView getRoot() {
        return rootView;
    }

}
