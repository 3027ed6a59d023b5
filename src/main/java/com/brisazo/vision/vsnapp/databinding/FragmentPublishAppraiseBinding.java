/*
 * Binds a layout's views: bind looks up eight required child views under a ConstraintLayout root
 * in a fixed order, throws naming the first one missing, and otherwise passes them all to the
 * private constructor. The resulting instance exposes each view as a final field, and getRoot
 * returns the root passed to bind.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentPublishAppraiseBinding implements ViewBinding {
    @NonNull
    public final TextView contentLimitText;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView publishText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final FlexboxLayout tagsLayout;
    @NonNull
    public final EditText textInput;
    @NonNull
    public final TextView tipsText;

    /**
     * Assigns each found view to a field under a different name; for example, the EditText from
     * et_content becomes textInput and the FlexboxLayout from flex_box_tags becomes tagsLayout.
     */
    private FragmentPublishAppraiseBinding(ConstraintLayout rootView, EditText etContent, FlexboxLayout flexboxTags, ProgressContent progressContent, RatingBar ratingBar, TitleBar titleBar, TextView tvContentLimit, TextView tvPublish, TextView tvTips) {
        this.rootLayout = rootView;
        this.textInput = etContent;
        this.tagsLayout = flexboxTags;
        this.progressContent = progressContent;
        this.ratingBar = ratingBar;
        this.titleBar = titleBar;
        this.contentLimitText = tvContentLimit;
        this.publishText = tvPublish;
        this.tipsText = tvTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Each lookup proceeds only if the previous one was non-null, so reaching the constructor
     * means all eight ids resolved; a view of the wrong type throws ClassCastException at its cast
     * instead.
     */
    @NonNull
    public static FragmentPublishAppraiseBinding bind(@NonNull View rootView) {
        // id2 is set before every lookup so the throw below can report which id failed.
        int id2 = R.id.et_content;
        EditText etContent = (EditText) rootView.findViewById(R.id.et_content);
        if (etContent != null) {
            id2 = R.id.flex_box_tags;
            FlexboxLayout flexboxTags = (FlexboxLayout) rootView.findViewById(R.id.flex_box_tags);
            if (flexboxTags != null) {
                id2 = R.id.progressContent;
                ProgressContent progressContent = (ProgressContent) rootView.findViewById(R.id.progressContent);
                if (progressContent != null) {
                    id2 = R.id.rating_bar;
                    RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
                    if (ratingBar != null) {
                        // title_bar comes from the com.brisazo.flutter.core R class, not this
                        // app's R.
                        id2 = com.brisazo.flutter.core.R.id.title_bar;
                        TitleBar titleBar = (TitleBar) rootView.findViewById(com.brisazo.flutter.core.R.id.title_bar);
                        if (titleBar != null) {
                            id2 = R.id.tv_content_limit;
                            TextView tvContentLimit = (TextView) rootView.findViewById(R.id.tv_content_limit);
                            if (tvContentLimit != null) {
                                id2 = R.id.tv_publish;
                                TextView tvPublish = (TextView) rootView.findViewById(R.id.tv_publish);
                                if (tvPublish != null) {
                                    id2 = R.id.tv_tips;
                                    TextView tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
                                    if (tvTips != null) {
                                        // The root is cast to ConstraintLayout last, after all
                                        // child lookups have succeeded.
                                        return new FragmentPublishAppraiseBinding((ConstraintLayout) rootView, etContent, flexboxTags, progressContent, ratingBar, titleBar, tvContentLimit, tvPublish, tvTips);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If rating_bar is missing, the first three lookups pass, id2 holds R.id.rating_bar, and
        // the message ends with its resource name, of the form package:id/rating_bar.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id2)));
    }
}
