/*
 * Has no bind method; getRoot simply returns whatever LinearLayout the private rootLayout field
 * holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTodayTopicActiveUserBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
