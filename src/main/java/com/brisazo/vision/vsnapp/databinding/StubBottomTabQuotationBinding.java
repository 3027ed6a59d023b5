/*
 * Binds a LinearLayout root holding three text views for stock name, title and up-down value. The
 * static bind method looks them up in that order and needs all three; the title view is checked
 * for presence but not kept as a field. The first null lookup throws an exception that names its
 * resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class StubBottomTabQuotationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView stockNameText;

    @NonNull
    public final TextView upDownText;

    private StubBottomTabQuotationBinding(@NonNull LinearLayout rootView, @NonNull TextView stockNameText, @NonNull TextView extraCloseUp, @NonNull TextView upDownText) {
        this.rootView = rootView;
        this.stockNameText = stockNameText;
        this.upDownText = upDownText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StubBottomTabQuotationBinding bind(@NonNull View rootView) {
        int id;
        // Id is reassigned before each lookup; for example, if tv_tab_stock_up_down is absent, the
        // exception names that resource even though the first two views were found.
        missingId: {
            id = R.id.tv_tab_stock_name;
            TextView stockNameText = rootView.findViewById(R.id.tv_tab_stock_name);
            if (stockNameText != null) {
                id = R.id.tv_tab_stock_title;
                TextView extraCloseUp = rootView.findViewById(R.id.tv_tab_stock_title);
                if (extraCloseUp != null) {
                    id = R.id.tv_tab_stock_up_down;
                    TextView upDownText = rootView.findViewById(R.id.tv_tab_stock_up_down);
                    if (upDownText != null) {
                        return new StubBottomTabQuotationBinding((LinearLayout) rootView, stockNameText, extraCloseUp, upDownText);
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
