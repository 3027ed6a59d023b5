/*
 * Binds a ConstraintLayout row holding an ImageView, four TextViews and a plain View, and exposes
 * them as public final fields. bind first casts the given root to ConstraintLayout. It then finds
 * three guidelines and the six child views in a fixed order, and builds the binding only when
 * every one is found. The constructor also receives the cast root a second time and the
 * guidelines, but stores only the root and the six views. The first id not found is named in a
 * NullPointerException.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * 排行榜
 */
public final class ItemQuoteRankingListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field order differs from lookup order. Reordering fields does not affect bind, but the
     * constructor parameter order must match the argument order in the call inside bind.
     */
    @NonNull
    public final View vBottomCutLine;

    /**
     * Filled from id iv, not from an id named after the field.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView tvCenterValue;

    @NonNull
    public final TextView tvRightValue;

    @NonNull
    public final TextView tvStockId;

    @NonNull
    public final TextView tvStockName;

    /**
     * clItem is the same object as rootView, passed a second time; neither it nor the three
     * guidelines is stored.
     */
    private ItemQuoteRankingListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clItem, @NonNull Guideline glCenter,
            @NonNull Guideline glLeft, @NonNull Guideline glRight, @NonNull ImageView imageView,
            @NonNull TextView tvCenterValue, @NonNull TextView tvRightValue,
            @NonNull TextView tvStockId, @NonNull TextView tvStockName, @NonNull View vBottomCutLine) {
        this.rootView = rootView;
        this.vBottomCutLine = vBottomCutLine;
        this.imageView = imageView;
        this.tvCenterValue = tvCenterValue;
        this.tvRightValue = tvRightValue;
        this.tvStockId = tvStockId;
        this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQuoteRankingListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // before any id is checked.
            ConstraintLayout clItem = (ConstraintLayout) rootView;

            id = R.id.gl_center;
            Guideline glCenter = rootView.findViewById(id);
            if (glCenter == null) {
                break missingId;
            }

            id = R.id.gl_left;
            Guideline glLeft = rootView.findViewById(id);
            if (glLeft == null) {
                break missingId;
            }

            id = R.id.gl_right;
            Guideline glRight = rootView.findViewById(id);
            if (glRight == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_center_value;
            TextView tvCenterValue = rootView.findViewById(id);
            if (tvCenterValue == null) {
                break missingId;
            }

            id = R.id.tv_right_value;
            TextView tvRightValue = rootView.findViewById(id);
            if (tvRightValue == null) {
                break missingId;
            }

            id = R.id.tv_stock_id;
            TextView tvStockId = rootView.findViewById(id);
            if (tvStockId == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            // Field vBottomCutLine comes from id v_bottom_cut_line. It is checked last, so it is
            // reported only if all the others exist.
            id = R.id.v_bottom_cut_line;
            View vBottomCutLine = rootView.findViewById(id);
            if (vBottomCutLine == null) {
                break missingId;
            }

            return new ItemQuoteRankingListBinding((ConstraintLayout) rootView, clItem, glCenter,
                    glLeft, glRight, imageView, tvCenterValue, tvRightValue, tvStockId, tvStockName,
                    vBottomCutLine);
        }
        // id still holds the last id tried. For example, when gl_center was found but gl_left was
        // not, the message names gl_left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
