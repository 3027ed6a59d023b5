/*
 * Converts an inflated list-item view with a ConstraintLayout root into typed fields for a
 * SimpleAvgView, a LinearLayout, a plain View and ten TextViews. The static bind method performs
 * sixteen findViewById lookups on rootView in a fixed order, each only after the previous one
 * succeeded. It calls the private constructor once all of them are non-null. The first absent view
 * ends bind with a NullPointerException naming its ID. Fields are final and set once, so the
 * binding never changes after bind returns.
 */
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
 * Binding for a list item. The card, the tvIndex image and the title TextView are required when
 * binding, but none of them is kept as a field.
 */
public final class ItemZlzjRmbkBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout only after all sixteen lookups have
     * succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under R.id.avg_jlr, so its ID does not follow the field name.
     */
    @NonNull
    public final SimpleAvgView avgView;

    /**
     * llStockContainer and the TextView fields below it, tvBkName through tvZljlrValue, each come
     * from the ll_ or tv_ ID with the same words in snake case.
     */
    @NonNull
    public final LinearLayout llStockContainer;

    @NonNull
    public final TextView tvBkName;

    @NonNull
    public final TextView tvBkUpDownPercent;

    /**
     * A TextView found under R.id.tv_index; the ImageView under R.id.iv_index is a separate view
     * that bind requires but this binding does not keep.
     */
    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final TextView tvStockName;

    @NonNull
    public final TextView tvStockTag1;

    @NonNull
    public final TextView tvStockTag2;

    @NonNull
    public final TextView tvStockUpDown;

    @NonNull
    public final TextView tvZjsDesc;

    @NonNull
    public final TextView tvZljlrDesc;

    @NonNull
    public final TextView tvZljlrValue;

    /**
     * Found under R.id.v_center_line and typed as a plain View, so bind accepts a view of any
     * class with that ID; it is also the last lookup.
     */
    @NonNull
    public final View centerLine;

    /**
     * cardLeft, ivIndex and tvZljlrTitle are accepted but never stored, so callers cannot reach
     * those views through this binding.
     */
    private ItemZlzjRmbkBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleAvgView avgView,
                                @NonNull CardView cardLeft,
                                @NonNull ImageView ivIndex, @NonNull LinearLayout llStockContainer,
                                @NonNull TextView tvBkName,
                                @NonNull TextView tvBkUpDownPercent, @NonNull TextView tvIndex,
                                @NonNull TextView tvStockName, @NonNull TextView tvStockTag1, @NonNull TextView tvStockTag2,
                                @NonNull TextView tvStockUpDown, @NonNull TextView tvZjsDesc,
                                @NonNull TextView tvZljlrDesc, @NonNull TextView tvZljlrTitle,
                                @NonNull TextView tvZljlrValue, @NonNull View centerLine) {
        this.rootView = rootView;
        this.avgView = avgView;
        this.llStockContainer = llStockContainer;
        this.tvBkName = tvBkName;
        this.tvBkUpDownPercent = tvBkUpDownPercent;
        this.tvIndex = tvIndex;
        this.tvStockName = tvStockName;
        this.tvStockTag1 = tvStockTag1;
        this.tvStockTag2 = tvStockTag2;
        this.tvStockUpDown = tvStockUpDown;
        this.tvZjsDesc = tvZjsDesc;
        this.tvZljlrDesc = tvZljlrDesc;
        this.tvZljlrValue = tvZljlrValue;
        this.centerLine = centerLine;
    }

    /**
     * Returns the view that bind received; no lookup or inflation happens here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects an already-inflated view from the matching layout and inflates nothing. The sixteen
     * lookups are nested null checks, and the binding is created only in the innermost branch,
     * once every one of them has succeeded.
     */
    @NonNull
    public static ItemZlzjRmbkBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, on failure, it holds the ID that was not found,
        // which the exception text then reports.
        int id;
        // No break names this label; leaving the block other than by the innermost return means
        // some check failed, and execution falls through to the throw.
        missingId:
        {
            // The lookup order fixes which ID is reported. With both card_left and tv_stock_name
            // absent, the card_left check fails second of sixteen, no later lookup runs, and the
            // message names card_left.
            id = R.id.avg_jlr;
            // Cast before the null check: a view with this ID that is not a SimpleAvgView makes
            // bind throw ClassCastException instead of the missing-view error.
            SimpleAvgView avgView = (SimpleAvgView) rootView.findViewById(id);
            if (avgView != null) {
                id = R.id.card_left;
                // As with every later cast, a view under card_left that is not a CardView fails
                // with ClassCastException rather than giving a null result.
                CardView cardLeft = (CardView) rootView.findViewById(id);
                if (cardLeft != null) {
                    id = R.id.iv_index;
                    ImageView ivIndex = (ImageView) rootView.findViewById(id);
                    if (ivIndex != null) {
                        id = R.id.ll_stock_container;
                        LinearLayout llStockContainer = (LinearLayout) rootView.findViewById(id);
                        if (llStockContainer != null) {
                            id = R.id.tv_bk_name;
                            TextView tvBkName = (TextView) rootView.findViewById(id);
                            if (tvBkName != null) {
                                id = R.id.tv_bk_up_down_percent;
                                TextView tvBkUpDownPercent = (TextView) rootView.findViewById(id);
                                if (tvBkUpDownPercent != null) {
                                    id = R.id.tv_index;
                                    TextView tvIndex = (TextView) rootView.findViewById(id);
                                    if (tvIndex != null) {
                                        id = R.id.tv_stock_name;
                                        TextView tvStockName = (TextView) rootView.findViewById(id);
                                        if (tvStockName != null) {
                                            id = R.id.tv_stock_tag1;
                                            TextView tvStockTag1 = (TextView) rootView.findViewById(id);
                                            if (tvStockTag1 != null) {
                                                id = R.id.tv_stock_tag2;
                                                TextView tvStockTag2 = (TextView) rootView.findViewById(id);
                                                if (tvStockTag2 != null) {
                                                    id = R.id.tv_stock_up_down;
                                                    TextView tvStockUpDown = (TextView) rootView.findViewById(id);
                                                    if (tvStockUpDown != null) {
                                                        id = R.id.tv_zjs_desc;
                                                        TextView tvZjsDesc = (TextView) rootView.findViewById(id);
                                                        if (tvZjsDesc != null) {
                                                            id = R.id.tv_zljlr_desc;
                                                            TextView tvZljlrDesc = (TextView) rootView.findViewById(id);
                                                            if (tvZljlrDesc != null) {
                                                                id = R.id.tv_zljlr_title;
                                                                TextView tvZljlrTitle = (TextView) rootView.findViewById(id);
                                                                if (tvZljlrTitle != null) {
                                                                    id = R.id.tv_zljlr_value;
                                                                    TextView tvZljlrValue = (TextView) rootView.findViewById(id);
                                                                    if (tvZljlrValue != null) {
                                                                        id = R.id.v_center_line;
                                                                        View centerLine = rootView.findViewById(id);
                                                                        if (centerLine != null) {
                                                                            // Every child is present at this point; because the
                                                                            // root is cast to ConstraintLayout last, a root of
                                                                            // another type throws ClassCastException only after
                                                                            // all lookups have run.
                                                                            return new ItemZlzjRmbkBinding((ConstraintLayout) rootView, avgView,
                                                                                    cardLeft, ivIndex, llStockContainer,
                                                                                    tvBkName,
                                                                                    tvBkUpDownPercent, tvIndex, tvStockName,
                                                                                    tvStockTag1, tvStockTag2, tvStockUpDown,
                                                                                    tvZjsDesc, tvZljlrDesc, tvZljlrTitle,
                                                                                    tvZljlrValue, centerLine);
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
        // Reached only after a null lookup. getResourceName maps the int ID to its
        // package:type/entry name for the message, and throws Resources.NotFoundException if the
        // ID is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
