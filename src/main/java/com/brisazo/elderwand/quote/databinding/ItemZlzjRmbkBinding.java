package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.SimpleAvgView;

/**
 * Binding for a list item. The card, the index image and the title TextView are required when
 * binding, but none of them is kept as a field.
 */
public final class ItemZlzjRmbkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SimpleAvgView avgView;

    @NonNull
    public final LinearLayout stockContainer;

    @NonNull
    public final TextView bkName;

    @NonNull
    public final TextView bkUpDownPercent;

    @NonNull
    public final TextView index;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView stockTag1;

    @NonNull
    public final TextView stockTag2;

    @NonNull
    public final TextView stockUpDown;

    @NonNull
    public final TextView zjsDesc;

    @NonNull
    public final TextView zljlrDesc;

    @NonNull
    public final TextView zljlrValue;

    @NonNull
    public final View centerLine;

    /**
     * cardLeft, indexImage and zljlrTitle are accepted but never stored, so callers cannot reach
     * those views through this binding.
     */
    private ItemZlzjRmbkBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleAvgView avgView,
                                @NonNull CardView cardLeft,
                                @NonNull ImageView indexImage, @NonNull LinearLayout stockContainer,
                                @NonNull TextView bkName,
                                @NonNull TextView bkUpDownPercent, @NonNull TextView index,
                                @NonNull TextView stockName, @NonNull TextView stockTag1, @NonNull TextView stockTag2,
                                @NonNull TextView stockUpDown, @NonNull TextView zjsDesc,
                                @NonNull TextView zljlrDesc, @NonNull TextView zljlrTitle,
                                @NonNull TextView zljlrValue, @NonNull View centerLine) {
        this.rootView = rootView;
        this.avgView = avgView;
        this.stockContainer = stockContainer;
        this.bkName = bkName;
        this.bkUpDownPercent = bkUpDownPercent;
        this.index = index;
        this.stockName = stockName;
        this.stockTag1 = stockTag1;
        this.stockTag2 = stockTag2;
        this.stockUpDown = stockUpDown;
        this.zjsDesc = zjsDesc;
        this.zljlrDesc = zljlrDesc;
        this.zljlrValue = zljlrValue;
        this.centerLine = centerLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemZlzjRmbkBinding bind(@NonNull View rootView) {
        // Keeps the most recently tried ID so that the throw below can name it.
        int id;
        // A failed null check leaves this block and goes directly to the throw.
        missingId:
        {
            id = R.id.avg_jlr;
            // The cast needs the view with ID avg_jlr to be a SimpleAvgView; a view of a different
            // type causes ClassCastException, not the missing-view error.
            SimpleAvgView avgView = (SimpleAvgView) rootView.findViewById(id);
            if (avgView != null) {
                id = R.id.card_left;
                CardView cardLeft = (CardView) rootView.findViewById(id);
                if (cardLeft != null) {
                    id = R.id.iv_index;
                    ImageView indexImage = (ImageView) rootView.findViewById(id);
                    if (indexImage != null) {
                        id = R.id.ll_stock_container;
                        LinearLayout stockContainer = (LinearLayout) rootView.findViewById(id);
                        if (stockContainer != null) {
                            id = R.id.tv_bk_name;
                            TextView bkName = (TextView) rootView.findViewById(id);
                            if (bkName != null) {
                                id = R.id.tv_bk_up_down_percent;
                                TextView bkUpDownPercent = (TextView) rootView.findViewById(id);
                                if (bkUpDownPercent != null) {
                                    id = R.id.tv_index;
                                    TextView index = (TextView) rootView.findViewById(id);
                                    if (index != null) {
                                        id = R.id.tv_stock_name;
                                        TextView stockName = (TextView) rootView.findViewById(id);
                                        if (stockName != null) {
                                            id = R.id.tv_stock_tag1;
                                            TextView stockTag1 = (TextView) rootView.findViewById(id);
                                            if (stockTag1 != null) {
                                                id = R.id.tv_stock_tag2;
                                                TextView stockTag2 = (TextView) rootView.findViewById(id);
                                                if (stockTag2 != null) {
                                                    id = R.id.tv_stock_up_down;
                                                    TextView stockUpDown = (TextView) rootView.findViewById(id);
                                                    if (stockUpDown != null) {
                                                        id = R.id.tv_zjs_desc;
                                                        TextView zjsDesc = (TextView) rootView.findViewById(id);
                                                        if (zjsDesc != null) {
                                                            id = R.id.tv_zljlr_desc;
                                                            TextView zljlrDesc = (TextView) rootView.findViewById(id);
                                                            if (zljlrDesc != null) {
                                                                id = R.id.tv_zljlr_title;
                                                                TextView zljlrTitle = (TextView) rootView.findViewById(id);
                                                                if (zljlrTitle != null) {
                                                                    id = R.id.tv_zljlr_value;
                                                                    TextView zljlrValue = (TextView) rootView.findViewById(id);
                                                                    if (zljlrValue != null) {
                                                                        id = R.id.v_center_line;
                                                                        // No cast is made here, so any View type is accepted
                                                                        // under this ID.
                                                                        View centerLine = rootView.findViewById(id);
                                                                        if (centerLine != null) {
                                                                            // The cast requires the root to be a
                                                                            // ConstraintLayout. The order of the arguments must
                                                                            // match the constructor parameters.
                                                                            return new ItemZlzjRmbkBinding((ConstraintLayout) rootView, avgView,
                                                                                    cardLeft, indexImage, stockContainer,
                                                                                    bkName,
                                                                                    bkUpDownPercent, index, stockName,
                                                                                    stockTag1, stockTag2, stockUpDown,
                                                                                    zjsDesc, zljlrDesc, zljlrTitle,
                                                                                    zljlrValue, centerLine);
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
        // Runs only when a lookup has failed; the message gives the resource name of the missing
        // ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
