package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.refreshlayout.LoadMoreFooter;

/**
 * Binding whose root is a LoadMoreFooter; getRoot returns it with that type.
 */
public final class LoadMoreLoadingBinding implements ViewBinding {

    @NonNull
    private LoadMoreFooter rootView;

    @Override
    @NonNull
    public LoadMoreFooter getRoot() {
        return rootView;
    }
}
