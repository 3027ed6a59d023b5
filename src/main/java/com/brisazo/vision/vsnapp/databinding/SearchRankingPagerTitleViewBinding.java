/*
 * Binds a layout whose root is a ConstraintLayout holding a marker view, an icon and a text view.
 * The static bind method finds the marker and icon by numeric ID and the text by R.id.tv_text,
 * then builds an instance keeping all three plus the root, which also serves as contentLayout. A
 * missing view raises an exception naming its resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class SearchRankingPagerTitleViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View markerView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView tvText;

    private SearchRankingPagerTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View markerView, @NonNull ImageView iconImage, @NonNull ConstraintLayout contentLayout, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.markerView = markerView;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchRankingPagerTitleViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run marker, icon, then text; id is updated before each, so on failure it names
        // the first view that was null.
        missingId: {
            id = 2131363430;
            View markerView = rootView.findViewById(2131363430);
            if (markerView != null) {
                id = 2131363580;
                ImageView iconImage = rootView.findViewById(2131363580);
                if (iconImage != null) {
                    // ContentLayout is the root itself, cast before the text lookup, so a
                    // non-ConstraintLayout root throws ClassCastException even if the text view
                    // exists.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                    id = R.id.tv_text;
                    TextView tvText = rootView.findViewById(R.id.tv_text);
                    if (tvText != null) {
                        return new SearchRankingPagerTitleViewBinding((ConstraintLayout) rootView, markerView, iconImage, contentLayout, tvText);
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the stored id back into its package, type and entry name for the
        // exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
