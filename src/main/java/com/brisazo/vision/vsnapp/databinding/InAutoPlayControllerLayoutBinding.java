/*
 * Exposes the layout root as an AutoPlayControllerView through getRoot, so callers reach that
 * controller directly without casting; no child views are held.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.AutoPlayControllerView;

public final class InAutoPlayControllerLayoutBinding implements ViewBinding {
    @NonNull
    private AutoPlayControllerView root;

    @NonNull
    @Override
    public AutoPlayControllerView getRoot() {
        return root;
    }
}
