/*
 * Implements ViewBinding for a layout whose root is a ProgressContent widget; getRoot returns the
 * held root field directly.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLiveAttentionBinding implements ViewBinding {

    @NonNull
    private ProgressContent root;

    @NonNull
    @Override
    public ProgressContent getRoot() {
        return this.root;
    }
}
