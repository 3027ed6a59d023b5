/*
 * Binds an inflated layout rooted at a ConstraintLayout containing three Guidelines, a
 * ProgressContent, an FCRecyclerView and two title TextViews. bind requires all seven children and
 * builds the binding through the private constructor; besides the root it exposes the progress
 * content, the recycler view and the two titles. Any absent child aborts binding with a
 * NullPointerException naming its resource ID.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCRecyclerView;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentQuoteRankingListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final FCRecyclerView rankingRecyclerView;

    @NonNull
    public final TextView tvTitleCenter;

    @NonNull
    public final TextView tvTitleRight;

    private FragmentQuoteRankingListBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline glCenter,
            @NonNull Guideline glLeft,
            @NonNull Guideline glRight,
            @NonNull ProgressContent progressContent,
            @NonNull FCRecyclerView rankingRecyclerView,
            @NonNull TextView tvTitleCenter,
            @NonNull TextView tvTitleRight) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.rankingRecyclerView = rankingRecyclerView;
        this.tvTitleCenter = tvTitleCenter;
        this.tvTitleRight = tvTitleRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuoteRankingListBinding bind(@NonNull View view) {
        // Updated before each findViewById so the value left after a break is exactly the ID whose
        // lookup returned null.
        int id;
        missingId:
        {
            // The guidelines are checked first; a layout lacking gl_center fails here before the
            // ProgressContent or recycler lookups ever run.
            id = R.id.gl_center;
            Guideline glCenter = view.findViewById(id);
            if (glCenter == null) {
                break missingId;
            }

            id = R.id.gl_left;
            Guideline glLeft = view.findViewById(id);
            if (glLeft == null) {
                break missingId;
            }

            id = R.id.gl_right;
            Guideline glRight = view.findViewById(id);
            if (glRight == null) {
                break missingId;
            }

            id = R.id.ranking_progress_content;
            ProgressContent progressContent = view.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.ranking_recycler_view;
            FCRecyclerView rankingRecyclerView = view.findViewById(id);
            if (rankingRecyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title_center;
            TextView tvTitleCenter = view.findViewById(id);
            if (tvTitleCenter == null) {
                break missingId;
            }

            id = R.id.tv_title_right;
            TextView tvTitleRight = view.findViewById(id);
            if (tvTitleRight == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root must be a
            // ConstraintLayout or this cast throws ClassCastException.
            return new FragmentQuoteRankingListBinding((ConstraintLayout) view, glCenter, glLeft, glRight, progressContent, rankingRecyclerView, tvTitleCenter, tvTitleRight);
        }
        // Reached only via a break, with id holding the last ID tried, for example
        // R.id.tv_title_right when that TextView is the one missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
