/*
 * Holds a CardView as the root of a community circle item; getRoot returns the rootView field
 * without any lookup or check.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCommunityCircleBinding implements ViewBinding {
    @NonNull
    private androidx.cardview.widget.CardView rootView;

    @Override
    @NonNull
    public androidx.cardview.widget.CardView getRoot() {
        return this.rootView;
    }

}
