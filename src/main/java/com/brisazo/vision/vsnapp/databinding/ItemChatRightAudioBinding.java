/*
 * Satisfies ViewBinding with a ConstraintLayout root; getRoot returns rootView as stored, and the
 * class keeps no references to child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * im-会话界面-语音(右)
 */
public final class ItemChatRightAudioBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
