/*
 * Implements ViewBinding for a layout rooted at a PortraitLiveLoadingView, which getRoot returns
 * with that type so callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.PortraitLiveLoadingView;

public final class LoadingPortraitLiveBinding implements ViewBinding {

    @NonNull
    private PortraitLiveLoadingView rootView;

    @Override
    @NonNull
    public PortraitLiveLoadingView getRoot() {
        return rootView;
    }
}
