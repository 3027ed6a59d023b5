/*
 * Gives a view binding whose root is a ProgressContent widget; getRoot returns whatever the
 * private rootView field holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentPaidProductRankingBinding implements ViewBinding {
    @NonNull
    private ProgressContent rootView;

    @Override
    @NonNull
    public ProgressContent getRoot() {
        return this.rootView;
    }
}
