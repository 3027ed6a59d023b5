/*
 * Exposes a ConstraintLayout as the root of a common comment content item. The class has no bind
 * method, and getRoot returns the rootView field as is.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCommentCommonContentBinding implements ViewBinding {
    @NonNull
    private androidx.constraintlayout.widget.ConstraintLayout rootView;

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return this.rootView;
    }

}
