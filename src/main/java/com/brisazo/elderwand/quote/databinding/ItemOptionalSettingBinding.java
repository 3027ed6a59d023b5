/*
 * Implements ViewBinding with a PercentRelativeLayout root, so getRoot is typed to that layout
 * class; no child views are bound.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemOptionalSettingBinding implements ViewBinding {
    @NonNull
    private PercentRelativeLayout rootView;

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }
}
