/*
 * Binds a ConstraintLayout root to three child views: a tab indicator, a PanelRecyclerView holding
 * the list content, and a ProgressContent. bind looks them up in that order and throws a
 * NullPointerException naming the first absent id. All three views become public final fields, and
 * getRoot returns the root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDzjySalesRankingBinding implements ViewBinding
{
    /**
     * Holds the view passed to bind after its cast to ConstraintLayout; exposed only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final MagicIndicator magicIndicator;
    /**
     * 榜单内容。
     */
    @NonNull
    public final PanelRecyclerView panelRecyclerView;
    @NonNull
    public final ProgressContent progressContent;

    private FragmentDzjySalesRankingBinding(@NonNull ConstraintLayout rootView,
            @NonNull MagicIndicator magicIndicator, @NonNull PanelRecyclerView panelRecyclerView,
            @NonNull ProgressContent progressContent) {
        this.root = rootView;
        this.magicIndicator = magicIndicator;
        this.panelRecyclerView = panelRecyclerView;
        this.progressContent = progressContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Worked case: a root that has magic_indicator but no panel_recycler_view exits with id set to
     * R.id.panel_recycler_view, and progress_content is never searched.
     */
    @NonNull
    public static FragmentDzjySalesRankingBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // A break skips the return and falls through to the throw, which reports whichever id was
        // last assigned.
        missingId: {
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.panel_recycler_view;
            PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
            if (panelRecyclerView == null) {
                break missingId;
            }

            id = R.id.progress_content;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            // The cast needs the root itself to be a ConstraintLayout; any other root type throws
            // ClassCastException even when all three children exist.
            return new FragmentDzjySalesRankingBinding((ConstraintLayout) rootView, magicIndicator,
                    panelRecyclerView, progressContent);
        }
        // getResourceName turns the integer id into its package:id/entry name, so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
