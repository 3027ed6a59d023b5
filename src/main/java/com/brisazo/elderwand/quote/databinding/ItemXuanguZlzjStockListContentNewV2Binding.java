/*
 * Turns an inflated list-row view whose root is a ConstraintLayout into an object with typed
 * references to eight TextViews. The static bind method looks up eight Guideline views and then
 * the eight TextViews by resource ID, one after another. It passes all sixteen plus the root to
 * the private constructor, which keeps only the root and the TextViews. If any lookup comes back
 * null, bind stops there and throws a NullPointerException naming that ID, so an instance exists
 * only once every required view was found. The object holds no other state, and nothing in it
 * changes after construction.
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
 * Instances come only from bind, because the constructor is private; every field is final and
 * assigned exactly once.
 */
public final class ItemXuanguZlzjStockListContentNewV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public TextView field is the view bind found under the tv_stock_ ID with the matching
     * suffix, for example tvStockJlr5 under R.id.tv_stock_jlr5; none of them can be null after
     * bind returns.
     */
    @NonNull
    public final TextView tvStockCje;

    @NonNull
    public final TextView tvStockCjl;

    @NonNull
    public final TextView tvStockHsl;

    @NonNull
    public final TextView tvStockJlr;

    @NonNull
    public final TextView tvStockJlr5;

    @NonNull
    public final TextView tvStockTtm;

    @NonNull
    public final TextView tvStockUpDownPercent;

    @NonNull
    public final TextView tvStockZsz;

    /**
     * The eight Guideline arguments are required by the signature and checked by bind, yet none of
     * them is stored, so callers cannot reach a guideline through this object.
     */
    private ItemXuanguZlzjStockListContentNewV2Binding(@NonNull ConstraintLayout rootView,
                                                       @NonNull Guideline guideLine1, @NonNull Guideline guideLine2,
                                                       @NonNull Guideline guideLine3, @NonNull Guideline guideLine4,
                                                       @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
                                                       @NonNull Guideline guideLine7, @NonNull Guideline guideLine8,
                                                       @NonNull TextView tvStockCje, @NonNull TextView tvStockCjl,
                                                       @NonNull TextView tvStockHsl, @NonNull TextView tvStockJlr,
                                                       @NonNull TextView tvStockJlr5, @NonNull TextView tvStockTtm,
                                                       @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvStockZsz) {
        this.rootView = rootView;
        this.tvStockCje = tvStockCje;
        this.tvStockCjl = tvStockCjl;
        this.tvStockHsl = tvStockHsl;
        this.tvStockJlr = tvStockJlr;
        this.tvStockJlr5 = tvStockJlr5;
        this.tvStockTtm = tvStockTtm;
        this.tvStockUpDownPercent = tvStockUpDownPercent;
        this.tvStockZsz = tvStockZsz;
    }

    /**
     * Returns the same view object that was passed to bind, already cast to ConstraintLayout;
     * nothing is inflated or looked up here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects a view already inflated from the matching layout, and inflates nothing itself. It
     * runs sixteen findViewById calls on rootView, each nested inside the previous null check, and
     * builds the binding only in the innermost branch.
     */
    @NonNull
    public static ItemXuanguZlzjStockListContentNewV2Binding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when a check fails it still holds the ID that was
        // just tried and not found, which the exception message below reports.
        int id;
        // No break targets this label; control leaves the block either through the return in the
        // innermost branch or by falling out after a failed null check, which lands on the throw.
        missingId:
        {
            // The order of lookups decides which ID is reported: if both guide_line3 and
            // tv_stock_ttm were absent, the guide_line3 check fails first, the later lookups never
            // run, and the message names guide_line3.
            id = R.id.guide_line1;
            // The cast happens before the null check, so a view that carries this ID but is not a
            // Guideline ends bind with a ClassCastException instead of the missing-view error.
            Guideline guideLine1 = (Guideline) rootView.findViewById(id);
            if (guideLine1 != null) {
                id = R.id.guide_line2;
                Guideline guideLine2 = (Guideline) rootView.findViewById(id);
                if (guideLine2 != null) {
                    id = R.id.guide_line3;
                    Guideline guideLine3 = (Guideline) rootView.findViewById(id);
                    if (guideLine3 != null) {
                        id = R.id.guide_line4;
                        Guideline guideLine4 = (Guideline) rootView.findViewById(id);
                        if (guideLine4 != null) {
                            id = R.id.guide_line5;
                            Guideline guideLine5 = (Guideline) rootView.findViewById(id);
                            if (guideLine5 != null) {
                                id = R.id.guide_line6;
                                Guideline guideLine6 = (Guideline) rootView.findViewById(id);
                                if (guideLine6 != null) {
                                    id = R.id.guide_line7;
                                    Guideline guideLine7 = (Guideline) rootView.findViewById(id);
                                    if (guideLine7 != null) {
                                        id = R.id.guide_line8;
                                        Guideline guideLine8 = (Guideline) rootView.findViewById(id);
                                        if (guideLine8 != null) {
                                            // Once all eight guidelines are found, the TextViews
                                            // are looked up in the same order in which the
                                            // constructor takes them.
                                            id = R.id.tv_stock_cje;
                                            TextView tvStockCje = (TextView) rootView.findViewById(id);
                                            if (tvStockCje != null) {
                                                id = R.id.tv_stock_cjl;
                                                TextView tvStockCjl = (TextView) rootView.findViewById(id);
                                                if (tvStockCjl != null) {
                                                    id = R.id.tv_stock_hsl;
                                                    TextView tvStockHsl = (TextView) rootView.findViewById(id);
                                                    if (tvStockHsl != null) {
                                                        id = R.id.tv_stock_jlr;
                                                        TextView tvStockJlr = (TextView) rootView.findViewById(id);
                                                        if (tvStockJlr != null) {
                                                            id = R.id.tv_stock_jlr5;
                                                            TextView tvStockJlr5 = (TextView) rootView.findViewById(id);
                                                            if (tvStockJlr5 != null) {
                                                                id = R.id.tv_stock_ttm;
                                                                TextView tvStockTtm = (TextView) rootView.findViewById(id);
                                                                if (tvStockTtm != null) {
                                                                    id = R.id.tv_stock_up_down_percent;
                                                                    TextView tvStockUpDownPercent = (TextView) rootView.findViewById(id);
                                                                    if (tvStockUpDownPercent != null) {
                                                                        id = R.id.tv_stock_zsz;
                                                                        TextView tvStockZsz = (TextView) rootView.findViewById(id);
                                                                        if (tvStockZsz != null) {
                                                                            // The root is cast only here, after every child
                                                                            // lookup has succeeded, so a root that is not a
                                                                            // ConstraintLayout fails with ClassCastException at
                                                                            // this point.
                                                                            return new ItemXuanguZlzjStockListContentNewV2Binding((ConstraintLayout) rootView,
                                                                                    guideLine1,
                                                                                    guideLine2,
                                                                                    guideLine3,
                                                                                    guideLine4,
                                                                                    guideLine5,
                                                                                    guideLine6,
                                                                                    guideLine7,
                                                                                    guideLine8,
                                                                                    tvStockCje,
                                                                                    tvStockCjl,
                                                                                    tvStockHsl,
                                                                                    tvStockJlr,
                                                                                    tvStockJlr5,
                                                                                    tvStockTtm,
                                                                                    tvStockUpDownPercent,
                                                                                    tvStockZsz);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its package:type/entry name for the message, and throws Resources.NotFoundException
        // instead if the ID is unknown to rootView's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
