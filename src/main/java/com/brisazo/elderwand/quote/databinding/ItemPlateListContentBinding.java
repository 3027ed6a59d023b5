/*
 * Binds a ConstraintLayout row that holds seven guidelines and seven TextViews, and lets callers
 * fill the text cells through public final fields. The static bind factory is the only code that
 * calls the private constructor. It looks up every required id under the given root, and then only
 * the root and the seven TextViews are stored. The guidelines are looked up so that bind fails
 * when the layout lacks one, but they are not kept. The first missing id ends the lookup and
 * raises a NullPointerException naming that id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * 板块列表-数据
 */
public final class ItemPlateListContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each TextView field is non-null once bind returns, because bind throws before construction
     * if any id is absent. The fields are final, so a binding keeps the views found at bind time.
     */
    @NonNull
    public final TextView tvStockJlr;

    @NonNull
    public final TextView tvStockLb;

    @NonNull
    public final TextView tvStockLzg;

    @NonNull
    public final TextView tvStockUpDownPercent;

    @NonNull
    public final TextView tvStockZcje;

    @NonNull
    public final TextView tvStockZdb;

    @NonNull
    public final TextView tvStockZs;

    /**
     * Accepts the seven guidelines but stores none of them; only the root and the seven TextViews
     * become fields.
     */
    private ItemPlateListContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideLine1, @NonNull Guideline guideLine2,
            @NonNull Guideline guideLine3, @NonNull Guideline guideLine4,
            @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
            @NonNull Guideline guideLine7, @NonNull TextView tvStockJlr,
            @NonNull TextView tvStockLb, @NonNull TextView tvStockLzg,
            @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvStockZcje,
            @NonNull TextView tvStockZdb, @NonNull TextView tvStockZs) {
        this.rootView = rootView;
        this.tvStockJlr = tvStockJlr;
        this.tvStockLb = tvStockLb;
        this.tvStockLzg = tvStockLzg;
        this.tvStockUpDownPercent = tvStockUpDownPercent;
        this.tvStockZcje = tvStockZcje;
        this.tvStockZdb = tvStockZdb;
        this.tvStockZs = tvStockZs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Calls findViewById on rootView, which searches rootView and its descendants, in a fixed
     * order: guide_line1 to guide_line7, then the TextViews. Example: if guide_line4 and
     * tv_stock_zs are both absent, the search stops at guide_line4, so only that id is named in
     * the exception.
     */
    @NonNull
    public static ItemPlateListContentBinding bind(@NonNull View rootView) {
        // Holds the id being tried, so after a break it still names the first missing view.
        int id;
        // Any break skips the return and falls through to the exception code below; the block
        // finishes only by returning.
        missingId: {
            id = R.id.guide_line1;
            Guideline guideLine1 = rootView.findViewById(id);
            if (guideLine1 == null) {
                break missingId;
            }

            id = R.id.guide_line2;
            Guideline guideLine2 = rootView.findViewById(id);
            if (guideLine2 == null) {
                break missingId;
            }

            id = R.id.guide_line3;
            Guideline guideLine3 = rootView.findViewById(id);
            if (guideLine3 == null) {
                break missingId;
            }

            id = R.id.guide_line4;
            Guideline guideLine4 = rootView.findViewById(id);
            if (guideLine4 == null) {
                break missingId;
            }

            id = R.id.guide_line5;
            Guideline guideLine5 = rootView.findViewById(id);
            if (guideLine5 == null) {
                break missingId;
            }

            id = R.id.guide_line6;
            Guideline guideLine6 = rootView.findViewById(id);
            if (guideLine6 == null) {
                break missingId;
            }

            id = R.id.guide_line7;
            Guideline guideLine7 = rootView.findViewById(id);
            if (guideLine7 == null) {
                break missingId;
            }

            id = R.id.tv_stock_jlr;
            TextView tvStockJlr = rootView.findViewById(id);
            if (tvStockJlr == null) {
                break missingId;
            }

            id = R.id.tv_stock_lb;
            TextView tvStockLb = rootView.findViewById(id);
            if (tvStockLb == null) {
                break missingId;
            }

            id = R.id.tv_stock_lzg;
            TextView tvStockLzg = rootView.findViewById(id);
            if (tvStockLzg == null) {
                break missingId;
            }

            id = R.id.tv_stock_up_down_percent;
            TextView tvStockUpDownPercent = rootView.findViewById(id);
            if (tvStockUpDownPercent == null) {
                break missingId;
            }

            id = R.id.tv_stock_zcje;
            TextView tvStockZcje = rootView.findViewById(id);
            if (tvStockZcje == null) {
                break missingId;
            }

            id = R.id.tv_stock_zdb;
            TextView tvStockZdb = rootView.findViewById(id);
            if (tvStockZdb == null) {
                break missingId;
            }

            id = R.id.tv_stock_zs;
            TextView tvStockZs = rootView.findViewById(id);
            if (tvStockZs == null) {
                break missingId;
            }

            // The cast runs only after all fourteen ids are found, so a root of another type
            // throws ClassCastException instead of the missing-id error.
            return new ItemPlateListContentBinding((ConstraintLayout) rootView, guideLine1,
                    guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, guideLine7,
                    tvStockJlr, tvStockLb, tvStockLzg, tvStockUpDownPercent, tvStockZcje, tvStockZdb,
                    tvStockZs);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message ends in id/tv_stock_lb when that view was the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
