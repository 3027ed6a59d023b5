package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * Binds one list row. All nine Guidelines must be present for binding to succeed, but only the
 * root and the eleven TextViews are kept.
 */
public final class ItemXuanguZlzzStockListContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView industryName;

    @NonNull
    public final TextView netProfitGrowth;

    @NonNull
    public final TextView latestPrice;

    @NonNull
    public final TextView selectedPrice;

    @NonNull
    public final TextView stockTotalUpDown;

    @NonNull
    public final TextView stockUpDown;

    @NonNull
    public final TextView peRatio;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView revenueGrowth;

    @NonNull
    public final TextView mainFlowRatio;

    @NonNull
    public final TextView marketCap;

    /**
     * The nine Guideline arguments are checked in bind and then dropped. The order of the TextView
     * parameters must match the order of the arguments in bind, because every one is a TextView
     * and a swap would still compile.
     */
    private ItemXuanguZlzzStockListContentBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull Guideline guide1, @NonNull Guideline guide2,
                                                  @NonNull Guideline guide3, @NonNull Guideline guide4,
                                                  @NonNull Guideline guide5, @NonNull Guideline guide6,
                                                  @NonNull Guideline guide7, @NonNull Guideline guide8,
                                                  @NonNull Guideline guide9, @NonNull TextView industryName, @NonNull TextView netProfitGrowth,
                                                  @NonNull TextView latestPrice, @NonNull TextView selectedPrice,
                                                  @NonNull TextView stockTotalUpDown, @NonNull TextView stockUpDown, @NonNull TextView peRatio,
                                                  @NonNull TextView time, @NonNull TextView revenueGrowth, @NonNull TextView mainFlowRatio,
                                                  @NonNull TextView marketCap) {
        this.rootView = rootView;
        this.industryName = industryName;
        this.netProfitGrowth = netProfitGrowth;
        this.latestPrice = latestPrice;
        this.selectedPrice = selectedPrice;
        this.stockTotalUpDown = stockTotalUpDown;
        this.stockUpDown = stockUpDown;
        this.peRatio = peRatio;
        this.time = time;
        this.revenueGrowth = revenueGrowth;
        this.mainFlowRatio = mainFlowRatio;
        this.marketCap = marketCap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemXuanguZlzzStockListContentBinding bind(@NonNull View rootView) {
        // Records the last ID that was tried, so the message after the block can name the view
        // that was missing.
        int id;
        // Labelled block: falling out of it on any null result skips the rest of the nesting and
        // goes straight to the throw.
        missingId:
        {
            id = R.id.guide_line1;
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
                                                id = R.id.tv_hymc;
                                                // The field names here differ from the layout IDs.
                                                // For example, tv_hymc is bound to industryName, so
                                                // searching by field name will not find the XML ID.
                                                TextView industryName = (TextView) rootView.findViewById(id);
                                                if (industryName != null) {
                                                    id = R.id.tv_jlrzzl;
                                                    TextView netProfitGrowth = (TextView) rootView.findViewById(id);
                                                    if (netProfitGrowth != null) {
                                                            id = R.id.tv_latest_price;
                                                            TextView latestPrice = (TextView) rootView.findViewById(id);
                                                            if (latestPrice != null) {
                                                                id = R.id.tv_selected_price;
                                                                TextView selectedPrice = (TextView) rootView.findViewById(id);
                                                                if (selectedPrice != null) {
                                                                    id = R.id.tv_stock_total_up_down;
                                                                    TextView stockTotalUpDown = (TextView) rootView.findViewById(id);
                                                                    if (stockTotalUpDown != null) {
                                                                        id = R.id.tv_stock_up_down;
                                                                        TextView stockUpDown = (TextView) rootView.findViewById(id);
                                                                        if (stockUpDown != null) {
                                                                            id = R.id.tv_syl;
                                                                            TextView peRatio = (TextView) rootView.findViewById(id);
                                                                            if (peRatio != null) {
                                                                                id = R.id.tv_time;
                                                                                TextView time = (TextView) rootView.findViewById(id);
                                                                                if (time != null) {
                                                                                    id = R.id.tv_yszzl;
                                                                                    TextView revenueGrowth = (TextView) rootView.findViewById(id);
                                                                                    if (revenueGrowth != null) {
                                                                                            id = R.id.tv_zljzb;
                                                                                            TextView mainFlowRatio = (TextView) rootView.findViewById(id);
                                                                                            if (mainFlowRatio != null) {
                                                                                                id = R.id.tv_zsz;
                                                                                                TextView marketCap = (TextView) rootView.findViewById(id);
                                                                                                if (marketCap != null) {
                                                                                                    // The arguments are all TextViews, so only their
                                                                                                    // positions decide which field each one ends up in.
                                                                                                    // The cast requires the root to be a
                                                                                                    // ConstraintLayout.
                                                                                                    return new ItemXuanguZlzzStockListContentBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
                                                                                                            guideLine3, guideLine4, guideLine5, guideLine6, guideLine7, guideLine8, guideLine9,
                                                                                                            industryName, netProfitGrowth, latestPrice,
                                                                                                            selectedPrice, stockTotalUpDown, stockUpDown, peRatio, time,
                                                                                                            revenueGrowth, mainFlowRatio, marketCap);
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
        // Only a null lookup leads here. The resource name of the last ID tried is put into the
        // NullPointerException message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
