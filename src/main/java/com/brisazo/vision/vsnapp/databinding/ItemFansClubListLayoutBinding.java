/*
 * Holds a ConstraintLayout root for a fans club list item. getRoot returns the rootView field, and
 * the class defines no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFansClubListLayoutBinding implements ViewBinding {
    @NonNull
    private androidx.constraintlayout.widget.ConstraintLayout rootView;

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return this.rootView;
    }

}
