/*
 * Binds a ConstraintLayout row with one required TextView, tv_stock_name, exposed as a public
 * final field. bind looks it up under the given root and throws a NullPointerException naming the
 * id if it is absent.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * 板块列表-固定
 */
public final class ItemPlateListFixedContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvStockName;

    private ItemPlateListFixedContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvStockName) {
        this.rootView = rootView;
        this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlateListFixedContentBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the reported id can only be tv_stock_name. The cast to
        // ConstraintLayout comes only after that lookup succeeds.
        missingId: {
            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            return new ItemPlateListFixedContentBinding((ConstraintLayout) rootView, tvStockName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
