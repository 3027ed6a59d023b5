/*
 * Binds a number-setting widget made of a title, an editable input and add and minus image buttons
 * under a ConstraintLayout root. inflate builds the view tree from
 * widget_simulated_index_number_setting and then calls bind. bind locates five IDs in order and
 * passes them to the private constructor; the first ID not found ends in a NullPointerException
 * that names it.
 */
package com.belromex.simulated.trading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

/**
 * A view binding class for the views inside {@code widget_simulated_index_number_setting.xml}.
 */
public final class WidgetSimulatedIndexNumberSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText input;

    @NonNull
    public final ImageView addButton;

    @NonNull
    public final ImageView minusButton;

    @NonNull
    public final TextView title;

    private WidgetSimulatedIndexNumberSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText input,
            @NonNull Guideline guideLine, @NonNull ImageView addButton,
            @NonNull ImageView minusButton,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.input = input;
        this.addButton = addButton;
        this.minusButton = minusButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static WidgetSimulatedIndexNumberSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent without adding the view, so attaching happens only in the next step and only when
        // asked.
        View root = inflater.inflate(R.layout.widget_simulated_index_number_setting, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or this call throws
            // NullPointerException; the root is added before bind runs, so a missing child view
            // throws after the root is already in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetSimulatedIndexNumberSettingBinding bind(
            @NonNull View rootView) {
        int id;
        // Each null lookup breaks here with id unchanged, e.g. a layout lacking iv_minus passes
        // et_input, guide_line_1 and iv_add, then exits with id equal to R.id.iv_minus.
        missingId:
        {
            id = R.id.et_input;
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.guide_line_1;
            Guideline guideLine = rootView.findViewById(id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.iv_minus;
            ImageView minusButton = rootView.findViewById(id);
            if (minusButton == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new WidgetSimulatedIndexNumberSettingBinding((ConstraintLayout) rootView, input,
                    guideLine, addButton, minusButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
