/*
 * Implements ViewBinding around a ConstraintLayout root; getRoot returns the private rootView
 * field, typed so callers can use constraint-specific methods directly.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * im-会话界面-视频(左)
 */
public final class ItemChatLeftVideoBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
