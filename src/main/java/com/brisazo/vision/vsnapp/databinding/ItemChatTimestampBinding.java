/*
 * Binds an item whose whole layout is one TextView; getRoot returns that TextView from rootView,
 * so callers can set text on it directly.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * im-会话界面-时间戳
 */
public final class ItemChatTimestampBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
