/*
 * Turns the view tree of the item_appraise_result layout into typed view fields. inflate builds
 * the tree unattached, optionally adds it to the parent, and passes it to bind. bind finds each
 * required child by id in a fixed order and throws NullPointerException naming the first id that
 * is absent. Six children are checked, but the instance keeps only the rating bar, three text
 * views and the root returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;

/**
 * 评分结果
 */
public final class ItemAppraiseResultBinding implements ViewBinding {
    /**
     * The same view object that was given to bind, cast to ConstraintLayout, so a layout with
     * another root type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView appraiseButton;

    @NonNull
    public final TextView fullScoreDesc;

    @NonNull
    public final AppCompatRatingBar ratingBar;

    @NonNull
    public final TextView scoreText;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; clScoreContainer
     * and tvScoreDes are passed in but not stored.
     */
    private ItemAppraiseResultBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeConstraintLayout clScoreContainer, @NonNull AppCompatRatingBar rbAppraise, @NonNull TextView scoreText, @NonNull TextView tvFullScoreDes, @NonNull TextView tvGoAppraise, @NonNull TextView tvScoreDes) {
        this.rootView = rootView;
        this.ratingBar = rbAppraise;
        this.scoreText = scoreText;
        this.appraiseButton = tvGoAppraise;
        this.fullScoreDesc = tvFullScoreDes;
    }

    @NonNull
    public static ItemAppraiseResultBinding bind(@NonNull View rootView2) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.cl_score_container;
        ShapeConstraintLayout clScoreContainer = rootView2.findViewById(R.id.cl_score_container);
        if (clScoreContainer != null) {
            // id is reassigned before each lookup, so when the chain breaks it still holds the
            // view that was not found; for example, if rb_appraise is absent, id stays
            // R.id.rb_appraise.
            id = R.id.rb_appraise;
            AppCompatRatingBar rbAppraise = rootView2.findViewById(R.id.rb_appraise);
            if (rbAppraise != null) {
                id = R.id.score_text;
                TextView scoreText = rootView2.findViewById(R.id.score_text);
                if (scoreText != null) {
                    id = R.id.tv_full_score_des;
                    TextView tvFullScoreDes = rootView2.findViewById(R.id.tv_full_score_des);
                    if (tvFullScoreDes != null) {
                        id = R.id.tv_go_appraise;
                        TextView tvGoAppraise = rootView2.findViewById(R.id.tv_go_appraise);
                        if (tvGoAppraise != null) {
                            id = R.id.tv_score_des;
                            TextView tvScoreDes = rootView2.findViewById(R.id.tv_score_des);
                            if (tvScoreDes != null) {
                                return new ItemAppraiseResultBinding((ConstraintLayout) rootView2, clScoreContainer, rbAppraise, scoreText, tvFullScoreDes, tvGoAppraise, tvScoreDes);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the id into its full
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemAppraiseResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so that the returned view is the item root itself, not
        // the parent, and bind needs that root as its starting point.
        View inflate = layoutInflater.inflate(R.layout.item_appraise_result, viewGroup, false);
        if (z) {
            // A true z requires a non-null viewGroup; the item is added here after inflation
            // rather than by the inflater.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
