/*
 * Binds a ConstraintLayout root containing a FixedRecyclerView and a LevelTitleView. The static
 * bind method finds the recycler first and the title second, both by R ids, and builds an instance
 * holding both views only when neither is null. Otherwise it throws an exception naming the
 * missing view's resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleFamousTeacherRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FixedRecyclerView recyclerView;

    @NonNull
    public final LevelTitleView moduleTitle;

    private TopicModuleFamousTeacherRankBinding(@NonNull ConstraintLayout rootView, @NonNull FixedRecyclerView recyclerView, @NonNull LevelTitleView moduleTitle) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.moduleTitle = moduleTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopicModuleFamousTeacherRankBinding bind(@NonNull View rootView) {
        int id;
        // Id holds the ID of the current lookup; if frv_recycler is missing, the block exits
        // before the title is searched and the exception names frv_recycler.
        missingId: {
            id = R.id.frv_recycler;
            FixedRecyclerView recyclerView = rootView.findViewById(R.id.frv_recycler);
            if (recyclerView != null) {
                id = R.id.ltv_module_title;
                LevelTitleView moduleTitle = rootView.findViewById(R.id.ltv_module_title);
                if (moduleTitle != null) {
                    // The root is cast to ConstraintLayout only here, after both children are
                    // found, so a wrongly typed root fails only when the layout is otherwise
                    // complete.
                    return new TopicModuleFamousTeacherRankBinding((ConstraintLayout) rootView, recyclerView, moduleTitle);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
