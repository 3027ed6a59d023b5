/*
 * Wraps an inflated list-row view rooted in a ConstraintLayout and exposes eleven of its TextViews
 * as public fields. The static bind method searches rootView for nine Guideline views and then the
 * eleven TextViews by resource ID, strictly in sequence. Only when all twenty are present does it
 * call the private constructor, which stores the root and the TextViews and drops the guidelines.
 * A missing view ends bind with a NullPointerException whose message names the first absent ID.
 * After construction the object is immutable, and getRoot returns the root it was built from.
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
 * Instances come only from bind, because the constructor is private, and all twelve fields are
 * final.
 */
public final class ItemXuanguZlzzStockListContentBinding implements ViewBinding {
    /**
     * Holds the rootView given to bind; it is neither found again nor inflated anywhere in this
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.tv_hymc, not under an ID spelled like the field name, so searching the
     * layout for the field name will not turn up its view.
     */
    @NonNull
    public final TextView industryName;

    /**
     * Each of the other ten TextView fields comes from the tv_ ID of the same name in snake case,
     * for example tvStockTotalUpDown from R.id.tv_stock_total_up_down; bind guarantees that all of
     * them are non-null.
     */
    @NonNull
    public final TextView tvJlrzzl;

    @NonNull
    public final TextView tvLatestPrice;

    @NonNull
    public final TextView tvSelectedPrice;

    @NonNull
    public final TextView tvStockTotalUpDown;

    @NonNull
    public final TextView tvStockUpDown;

    @NonNull
    public final TextView tvSyl;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvYszzl;

    @NonNull
    public final TextView tvZljzb;

    @NonNull
    public final TextView tvZsz;

    /**
     * Receives nine Guideline arguments that bind has already checked, but stores none of them;
     * only the root and the eleven TextViews survive into fields.
     */
    private ItemXuanguZlzzStockListContentBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull Guideline guide1, @NonNull Guideline guide2,
                                                  @NonNull Guideline guide3, @NonNull Guideline guide4,
                                                  @NonNull Guideline guide5, @NonNull Guideline guide6,
                                                  @NonNull Guideline guide7, @NonNull Guideline guide8,
                                                  @NonNull Guideline guide9, @NonNull TextView industryName, @NonNull TextView tvJlrzzl,
                                                  @NonNull TextView tvLatestPrice, @NonNull TextView tvSelectedPrice,
                                                  @NonNull TextView tvStockTotalUpDown, @NonNull TextView tvStockUpDown, @NonNull TextView tvSyl,
                                                  @NonNull TextView tvTime, @NonNull TextView tvYszzl, @NonNull TextView tvZljzb,
                                                  @NonNull TextView tvZsz) {
        this.rootView = rootView;
        this.industryName = industryName;
        this.tvJlrzzl = tvJlrzzl;
        this.tvLatestPrice = tvLatestPrice;
        this.tvSelectedPrice = tvSelectedPrice;
        this.tvStockTotalUpDown = tvStockTotalUpDown;
        this.tvStockUpDown = tvStockUpDown;
        this.tvSyl = tvSyl;
        this.tvTime = tvTime;
        this.tvYszzl = tvYszzl;
        this.tvZljzb = tvZljzb;
        this.tvZsz = tvZsz;
    }

    /**
     * Hands back the view passed to bind, which was already cast to ConstraintLayout there.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Takes a view already inflated from the matching layout and does not inflate anything itself.
     * Its twenty findViewById calls are nested so that each runs only after the previous one
     * returned non-null, and the binding is built in the innermost branch.
     */
    @NonNull
    public static ItemXuanguZlzzStockListContentBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup, so at the throw it still names the lookup that
        // failed.
        int id;
        // No break refers to this label; the block is left either by the innermost return or by
        // dropping out of the nesting after a failed check, which lands on the throw.
        missingId:
        {
            // Guidelines come first, guide_line1 to guide_line9. If guide_line9 and tv_time were
            // both missing, the guide_line9 check fails first and the message names guide_line9,
            // since no TextView lookup runs.
            id = R.id.guide_line1;
            // The cast runs before the null check, so a non-Guideline view with this ID ends bind
            // with a ClassCastException rather than the missing-view message.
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
                                            id = R.id.guide_line9;
                                            Guideline guideLine9 = (Guideline) rootView.findViewById(id);
                                            if (guideLine9 != null) {
                                                // The industryName field is filled from this tv_hymc
                                                // lookup, which is the first of the eleven TextView
                                                // lookups.
                                                id = R.id.tv_hymc;
                                                TextView industryName = (TextView) rootView.findViewById(id);
                                                if (industryName != null) {
                                                    id = R.id.tv_jlrzzl;
                                                    TextView tvJlrzzl = (TextView) rootView.findViewById(id);
                                                    if (tvJlrzzl != null) {
                                                            // The remaining TextView lookups follow the order of
                                                            // the constructor parameters, from tv_latest_price
                                                            // to tv_zsz.
                                                            id = R.id.tv_latest_price;
                                                            TextView tvLatestPrice = (TextView) rootView.findViewById(id);
                                                            if (tvLatestPrice != null) {
                                                                id = R.id.tv_selected_price;
                                                                TextView tvSelectedPrice = (TextView) rootView.findViewById(id);
                                                                if (tvSelectedPrice != null) {
                                                                    id = R.id.tv_stock_total_up_down;
                                                                    TextView tvStockTotalUpDown = (TextView) rootView.findViewById(id);
                                                                    if (tvStockTotalUpDown != null) {
                                                                        id = R.id.tv_stock_up_down;
                                                                        TextView tvStockUpDown = (TextView) rootView.findViewById(id);
                                                                        if (tvStockUpDown != null) {
                                                                            id = R.id.tv_syl;
                                                                            TextView tvSyl = (TextView) rootView.findViewById(id);
                                                                            if (tvSyl != null) {
                                                                                id = R.id.tv_time;
                                                                                TextView tvTime = (TextView) rootView.findViewById(id);
                                                                                if (tvTime != null) {
                                                                                    id = R.id.tv_yszzl;
                                                                                    TextView tvYszzl = (TextView) rootView.findViewById(id);
                                                                                    if (tvYszzl != null) {
                                                                                            id = R.id.tv_zljzb;
                                                                                            TextView tvZljzb = (TextView) rootView.findViewById(id);
                                                                                            if (tvZljzb != null) {
                                                                                                id = R.id.tv_zsz;
                                                                                                TextView tvZsz = (TextView) rootView.findViewById(id);
                                                                                                if (tvZsz != null) {
                                                                                                    // The root is cast to ConstraintLayout only once all
                                                                                                    // twenty children have been found; any other root
                                                                                                    // type throws ClassCastException here.
                                                                                                    return new ItemXuanguZlzzStockListContentBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
                                                                                                            guideLine3, guideLine4, guideLine5, guideLine6, guideLine7, guideLine8, guideLine9,
                                                                                                            industryName, tvJlrzzl, tvLatestPrice,
                                                                                                            tvSelectedPrice, tvStockTotalUpDown, tvStockUpDown, tvSyl, tvTime,
                                                                                                            tvYszzl, tvZljzb, tvZsz);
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
                    }
                }
            }
        }
        // Reached only when a lookup came back null. getResourceName gives the package:type/entry
        // name of the missing ID, or throws Resources.NotFoundException if rootView's resources
        // have no such ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
