/*
 * Exposes the layout root, an ImageView, through getRoot; no other fields or bind method exist
 * here.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InAnchorPlaybackLockBinding implements ViewBinding {
    @NonNull
    private ImageView root;

    @NonNull
    @Override
    public ImageView getRoot() {
        return root;
    }
}
