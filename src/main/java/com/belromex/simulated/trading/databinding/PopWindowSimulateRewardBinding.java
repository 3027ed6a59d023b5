/*
 * Binds a popup layout whose ConstraintLayout root holds a single text view, found by the ID
 * tv_content and exposed as the content field.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class PopWindowSimulateRewardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView content;

    private PopWindowSimulateRewardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static PopWindowSimulateRewardBinding bind(@NonNull View rootView) {
        // With only one view to find, a plain null check takes the place of a labelled block; a
        // missing tv_content throws NullPointerException carrying its resource name.
        int id = R.id.tv_content;
        TextView content = rootView.findViewById(id);

        if (content == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PopWindowSimulateRewardBinding((ConstraintLayout) rootView, content);
    }
}
