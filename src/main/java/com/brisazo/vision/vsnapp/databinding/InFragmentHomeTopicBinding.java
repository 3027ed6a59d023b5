/*
 * Exposes a CustomRefreshLayout as the root through ViewBinding; getRoot hands back the stored
 * field and no children are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class InFragmentHomeTopicBinding implements ViewBinding {

    @NonNull
    @Override
    public CustomRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    private CustomRefreshLayout root;
}
