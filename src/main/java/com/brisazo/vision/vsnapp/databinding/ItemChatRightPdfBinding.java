/*
 * Implements ViewBinding for a RelativeLayout-rooted item; getRoot returns the stored rootView
 * without resolving any of its children.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * im-会话界面-pdf(右)
 */
public final class ItemChatRightPdfBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
