/*
 * Implements ViewBinding for a layout rooted at a LiveNetChangeViewV2; getRoot returns that root
 * typed as LiveNetChangeViewV2 rather than plain View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.LiveNetChangeViewV2;

public final class LiveNetChangeViewV2Binding implements ViewBinding {

    @NonNull
    private LiveNetChangeViewV2 rootView;

    @Override
    @NonNull
    public LiveNetChangeViewV2 getRoot() {
        return rootView;
    }
}
