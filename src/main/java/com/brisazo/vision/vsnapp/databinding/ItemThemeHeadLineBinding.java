/*
 * Has no bind method; getRoot simply returns whatever FlexboxLayout the private rootLayout field
 * holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class ItemThemeHeadLineBinding implements ViewBinding {

    @NonNull
    private FlexboxLayout rootLayout;

    @NonNull
    @Override
    public FlexboxLayout getRoot() {
        return rootLayout;
    }
}
