/*
 * Wraps a fragment layout rooted at a FrameLayout for ViewBinding; getRoot simply hands back
 * whatever rootView currently holds.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentQuoteTdhjTabBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
