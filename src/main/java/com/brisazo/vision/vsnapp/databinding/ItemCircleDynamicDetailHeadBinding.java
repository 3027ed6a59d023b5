/*
 * Implements ViewBinding around a ConstraintLayout root; getRoot returns the private rootView
 * field, typed as ConstraintLayout, so callers can use it without any cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 社区-动态详情-头部
 */
public final class ItemCircleDynamicDetailHeadBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
