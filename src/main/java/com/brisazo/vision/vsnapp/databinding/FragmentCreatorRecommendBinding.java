/*
 * Binds a ConstraintLayout-rooted layout holding a ProgressContent, a RecyclerView and a TitleBar.
 * bind looks each up by id in that order, using ids from com.brisazo.flutter.core.R, and
 * constructs the binding only if all three are found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.flutter.core.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentCreatorRecommendBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;

    private FragmentCreatorRecommendBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressContent progressContent, @NonNull RecyclerView recyclerView,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * id tracks the view being looked up, so a null from findViewById breaks out with id still
     * naming it; e.g. a layout lacking recyclerView throws with R.id.recyclerView's resource name,
     * and title_bar is never searched.
     */
    @NonNull
    public static FragmentCreatorRecommendBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(R.id.progressContent);
            if (progressContent != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    id = R.id.title_bar;
                    TitleBar titleBar = rootView.findViewById(R.id.title_bar);
                    if (titleBar != null) {
                        // The root is cast, not searched, so it must be a ConstraintLayout, or
                        // ClassCastException follows the successful lookups.
                        return new FragmentCreatorRecommendBinding((ConstraintLayout) rootView, progressContent,
                                recyclerView, titleBar);
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break, that is, when a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
