/*
 * Binds the label selector layout: bind looks up each required child under a ConstraintLayout root
 * and passes them to the private constructor, which keeps them in final fields, while the root
 * stays behind getRoot. Lookup stops at the first absent view, and bind throws with that view's
 * resource name rather than returning a partial binding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentLabelSelectorBinding implements ViewBinding {

    /**
     * Found under R.id.label_category; selectedLabels has the same type, so mixing up their ids
     * would still compile.
     */
    @NonNull
    public final FixedRecyclerView labelCategory;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final FixedRecyclerView selectedLabels;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Found under R.id.vp_label_page.
     */
    @NonNull
    public final ViewPager2 labelPager;

    /**
     * Argument order must match the call in bind, because both recycler views share one type.
     */
    private FragmentLabelSelectorBinding(@NonNull ConstraintLayout rootView,
        @NonNull FixedRecyclerView labelCategory, @NonNull ProgressContent progressContent,
        @NonNull FixedRecyclerView selectedLabels, @NonNull TitleBar titleBar,
        @NonNull ViewPager2 labelPager) {
        this.root = rootView;
        this.labelCategory = labelCategory;
        this.progressContent = progressContent;
        this.selectedLabels = selectedLabels;
        this.titleBar = titleBar;
        this.labelPager = labelPager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentLabelSelectorBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        missingId: {
            id = R.id.label_category;
            FixedRecyclerView labelCategory = rootView.findViewById(id);
            if (labelCategory == null) {
                break missingId;
            }

            id = R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.selected_labels;
            FixedRecyclerView selectedLabels = rootView.findViewById(id);
            if (selectedLabels == null) {
                break missingId;
            }

            // This id comes from another module's R class, so the title bar in this layout must
            // use that module's id.
            id = com.brisazo.flutter.core.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.vp_label_page;
            ViewPager2 labelPager = rootView.findViewById(id);
            if (labelPager == null) {
                break missingId;
            }

            // Runs only after every lookup succeeds; a root that is not a ConstraintLayout fails
            // here with ClassCastException.
            return new FragmentLabelSelectorBinding((ConstraintLayout) rootView, labelCategory,
                progressContent, selectedLabels, titleBar, labelPager);
        }
        // id still holds the value assigned before the break. For example, a missing
        // selected_labels view yields a message ending in a name of the form
        // package:id/selected_labels.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
