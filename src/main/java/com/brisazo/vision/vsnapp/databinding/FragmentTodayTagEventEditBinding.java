/*
 * Resolves the child views of a ConstraintLayout-rooted screen by resource id once, so callers
 * reach the two RecyclerViews, the ProgressContent and the header views through fields. The static
 * bind method checks eight required ids in a fixed order. It builds the binding only when every
 * one of them is found, and otherwise throws an exception that names the first missing id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

/**
 * 标的关联
 */
public final class FragmentTodayTagEventEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView eventRecyclerView;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final RecyclerView tagRecyclerView;

    /**
     * Resolved from R.id.text_view, while textView below comes from R.id.tv_edit; the field names
     * do not follow the ids they are bound to.
     */
    @NonNull
    public final IconFontView iconFontView;

    @NonNull
    public final TextView textView;

    /**
     * Private, so instances come only from bind. Of the eight views passed in, the title container
     * and both title TextViews are checked for presence but not stored.
     */
    private FragmentTodayTagEventEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cslTitleContainer,
            @NonNull RecyclerView eventRecyclerView,
            @NonNull ProgressContent progressContent,
            @NonNull RecyclerView tagRecyclerView,
            @NonNull IconFontView iconFontView,
            @NonNull TextView textView,
            @NonNull TextView tvRelationEventTitle,
            @NonNull TextView tvRelationTagTitle) {
        this.root = rootView;
        this.eventRecyclerView = eventRecyclerView;
        this.progressContent = progressContent;
        this.tagRecyclerView = tagRecyclerView;
        this.iconFontView = iconFontView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTodayTagEventEditBinding bind(@NonNull View rootView) {
        // Set before each findViewById call, so it holds the id of the lookup that failed when
        // control reaches the throw.
        int id;
        // A null at any depth leaves this labeled block and falls through to the throw. For
        // example, if the title container and event list are present but progress_content is
        // absent, id ends as R.id.progress_content and the message names it.
        missingId: {
            id = R.id.csl_title_container;
            ConstraintLayout cslTitleContainer = rootView.findViewById(R.id.csl_title_container);
            if (cslTitleContainer != null) {
                id = R.id.event_recycler_view;
                RecyclerView eventRecyclerView = rootView.findViewById(R.id.event_recycler_view);
                if (eventRecyclerView != null) {
                    id = R.id.progress_content;
                    ProgressContent progressContent = rootView.findViewById(R.id.progress_content);
                    if (progressContent != null) {
                        id = R.id.tag_recycler_view;
                        RecyclerView tagRecyclerView = rootView.findViewById(R.id.tag_recycler_view);
                        if (tagRecyclerView != null) {
                            id = R.id.text_view;
                            IconFontView iconFontView = rootView.findViewById(R.id.text_view);
                            if (iconFontView != null) {
                                id = R.id.tv_edit;
                                TextView textView = rootView.findViewById(R.id.tv_edit);
                                if (textView != null) {
                                    id = R.id.tv_relation_event_title;
                                    TextView tvRelationEventTitle = rootView.findViewById(R.id.tv_relation_event_title);
                                    if (tvRelationEventTitle != null) {
                                        id = R.id.tv_relation_tag_title;
                                        TextView tvRelationTagTitle = rootView.findViewById(R.id.tv_relation_tag_title);
                                        if (tvRelationTagTitle != null) {
                                            // Reached once all eight views exist; the cast still
                                            // throws ClassCastException if the root is not a
                                            // ConstraintLayout.
                                            return new FragmentTodayTagEventEditBinding((ConstraintLayout) rootView,
                                                    cslTitleContainer,
                                                    eventRecyclerView,
                                                    progressContent,
                                                    tagRecyclerView,
                                                    iconFontView,
                                                    textView,
                                                    tvRelationEventTitle,
                                                    tvRelationTagTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its full resource name for the message; it
        // throws Resources.NotFoundException if the id is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
