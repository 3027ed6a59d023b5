/*
 * Binds a header row that has a ConstraintLayout root and one required TextView child, exposed as
 * time. bind either returns a binding that holds both views or throws if the child is missing.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemTodayStockOverviewHeaderBinding implements ViewBinding {

    @NonNull
    public final TextView time;

    @NonNull
    private final ConstraintLayout rootLayout;

    private ItemTodayStockOverviewHeaderBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootLayout = constraintLayout;
        this.time = textView;
    }

    @NonNull
    public static ItemTodayStockOverviewHeaderBinding bind(@NonNull View view) {
        // R here is the com.belromex.simulated.trading R class, not the app's own R.
        TextView textView = (TextView) view.findViewById(R.id.tv_time);
        if (textView != null) {
            // The root is cast only after the child is found, so a root of the wrong type surfaces
            // here as ClassCastException.
            return new ItemTodayStockOverviewHeaderBinding((ConstraintLayout) view, textView);
        }
        // With a single lookup, no tracking variable is needed. The same tv_time id is resolved
        // directly for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_time)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
