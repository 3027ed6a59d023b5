/*
 * Exposes a ConstraintLayout root through the ViewBinding interface; getRoot returns the stored
 * root field and binds no children.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InCommentEditContainerCircleBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    private ConstraintLayout root;
}
