package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * Binds one row of a list item to its eight TextViews; the eight Guidelines are looked up only so
 * that binding fails if any is missing, and none of them is kept as a field.
 */
public final class ItemXuanguZlzjStockListContentNewV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView stockCje;

    @NonNull
    public final TextView stockCjl;

    @NonNull
    public final TextView stockHsl;

    @NonNull
    public final TextView stockJlr;

    @NonNull
    public final TextView stockJlr5;

    @NonNull
    public final TextView stockTtm;

    @NonNull
    public final TextView stockUpDownPercent;

    @NonNull
    public final TextView stockZsz;

    /**
     * Private, so every instance comes from bind and has passed its checks. The Guideline
     * arguments are accepted and then dropped, so only the root and the eight TextViews survive on
     * the object.
     */
    private ItemXuanguZlzjStockListContentNewV2Binding(@NonNull ConstraintLayout rootView,
                                                       @NonNull Guideline guideLine1, @NonNull Guideline guideLine2,
                                                       @NonNull Guideline guideLine3, @NonNull Guideline guideLine4,
                                                       @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
                                                       @NonNull Guideline guideLine7, @NonNull Guideline guideLine8,
                                                       @NonNull TextView stockCje, @NonNull TextView stockCjl,
                                                       @NonNull TextView stockHsl, @NonNull TextView stockJlr,
                                                       @NonNull TextView stockJlr5, @NonNull TextView stockTtm,
                                                       @NonNull TextView stockUpDownPercent, @NonNull TextView stockZsz) {
        this.rootView = rootView;
        this.stockCje = stockCje;
        this.stockCjl = stockCjl;
        this.stockHsl = stockHsl;
        this.stockJlr = stockJlr;
        this.stockJlr5 = stockJlr5;
        this.stockTtm = stockTtm;
        this.stockUpDownPercent = stockUpDownPercent;
        this.stockZsz = stockZsz;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemXuanguZlzjStockListContentNewV2Binding bind(@NonNull View rootView) {
        // Holds the ID currently being checked, so after a failed lookup it still names the
        // missing view when the error message is built.
        int id;
        // Labelled block that every lookup is nested inside. A failed null check falls out of the
        // block and reaches the throw without running any later lookups.
        missingId:
        {
            id = R.id.guide_line1;
            // The cast assumes the view with this ID is a Guideline. A view of another type under
            // the same ID throws ClassCastException, not the missing-view error below.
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
                                            id = R.id.tv_stock_cje;
                                            TextView stockCje = (TextView) rootView.findViewById(id);
                                            if (stockCje != null) {
                                                id = R.id.tv_stock_cjl;
                                                TextView stockCjl = (TextView) rootView.findViewById(id);
                                                if (stockCjl != null) {
                                                    id = R.id.tv_stock_hsl;
                                                    TextView stockHsl = (TextView) rootView.findViewById(id);
                                                    if (stockHsl != null) {
                                                        id = R.id.tv_stock_jlr;
                                                        TextView stockJlr = (TextView) rootView.findViewById(id);
                                                        if (stockJlr != null) {
                                                            id = R.id.tv_stock_jlr5;
                                                            TextView stockJlr5 = (TextView) rootView.findViewById(id);
                                                            if (stockJlr5 != null) {
                                                                id = R.id.tv_stock_ttm;
                                                                TextView stockTtm = (TextView) rootView.findViewById(id);
                                                                if (stockTtm != null) {
                                                                    id = R.id.tv_stock_up_down_percent;
                                                                    TextView stockUpDownPercent = (TextView) rootView.findViewById(id);
                                                                    if (stockUpDownPercent != null) {
                                                                        id = R.id.tv_stock_zsz;
                                                                        TextView stockZsz = (TextView) rootView.findViewById(id);
                                                                        if (stockZsz != null) {
                                                                            // This cast assumes the root passed in is a
                                                                            // ConstraintLayout; a root of any other type throws
                                                                            // ClassCastException here, after every child lookup
                                                                            // has already succeeded.
                                                                            return new ItemXuanguZlzjStockListContentNewV2Binding((ConstraintLayout) rootView,
                                                                                    guideLine1,
                                                                                    guideLine2,
                                                                                    guideLine3,
                                                                                    guideLine4,
                                                                                    guideLine5,
                                                                                    guideLine6,
                                                                                    guideLine7,
                                                                                    guideLine8,
                                                                                    stockCje,
                                                                                    stockCjl,
                                                                                    stockHsl,
                                                                                    stockJlr,
                                                                                    stockJlr5,
                                                                                    stockTtm,
                                                                                    stockUpDownPercent,
                                                                                    stockZsz);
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
        // its resource name for the message, and it can itself throw if the ID cannot be resolved.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
