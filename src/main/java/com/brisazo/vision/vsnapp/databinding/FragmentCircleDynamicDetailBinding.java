/*
 * Satisfies ViewBinding with a FrameLayout root; getRoot returns the private rootView field
 * directly, so callers get a FrameLayout without casting.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCircleDynamicDetailBinding implements ViewBinding {

    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

}
