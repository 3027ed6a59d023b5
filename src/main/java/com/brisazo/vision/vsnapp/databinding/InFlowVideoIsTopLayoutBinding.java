/*
 * Exposes a single TextView as the root through ViewBinding; getRoot returns that field, with no
 * child views bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InFlowVideoIsTopLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }

    @NonNull
    private TextView root;
}
