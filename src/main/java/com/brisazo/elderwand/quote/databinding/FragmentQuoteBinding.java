/*
 * Exposes the ProgressContent root of an inflated fragment layout through ViewBinding; getRoot
 * returns the stored rootView field without lookups.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentQuoteBinding implements ViewBinding {
    @NonNull
    private ProgressContent rootView;

    @Override
    @NonNull
    public ProgressContent getRoot() {
        return rootView;
    }

}
