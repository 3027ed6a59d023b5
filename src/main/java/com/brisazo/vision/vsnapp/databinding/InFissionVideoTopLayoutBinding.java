/*
 * Exposes a FissionVideoTopView as the root view through ViewBinding; getRoot returns the stored
 * root field, and no child views are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView;

public final class InFissionVideoTopLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public FissionVideoTopView getRoot() {
        return root;
    }

    @NonNull
    private FissionVideoTopView root;
}
