/*
 * Implements ViewBinding for a layout whose root is a LiveNetChangeView, so getRoot hands back
 * that root with its own type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.LiveNetChangeView;

public final class LiveNetChangeViewBinding implements ViewBinding {

    @NonNull
    private LiveNetChangeView rootView;

    @Override
    @NonNull
    public LiveNetChangeView getRoot() {
        return rootView;
    }
}
