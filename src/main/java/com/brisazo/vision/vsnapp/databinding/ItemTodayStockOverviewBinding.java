/*
 * Holds typed references to the views of a stock-overview list item built on a ConstraintLayout
 * root. bind looks up thirteen descendants by id, one at a time. It stops at the first one that is
 * absent and throws a NullPointerException naming it. When all thirteen are present, it casts the
 * root and passes everything to the private constructor, whose fields callers then read directly.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemTodayStockOverviewBinding implements ViewBinding {

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView contentCount;

    @NonNull
    public final ImageView leadingImage;

    @NonNull
    public final LinearLayout contentContainer;

    /**
     * label1 to label3 are bound from tv_label1 to tv_label3 in that order, and bind requires all
     * three.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final LinearLayout labelContainer;

    /**
     * A plain View bound from v_dot.
     */
    @NonNull
    public final View dot;

    @NonNull
    public final ImageView tagOrEventIcon;

    @NonNull
    public final TextView tagOrEventName;

    @NonNull
    public final TextView time;

    /**
     * A nested container, distinct from the root. bind requires csl_title_container to exist.
     */
    @NonNull
    public final ConstraintLayout titleContainer;

    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Parameters are grouped by view type: two ConstraintLayouts, two ImageViews, two
     * LinearLayouts, seven TextViews, then the dot View. Swapping two arguments of the same type
     * would compile but bind the wrong views.
     */
    private ItemTodayStockOverviewBinding(@NonNull ConstraintLayout constraintLayout,
                                          @NonNull ConstraintLayout constraintLayout2,
                                          @NonNull ImageView imageView, @NonNull ImageView imageView2,
                                          @NonNull LinearLayout linearLayout,
                                          @NonNull LinearLayout linearLayout2,
                                          @NonNull TextView textView, @NonNull TextView textView2,
                                          @NonNull TextView textView3, @NonNull TextView textView4,
                                          @NonNull TextView textView5, @NonNull TextView textView6,
                                          @NonNull TextView textView7, @NonNull View view) {
        this.rootLayout = constraintLayout;
        this.titleContainer = constraintLayout2;
        this.leadingImage = imageView;
        this.tagOrEventIcon = imageView2;
        this.contentContainer = linearLayout;
        this.labelContainer = linearLayout2;
        this.content = textView;
        this.contentCount = textView2;
        this.label1 = textView3;
        this.label2 = textView4;
        this.label3 = textView5;
        this.tagOrEventName = textView6;
        this.time = textView7;
        this.dot = view;
    }

    @NonNull
    public static ItemTodayStockOverviewBinding bind(@NonNull View view) {
        // i tracks the id currently being looked up. If findViewById returns null, the throw below
        // reports exactly that id.
        int i = R.id.csl_title_container;
        // Lookups run in a fixed order and stop at the first miss. A missing view later in the
        // chain is reported only once every earlier one exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.csl_title_container);
        if (constraintLayout != null) {
            i = R.id.iv_leading_image;
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_leading_image);
            if (imageView != null) {
                i = R.id.iv_tag_or_event_icon;
                ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_tag_or_event_icon);
                if (imageView2 != null) {
                    i = R.id.ll_content_container;
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_content_container);
                    if (linearLayout != null) {
                        i = R.id.ll_label_container;
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_label_container);
                        if (linearLayout2 != null) {
                            // This id comes from the com.belromex.expression R class, not the app's
                            // own, so it must match the id used in the layout as merged.
                            i = com.belromex.expression.R.id.tv_content;
                            TextView textView = (TextView) view.findViewById(com.belromex.expression.R.id.tv_content);
                            if (textView != null) {
                                i = R.id.tv_content_count;
                                TextView textView2 = (TextView) view.findViewById(R.id.tv_content_count);
                                if (textView2 != null) {
                                    i = R.id.tv_label1;
                                    TextView textView3 = (TextView) view.findViewById(R.id.tv_label1);
                                    if (textView3 != null) {
                                        i = R.id.tv_label2;
                                        TextView textView4 = (TextView) view.findViewById(R.id.tv_label2);
                                        if (textView4 != null) {
                                            i = R.id.tv_label3;
                                            TextView textView5 = (TextView) view.findViewById(R.id.tv_label3);
                                            if (textView5 != null) {
                                                i = R.id.tv_tag_or_event_name;
                                                TextView textView6 = (TextView) view.findViewById(R.id.tv_tag_or_event_name);
                                                if (textView6 != null) {
                                                    // This id comes from the com.belromex.simulated.trading R
                                                    // class; the header binding and the live item
                                                    // binding use the same tv_time id.
                                                    i = com.belromex.simulated.trading.R.id.tv_time;
                                                    TextView textView7 = (TextView) view.findViewById(com.belromex.simulated.trading.R.id.tv_time);
                                                    if (textView7 != null) {
                                                        i = R.id.v_dot;
                                                        // Fetched without a cast, so any View subclass under
                                                        // v_dot is accepted.
                                                        View dotView = view.findViewById(R.id.v_dot);
                                                        if (dotView != null) {
                                                            // The root is cast only here, after all thirteen
                                                            // children are found. A root of another type that
                                                            // contains every child fails with ClassCastException
                                                            // instead of the missing-view error.
                                                            return new ItemTodayStockOverviewBinding((ConstraintLayout) view, constraintLayout, imageView, imageView2, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6, textView7, dotView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if ll_label_container is missing, i stays at R.id.ll_label_container and every
        // later lookup is skipped. The message ends with that id's resource name, of the form
        // package:id/ll_label_container.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
