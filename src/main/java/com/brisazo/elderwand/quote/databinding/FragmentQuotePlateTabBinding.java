/*
 * Binds an inflated layout rooted at a FrameLayout that holds a paged section (page indicator,
 * ViewPager, container, two TextViews and a line view), a top shadow ImageView, a RecyclerView
 * inside a SmartRefreshLayout-typed child, and a view with ID view_right_click. bind looks up ten
 * children in a fixed order and calls the private constructor only when each one is found;
 * otherwise it throws a NullPointerException naming the first missing resource.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.RoundLinePageIndicator;

public final class FragmentQuotePlateTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RoundLinePageIndicator pageIndicator;

    @NonNull
    public final ViewPager bkzjViewPager;

    @NonNull
    public final ConstraintLayout cslBkzjContainer;

    @NonNull
    public final ImageView inTopShadow;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final View vBkzjLine;

    @NonNull
    public final View viewRightClick;

    /**
     * Takes arguments in the order bind passes them; several share a type (two TextViews, two
     * Views), so swapping neighbours would still compile and silently cross-wire the fields.
     */
    private FragmentQuotePlateTabBinding(@NonNull FrameLayout rootView,
            @NonNull RoundLinePageIndicator pageIndicator,
            @NonNull ViewPager bkzjViewPager,
            @NonNull ConstraintLayout cslBkzjContainer,
            @NonNull ImageView inTopShadow,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView tvBkzjMore,
            @NonNull TextView tvBkzjTitle,
            @NonNull View vBkzjLine,
            @NonNull View viewRightClick) {
        this.rootView = rootView;
        this.pageIndicator = pageIndicator;
        this.bkzjViewPager = bkzjViewPager;
        this.cslBkzjContainer = cslBkzjContainer;
        this.inTopShadow = inTopShadow;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.vBkzjLine = vBkzjLine;
        this.viewRightClick = viewRightClick;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuotePlateTabBinding bind(@NonNull View view) {
        // Holds the ID currently being looked up, so a break out of the labelled block leaves the
        // failing ID here for the error message.
        int id;
        missingId:
        {
            // Lookups run in this sequence, so when several children are absent only the first one
            // in this order is reported.
            id = R.id.bkzj_line_page_indicator;
            RoundLinePageIndicator pageIndicator = view.findViewById(id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.bkzj_view_pager;
            ViewPager bkzjViewPager = view.findViewById(id);
            if (bkzjViewPager == null) {
                break missingId;
            }

            id = R.id.csl_bkzj_container;
            ConstraintLayout cslBkzjContainer = view.findViewById(id);
            if (cslBkzjContainer == null) {
                break missingId;
            }

            id = R.id.in_top_shadow;
            ImageView inTopShadow = view.findViewById(id);
            if (inTopShadow == null) {
                break missingId;
            }

            // The RecyclerView is found under the short resource ID rc rather than one matching
            // its field name; renaming it in the layout requires changing this line.
            id = R.id.rc;
            RecyclerView recyclerView = view.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = view.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_bkzj_more;
            TextView tvBkzjMore = view.findViewById(id);
            if (tvBkzjMore == null) {
                break missingId;
            }

            id = R.id.tv_bkzj_title;
            TextView tvBkzjTitle = view.findViewById(id);
            if (tvBkzjTitle == null) {
                break missingId;
            }

            id = R.id.v_bkzj_line;
            View vBkzjLine = view.findViewById(id);
            if (vBkzjLine == null) {
                break missingId;
            }

            id = R.id.view_right_click;
            View viewRightClick = view.findViewById(id);
            if (viewRightClick == null) {
                break missingId;
            }

            // The cast requires the layout's top-level view to be a FrameLayout; any other root
            // throws ClassCastException here even after all ten lookups succeeded.
            return new FragmentQuotePlateTabBinding((FrameLayout) view, pageIndicator, bkzjViewPager, cslBkzjContainer, inTopShadow, recyclerView, refreshLayout, tvBkzjMore, tvBkzjTitle, vBkzjLine, viewRightClick);
        }
        // For example, if tv_bkzj_title is missing, id equals R.id.tv_bkzj_title and the message
        // ends with that ID's full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
