/*
 * Implements ViewBinding with a ConstraintLayout root returned by getRoot; it has no bind factory
 * and no child view fields.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 板块列表head
 */
public final class ItemPlateListHeadBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
