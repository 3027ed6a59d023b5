/*
 * Exposes a layout's root through getRoot, typed as ProgressContent so callers get that widget's
 * API without casting; no child views are held.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentTopicPointBinding implements ViewBinding {
    @NonNull
    private ProgressContent root;

    @NonNull
    @Override
    public ProgressContent getRoot() {
        return root;
    }
}
