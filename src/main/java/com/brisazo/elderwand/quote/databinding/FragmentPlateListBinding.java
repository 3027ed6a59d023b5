/*
 * Binds an inflated layout whose root is a ProgressContent, finding its PanelRecyclerView and a
 * shadow child that gets its own nested binding. The private constructor is reached only through
 * bind, which either returns the binding or throws a NullPointerException naming the first
 * required ID it could not find.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentPlateListBinding implements ViewBinding {
    @NonNull
    private final ProgressContent rootView;

    @NonNull
    public final PanelRecyclerView panelRecyclerView;

    @NonNull
    public final ProgressContent contentView;

    private FragmentPlateListBinding(@NonNull ProgressContent rootView,
            @NonNull PanelRecyclerView panelRecyclerView,
            @NonNull ProgressContent contentView,
            @NonNull QuoteTopShadowLayoutBinding shadowTop) {
        this.rootView = rootView;
        this.panelRecyclerView = panelRecyclerView;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public ProgressContent getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlateListBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            id = R.id.panel_recycler_view;
            PanelRecyclerView panelRecyclerView = view.findViewById(id);
            if (panelRecyclerView == null) {
                break missingId;
            }

            // The root itself serves as contentView, so contentView and getRoot return the same
            // object; a root of any other type fails this cast.
            ProgressContent contentView = (ProgressContent) view;

            id = R.id.shadow_top;
            View shadowTop = view.findViewById(id);
            if (shadowTop == null) {
                break missingId;
            }
            // The found shadow view is passed to QuoteTopShadowLayoutBinding.bind, and that nested
            // binding is what the constructor receives.
            QuoteTopShadowLayoutBinding binding = QuoteTopShadowLayoutBinding.bind(shadowTop);

            return new FragmentPlateListBinding((ProgressContent) view, panelRecyclerView, contentView, binding);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
