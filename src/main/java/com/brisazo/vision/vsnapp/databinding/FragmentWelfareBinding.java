/*
 * Exposes the layout root as a LinearLayout through getRoot; no child view fields or bind method
 * are declared.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentWelfareBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
