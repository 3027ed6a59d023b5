/*
 * Binds an item that has a ConstraintLayout root and two required TextViews. The views are found
 * by numeric resource ids written inline rather than through an R class. bind looks them up in
 * order and throws, naming the first one that is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTopicDetailEventTrendViewBinding implements ViewBinding {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    private final ConstraintLayout rootLayout;

    private ItemTopicDetailEventTrendViewBinding(@NonNull ConstraintLayout constraintLayout,
                                                 @NonNull TextView textView,
                                                 @NonNull TextView textView2) {
        this.rootLayout = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
    }

    @NonNull
    public static ItemTopicDetailEventTrendViewBinding bind(@NonNull View view) {
        // i carries the id being looked up, so the exception reports whichever of the two lookups
        // returned null. These literals must equal the ids that the layout's views are assigned at
        // build time.
        int i = 2131365549;
        TextView textView = (TextView) view.findViewById(2131365549);
        if (textView != null) {
            i = 2131366784;
            TextView textView2 = (TextView) view.findViewById(2131366784);
            if (textView2 != null) {
                // The root is cast only after both lookups succeed.
                return new ItemTopicDetailEventTrendViewBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
