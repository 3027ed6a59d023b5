/*
 * Binding whose root view is a LoadingFooter; getRoot returns that field typed as LoadingFooter,
 * and offers no child views.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.widget.LoadingFooter;

public final class LoadMoreLoadingBinding implements ViewBinding {
    @NonNull
    private LoadingFooter rootView;

    @Override
    @NonNull
    public LoadingFooter getRoot() {
        return rootView;
    }
}
