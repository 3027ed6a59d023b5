/*
 * Binding whose root is a LoadingFooter; getRoot returns that rootView field with its
 * LoadingFooter type, and exposes no children.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.widget.LoadingFooter;

public final class LoadMoreDragBinding implements ViewBinding {
    @NonNull
    private LoadingFooter rootView;

    @Override
    @NonNull
    public LoadingFooter getRoot() {
        return rootView;
    }
}
