/*
 * Implements ViewBinding for a RelativeLayout-rooted item; getRoot returns the stored rootView,
 * and no child views are resolved or kept here.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * im-会话界面-纯链接(左)
 */
public final class ItemChatLeftPureLinkBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
