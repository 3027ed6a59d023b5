/*
 * Exposes an IconFontView as the root through ViewBinding; getRoot returns the stored field, and
 * no further views are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class InFlowVideoSettingLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public IconFontView getRoot() {
        return root;
    }

    @NonNull
    private IconFontView root;
}
