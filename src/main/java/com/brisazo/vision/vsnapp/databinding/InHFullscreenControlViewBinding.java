/*
 * Exposes a TCFullscreenControllerView as the root through ViewBinding, so getRoot hands callers
 * that controller type; no child views are bound here.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView;

public final class InHFullscreenControlViewBinding implements ViewBinding {

    @NonNull
    @Override
    public TCFullscreenControllerView getRoot() {
        return root;
    }

    @NonNull
    private TCFullscreenControllerView root;
}
