/*
 * Implements ViewBinding with a plain LinearLayout as the root type; getRoot returns the private
 * rootView field, the class's only state.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 好友-头部
 */
public final class ItemAttentionFriendsHeaderBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
