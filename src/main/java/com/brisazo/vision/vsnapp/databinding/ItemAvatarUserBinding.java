/*
 * Implements ViewBinding where the root itself is a CircleImageView, so getRoot returns the single
 * image view held in rootView.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemAvatarUserBinding implements ViewBinding {
    @NonNull
    private CircleImageView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CircleImageView getRoot() {
        return this.rootView;
    }
}
