/*
 * Exposes a ConstraintLayout as the root view of a layout through the ViewBinding getRoot method;
 * it holds no child-view fields and no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InNewbieGiftLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
