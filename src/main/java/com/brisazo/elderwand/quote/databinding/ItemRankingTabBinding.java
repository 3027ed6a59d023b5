/*
 * Implements ViewBinding with a root that is itself a TextView, so getRoot returns a TextView and
 * there are no separate child fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRankingTabBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
