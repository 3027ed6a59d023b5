package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.widget.LoadingFooter;

/**
 * Binding whose root is a LoadingFooter; getRoot returns it with that type.
 */
public final class LoadMoreLoadingBinding implements ViewBinding {

    @NonNull
    private LoadingFooter rootView;

    @Override
    @NonNull
    public LoadingFooter getRoot() {
        return rootView;
    }
}
