/*
 * Binds the views of an article ranking row to typed fields. bind looks up six children in order
 * and throws NullPointerException with the resource name of the first one that is missing. The
 * barrier is checked for presence only, while the divider, icon, title, subtitle and watch count
 * are kept for callers, along with the ConstraintLayout root returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ItalicTextView;

/**
 * 文章排行
 */
public final class ItemArticleRankBinding implements ViewBinding {
    @NonNull
    public final View bottomDivider;
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView rankingIcon;

    @NonNull
    public final TextView rankSubtitle;

    @NonNull
    public final ItalicTextView rankTitle;

    @NonNull
    public final TextView watchCount;

    /**
     * Private, so a binding exists only after bind has found every child; barrierRanking is
     * accepted but not stored.
     */
    private ItemArticleRankBinding(@NonNull ConstraintLayout rootView2, @NonNull Barrier barrierRanking, @NonNull View bottomDivider2, @NonNull ImageView ivRanking, @NonNull ItalicTextView tvRankTitle, @NonNull TextView tvSubTitle, @NonNull TextView tvWatchCount) {
        this.rootView = rootView2;
        this.bottomDivider = bottomDivider2;
        this.rankingIcon = ivRanking;
        this.rankTitle = tvRankTitle;
        this.rankSubtitle = tvSubTitle;
        this.watchCount = tvWatchCount;
    }

    @NonNull
    public static ItemArticleRankBinding bind(@NonNull View rootView2) {
        View bottomDivider2;
        ItalicTextView tvRankTitle;
        Barrier barrierRanking = rootView2.findViewById(R.id.barrier_ranking);
        // The && short-circuits, so bottom_divider is looked up only when the barrier exists; if
        // both are missing, the else branch therefore names barrier_ranking.
        if (barrierRanking != null && (bottomDivider2 = rootView2.findViewById(R.id.bottom_divider)) != null) {
            ImageView ivRanking = rootView2.findViewById(R.id.iv_ranking);
            // Same pattern with ||: the title is looked up only if the icon exists, and the cast
            // throws ClassCastException if that id holds another view type.
            if (ivRanking == null || (tvRankTitle = (ItalicTextView) rootView2.findViewById(R.id.tv_rank_title)) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(ivRanking == null ? R.id.iv_ranking : R.id.tv_rank_title)));
            }
            TextView tvSubTitle = rootView2.findViewById(R.id.tv_sub_title);
            if (tvSubTitle != null) {
                // This id comes from the R class of the com.tencent.liteav.demo.play package, not
                // the app's own R, so the view must carry that library's id.
                TextView tvWatchCount = rootView2.findViewById(com.tencent.liteav.demo.play.R.id.tv_watch_count);
                if (tvWatchCount != null) {
                    return new ItemArticleRankBinding((ConstraintLayout) rootView2, barrierRanking, bottomDivider2, ivRanking, tvRankTitle, tvSubTitle, tvWatchCount);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(com.tencent.liteav.demo.play.R.id.tv_watch_count)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.tv_sub_title)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(barrierRanking == null ? R.id.barrier_ranking : R.id.bottom_divider)));
        }
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
