/*
 * Exposes a bare ImageView as the root through ViewBinding; getRoot returns that field and no
 * children are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InHomeTopicHeadImageBinding implements ViewBinding {

    @NonNull
    @Override
    public ImageView getRoot() {
        return root;
    }

    @NonNull
    private ImageView root;
}
