/*
 * Gives typed access to a fragment layout whose root is a ConstraintLayout, exposing twelve child
 * views as public final fields. The static bind method looks up all twelve ids in alphabetical
 * order of their names. At the first absent id it stops and throws a NullPointerException naming
 * it; otherwise it passes every view to the private constructor, and getRoot returns the original
 * root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.DZJYTrendLineChart;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDzjyHomeBinding implements ViewBinding
{
    /**
     * The view passed to bind, cast to ConstraintLayout and reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final FrameLayout dzjyFragmentContainer;
    /**
     * 走势图
     */
    @NonNull
    public final DZJYTrendLineChart trendLineChart;
    @NonNull
    public final LinearLayout llSearchContainer;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final FCNestedScrollView nestedScrollView;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final Space space;
    @NonNull
    public final XuanGuTitleBar titleBar;
    @NonNull
    public final IconFontView toolBarShare;
    @NonNull
    public final TextView tvLabel1;
    @NonNull
    public final TextView tvLabel2;
    /**
     * 标题栏
     */
    @NonNull
    public final ViewHolderView vhTitleHeader;

    /**
     * Every parameter is stored, so all twelve looked-up views stay reachable. The chart arrives
     * as dzjyTrendLineChart but is stored in the field trendLineChart.
     */
    private FragmentDzjyHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout dzjyFragmentContainer, @NonNull DZJYTrendLineChart dzjyTrendLineChart,
            @NonNull LinearLayout llSearchContainer, @NonNull MagicIndicator magicIndicator,
            @NonNull FCNestedScrollView nestedScrollView, @NonNull ProgressContent progressContent,
            @NonNull Space space, @NonNull XuanGuTitleBar titleBar,
            @NonNull IconFontView toolBarShare, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
            @NonNull ViewHolderView vhTitleHeader) {
        this.root = rootView;
        this.dzjyFragmentContainer = dzjyFragmentContainer;
        this.trendLineChart = dzjyTrendLineChart;
        this.llSearchContainer = llSearchContainer;
        this.magicIndicator = magicIndicator;
        this.nestedScrollView = nestedScrollView;
        this.progressContent = progressContent;
        this.space = space;
        this.titleBar = titleBar;
        this.toolBarShare = toolBarShare;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.vhTitleHeader = vhTitleHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView is a ConstraintLayout whose own tree contains all twelve ids. The
     * first missing id is the only one reported.
     */
    @NonNull
    public static FragmentDzjyHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any break jumps past the return to the throw below, leaving id set to the lookup that
        // failed.
        missingId: {
            id = R.id.dzjy_fragment_container;
            FrameLayout dzjyFragmentContainer = rootView.findViewById(id);
            if (dzjyFragmentContainer == null) {
                break missingId;
            }

            // The id searched is dzjy_trend_line_chart, even though the field is named
            // trendLineChart. Renaming the field does not change which id is looked up.
            id = R.id.dzjy_trend_line_chart;
            DZJYTrendLineChart dzjyTrendLineChart = rootView.findViewById(id);
            if (dzjyTrendLineChart == null) {
                break missingId;
            }

            id = R.id.ll_search_container;
            LinearLayout llSearchContainer = rootView.findViewById(id);
            if (llSearchContainer == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            FCNestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.progress_content;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            id = R.id.title_bar;
            XuanGuTitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tool_bar_share;
            IconFontView toolBarShare = rootView.findViewById(id);
            if (toolBarShare == null) {
                break missingId;
            }

            // Worked case: a layout with tv_label1 but without tv_label2 exits here with id set to
            // R.id.tv_label2. vh_title_header is never searched in that case.
            id = R.id.tv_label1;
            TextView tvLabel1 = rootView.findViewById(id);
            if (tvLabel1 == null) {
                break missingId;
            }

            id = R.id.tv_label2;
            TextView tvLabel2 = rootView.findViewById(id);
            if (tvLabel2 == null) {
                break missingId;
            }

            id = R.id.vh_title_header;
            ViewHolderView vhTitleHeader = rootView.findViewById(id);
            if (vhTitleHeader == null) {
                break missingId;
            }

            // A root of any other type throws ClassCastException here, after all child lookups
            // have already passed.
            return new FragmentDzjyHomeBinding((ConstraintLayout) rootView, dzjyFragmentContainer,
                    dzjyTrendLineChart, llSearchContainer, magicIndicator, nestedScrollView,
                    progressContent, space, titleBar, toolBarShare, tvLabel1, tvLabel2,
                    vhTitleHeader);
        }
        // The full resource name, in the form package:id/entry, makes the failing id readable in
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
