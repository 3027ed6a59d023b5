/*
 * Implements ViewBinding for a layout whose root is a FixedRecyclerView; getRoot returns that root
 * with its own type rather than plain View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class PasswordKeyBoradBinding implements ViewBinding {

    @NonNull
    private FixedRecyclerView rootView;

    @Override
    @NonNull
    public FixedRecyclerView getRoot() {
        return rootView;
    }
}
