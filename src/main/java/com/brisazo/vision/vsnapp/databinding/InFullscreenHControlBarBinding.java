/*
 * Exposes a LinearLayout as the root view through ViewBinding; getRoot returns the stored field
 * and binds nothing else.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InFullscreenHControlBarBinding implements ViewBinding {

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    private LinearLayout root;
}
