/*
 * Implements ViewBinding for a ConstraintLayout-rooted layout; getRoot returns the held rootView
 * field, performing no child view lookup.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentLiveRoomPlayBackBinding implements ViewBinding {

    @NonNull
    private  ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
