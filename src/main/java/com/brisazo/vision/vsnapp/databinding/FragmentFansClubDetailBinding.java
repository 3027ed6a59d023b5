/*
 * Implements ViewBinding with a ProgressContent root and no child view fields; getRoot returns the
 * private rootView field as ProgressContent.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentFansClubDetailBinding implements ViewBinding {

    @NonNull
    private ProgressContent rootView;

    @Override
    @NonNull
    public ProgressContent getRoot() {
        return this.rootView;
    }

}
