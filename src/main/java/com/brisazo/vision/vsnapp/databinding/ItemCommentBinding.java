/*
 * Exposes a SwipeMenuLayout as the root of a comment item binding; getRoot hands back whatever the
 * rootView field holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemCommentBinding implements ViewBinding {
    @NonNull
    private com.mcxtzhang.swipemenulib.SwipeMenuLayout rootView;

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return this.rootView;
    }

}
