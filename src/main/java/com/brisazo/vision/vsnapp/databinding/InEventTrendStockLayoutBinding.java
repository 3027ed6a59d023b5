/*
 * Binds a stock panel with three item containers, six text views and two separator lines, all
 * looked up by id under one root. bind checks the eleven views in the order the fields are
 * declared and stops at the first one that is absent, throwing a NullPointerException with that
 * view's resource name; otherwise it builds a binding whose fields never change.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class InEventTrendStockLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Three item containers; each is required, so a layout lacking any of them cannot be bound.
     */
    @NonNull
    public final ConstraintLayout stockItem1;
    @NonNull
    public final ConstraintLayout stockItem2;
    @NonNull
    public final ConstraintLayout stockItem3;
    /**
     * Six text views; bind needs all of them present, and their ids are numeric literals rather
     * than R constants.
     */
    @NonNull
    public final TextView stockText1;
    @NonNull
    public final TextView stockText2;
    @NonNull
    public final TextView stockText3;
    @NonNull
    public final TextView stockText4;
    @NonNull
    public final TextView stockText5;
    @NonNull
    public final TextView stockText6;
    /**
     * Two separator views, the only ones in this binding found through named R.id constants.
     */
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;

    private InEventTrendStockLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout stockItem1,
            @NonNull ConstraintLayout stockItem2, @NonNull ConstraintLayout stockItem3,
            @NonNull TextView stockText1, @NonNull TextView stockText2, @NonNull TextView stockText3,
            @NonNull TextView stockText4, @NonNull TextView stockText5, @NonNull TextView stockText6,
            @NonNull View line1, @NonNull View line2) {
        this.root = root;
        this.stockItem1 = stockItem1;
        this.stockItem2 = stockItem2;
        this.stockItem3 = stockItem3;
        this.stockText1 = stockText1;
        this.stockText2 = stockText2;
        this.stockText3 = stockText3;
        this.stockText4 = stockText4;
        this.stockText5 = stockText5;
        this.stockText6 = stockText6;
        this.line1 = line1;
        this.line2 = line2;
    }

    @NonNull
    public static InEventTrendStockLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The three container ids are consecutive literals; each is tested before the next
            // lookup starts.
            id = 2131364001;
            ConstraintLayout stockItem1 = rootView.findViewById(id);
            if (stockItem1 == null) {
                break missingId;
            }

            id = 2131364002;
            ConstraintLayout stockItem2 = rootView.findViewById(id);
            if (stockItem2 == null) {
                break missingId;
            }

            id = 2131364003;
            ConstraintLayout stockItem3 = rootView.findViewById(id);
            if (stockItem3 == null) {
                break missingId;
            }

            // The text ids come in two consecutive runs, one for the first three texts and one for
            // the last three.
            id = 2131366639;
            TextView stockText1 = rootView.findViewById(id);
            if (stockText1 == null) {
                break missingId;
            }

            id = 2131366640;
            TextView stockText2 = rootView.findViewById(id);
            if (stockText2 == null) {
                break missingId;
            }

            id = 2131366641;
            TextView stockText3 = rootView.findViewById(id);
            if (stockText3 == null) {
                break missingId;
            }

            id = 2131366648;
            TextView stockText4 = rootView.findViewById(id);
            if (stockText4 == null) {
                break missingId;
            }

            id = 2131366649;
            TextView stockText5 = rootView.findViewById(id);
            if (stockText5 == null) {
                break missingId;
            }

            id = 2131366650;
            TextView stockText6 = rootView.findViewById(id);
            if (stockText6 == null) {
                break missingId;
            }

            // Separator lookups come last, so a layout missing both separators reports line1's id.
            id = R.id.v_line_1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.v_line_2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a root of another type passes every lookup and
            // then fails on this cast.
            return new InEventTrendStockLayoutBinding((ConstraintLayout) rootView, stockItem1, stockItem2,
                    stockItem3, stockText1, stockText2, stockText3, stockText4, stockText5, stockText6, line1,
                    line2);
        }
        // Example: if the fourth text id is absent, id holds that value when the break fires, and
        // its resource name becomes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
