/*
 * Uses CustomRefreshLayout as the ViewBinding root; getRoot returns the private rootView field
 * typed as CustomRefreshLayout, not View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentCommunityTopicFlowBinding implements ViewBinding {

    @NonNull
    private CustomRefreshLayout rootView;

    @Override
    @NonNull
    public CustomRefreshLayout getRoot() {
        return this.rootView;
    }

}
