/*
 * Gives typed access to the views of one fragment layout whose root is a ConstraintLayout, so
 * callers use fields instead of repeated lookups. The static bind method searches the root for
 * thirty-one ids in alphabetical order of their resource names. It stops at the first id that is
 * absent and throws a NullPointerException naming it. Otherwise it hands every found view to the
 * private constructor, which keeps twenty-two of them as public final fields. getRoot returns the
 * root that bind received.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.StrategyProfitTrendLineChart;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.elderwand.quote.widget.QEllipsizeTextView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

public final class FragmentDyjxHomeBinding implements ViewBinding
{
    /**
     * The same view object passed to bind, cast to ConstraintLayout; it is private, so callers
     * reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * A ConstraintLayout Group, so setting its visibility changes every view the layout lists as a
     * member of the group, not just one child.
     */
    @NonNull
    public final Group groupIntro;
    @NonNull
    public final IconFontView ifvExpand;
    @NonNull
    public final LinearLayout llHistoryStocks;
    @NonNull
    public final FCNestedScrollView nestedScrollView;
    @NonNull
    public final ProgressContent progressContent;
    /**
     * 占位控件
     */
    @NonNull
    public final Space space;
    @NonNull
    public final FrameLayout stockFragmentContainer;
    @NonNull
    public final XuanGuTitleBar titleBar;
    /**
     * 分享
     */
    @NonNull
    public final IconFontView toolBarShare;
    /**
     * 走势图
     */
    @NonNull
    public final StrategyProfitTrendLineChart trendLineChart;
    @NonNull
    public final TextView tvMaxDownValue;
    @NonNull
    public final TextView tvOption1;
    @NonNull
    public final TextView tvOption2;
    @NonNull
    public final TextView tvOption3;
    @NonNull
    public final TextView tvProfitTitle;
    @NonNull
    public final TextView tvProfitValue;
    @NonNull
    public final TextView tvStockPoolSize;
    @NonNull
    public final QEllipsizeTextView tvStrategyIntroDesc;
    /**
     * 策略逻辑描述
     */
    @NonNull
    public final TextView tvStrategyIntroLogicDesc;
    @NonNull
    public final TextView tvTotalProfitValue;
    /**
     * 胜率
     */
    @NonNull
    public final TextView tvWinRate;
    @NonNull
    public final ViewHolderView vhTitleHeader;

    /**
     * Receives the root plus all thirty-one looked-up views in lookup order. Nine of them
     * (cslTrendLineLabelContainer, llTrendOptionContainer, tvHs300Label, tvMaxDownLabel,
     * tvStrategyIntroBrefTitle, tvStrategyIntroLogicTitle, tvStrategyIntroTitle, tvStrategyLabel,
     * tvTotalProfitTitle) are not assigned to any field. Code that needs one of those views must
     * call findViewById on the root again. Being private, the constructor can be reached only
     * through bind, so every field is non-null once an instance exists.
     */
    private FragmentDyjxHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cslTrendLineLabelContainer, @NonNull Group groupIntro,
            @NonNull IconFontView ifvExpand, @NonNull LinearLayout llHistoryStocks,
            @NonNull LinearLayout llTrendOptionContainer, @NonNull FCNestedScrollView nestedScrollView,
            @NonNull ProgressContent progressContent, @NonNull Space space,
            @NonNull FrameLayout stockFragmentContainer, @NonNull XuanGuTitleBar titleBar,
            @NonNull IconFontView toolBarShare, @NonNull StrategyProfitTrendLineChart trendLineChart,
            @NonNull TextView tvHs300Label, @NonNull TextView tvMaxDownLabel,
            @NonNull TextView tvMaxDownValue, @NonNull TextView tvOption1,
            @NonNull TextView tvOption2, @NonNull TextView tvOption3,
            @NonNull TextView tvProfitTitle, @NonNull TextView tvProfitValue,
            @NonNull TextView tvStockPoolSize, @NonNull TextView tvStrategyIntroBrefTitle,
            @NonNull QEllipsizeTextView tvStrategyIntroDesc,
            @NonNull TextView tvStrategyIntroLogicDesc,
            @NonNull TextView tvStrategyIntroLogicTitle,
            @NonNull TextView tvStrategyIntroTitle, @NonNull TextView tvStrategyLabel,
            @NonNull TextView tvTotalProfitTitle, @NonNull TextView tvTotalProfitValue,
            @NonNull TextView tvWinRate, @NonNull ViewHolderView vhTitleHeader) {
        // getRoot returns this reference as-is, so it is the exact view that bind was called with,
        // not a child of it.
        this.root = rootView;
        this.groupIntro = groupIntro;
        this.ifvExpand = ifvExpand;
        this.llHistoryStocks = llHistoryStocks;
        this.nestedScrollView = nestedScrollView;
        this.progressContent = progressContent;
        this.space = space;
        this.stockFragmentContainer = stockFragmentContainer;
        this.titleBar = titleBar;
        this.toolBarShare = toolBarShare;
        this.trendLineChart = trendLineChart;
        this.tvMaxDownValue = tvMaxDownValue;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOption3 = tvOption3;
        this.tvProfitTitle = tvProfitTitle;
        this.tvProfitValue = tvProfitValue;
        this.tvStockPoolSize = tvStockPoolSize;
        this.tvStrategyIntroDesc = tvStrategyIntroDesc;
        this.tvStrategyIntroLogicDesc = tvStrategyIntroLogicDesc;
        this.tvTotalProfitValue = tvTotalProfitValue;
        this.tvWinRate = tvWinRate;
        this.vhTitleHeader = vhTitleHeader;
    }

    /**
     * Satisfies ViewBinding, so generic code can get the top-level view without knowing this
     * class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout, and each of the thirty-one ids must
     * resolve through findViewById, which checks the view itself and then its descendants. No
     * fallback is applied when a view is missing; the first absent id ends the method with an
     * exception.
     */
    @NonNull
    public static FragmentDyjxHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // A break from anywhere in this labeled block jumps straight to the code after it. The
        // block's only normal exit is the return statement, so reaching the lines after the block
        // always means id holds the one lookup that failed.
        missingId: {
            // The first lookup is for a view that no field keeps, yet its absence still aborts
            // binding exactly as a missing field view would.
            id = R.id.csl_trend_line_label_container;
            ConstraintLayout cslTrendLineLabelContainer = rootView.findViewById(id);
            if (cslTrendLineLabelContainer == null) {
                break missingId;
            }

            id = R.id.group_intro;
            Group groupIntro = rootView.findViewById(id);
            if (groupIntro == null) {
                break missingId;
            }

            id = R.id.ifv_expand;
            IconFontView ifvExpand = rootView.findViewById(id);
            if (ifvExpand == null) {
                break missingId;
            }

            id = R.id.ll_history_stocks;
            LinearLayout llHistoryStocks = rootView.findViewById(id);
            if (llHistoryStocks == null) {
                break missingId;
            }

            // This view is also only checked for presence; removing it from the layout makes bind
            // throw even though nothing stores it.
            id = R.id.ll_trend_option_container;
            LinearLayout llTrendOptionContainer = rootView.findViewById(id);
            if (llTrendOptionContainer == null) {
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

            id = R.id.stock_fragment_container;
            FrameLayout stockFragmentContainer = rootView.findViewById(id);
            if (stockFragmentContainer == null) {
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

            id = R.id.trend_line_chart;
            StrategyProfitTrendLineChart trendLineChart = rootView.findViewById(id);
            if (trendLineChart == null) {
                break missingId;
            }

            id = R.id.tv_hs300_label;
            TextView tvHs300Label = rootView.findViewById(id);
            if (tvHs300Label == null) {
                break missingId;
            }

            id = R.id.tv_max_down_label;
            TextView tvMaxDownLabel = rootView.findViewById(id);
            if (tvMaxDownLabel == null) {
                break missingId;
            }

            id = R.id.tv_max_down_value;
            TextView tvMaxDownValue = rootView.findViewById(id);
            if (tvMaxDownValue == null) {
                break missingId;
            }

            // Worked case: if tv_option1 exists but tv_option2 does not, the break leaves id equal
            // to R.id.tv_option2. tv_option3 and every later id are never searched, and the
            // message names tv_option2 only.
            id = R.id.tv_option1;
            TextView tvOption1 = rootView.findViewById(id);
            if (tvOption1 == null) {
                break missingId;
            }

            id = R.id.tv_option2;
            TextView tvOption2 = rootView.findViewById(id);
            if (tvOption2 == null) {
                break missingId;
            }

            id = R.id.tv_option3;
            TextView tvOption3 = rootView.findViewById(id);
            if (tvOption3 == null) {
                break missingId;
            }

            id = R.id.tv_profit_title;
            TextView tvProfitTitle = rootView.findViewById(id);
            if (tvProfitTitle == null) {
                break missingId;
            }

            id = R.id.tv_profit_value;
            TextView tvProfitValue = rootView.findViewById(id);
            if (tvProfitValue == null) {
                break missingId;
            }

            id = R.id.tv_stock_pool_size;
            TextView tvStockPoolSize = rootView.findViewById(id);
            if (tvStockPoolSize == null) {
                break missingId;
            }

            id = R.id.tv_strategy_intro_bref_title;
            TextView tvStrategyIntroBrefTitle = rootView.findViewById(id);
            if (tvStrategyIntroBrefTitle == null) {
                break missingId;
            }

            id = R.id.tv_strategy_intro_desc;
            QEllipsizeTextView tvStrategyIntroDesc = rootView.findViewById(id);
            if (tvStrategyIntroDesc == null) {
                break missingId;
            }

            id = R.id.tv_strategy_intro_logic_desc;
            TextView tvStrategyIntroLogicDesc = rootView.findViewById(id);
            if (tvStrategyIntroLogicDesc == null) {
                break missingId;
            }

            id = R.id.tv_strategy_intro_logic_title;
            TextView tvStrategyIntroLogicTitle = rootView.findViewById(id);
            if (tvStrategyIntroLogicTitle == null) {
                break missingId;
            }

            id = R.id.tv_strategy_intro_title;
            TextView tvStrategyIntroTitle = rootView.findViewById(id);
            if (tvStrategyIntroTitle == null) {
                break missingId;
            }

            id = R.id.tv_strategy_label;
            TextView tvStrategyLabel = rootView.findViewById(id);
            if (tvStrategyLabel == null) {
                break missingId;
            }

            id = R.id.tv_total_profit_title;
            TextView tvTotalProfitTitle = rootView.findViewById(id);
            if (tvTotalProfitTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_profit_value;
            TextView tvTotalProfitValue = rootView.findViewById(id);
            if (tvTotalProfitValue == null) {
                break missingId;
            }

            id = R.id.tv_win_rate;
            TextView tvWinRate = rootView.findViewById(id);
            if (tvWinRate == null) {
                break missingId;
            }

            id = R.id.vh_title_header;
            ViewHolderView vhTitleHeader = rootView.findViewById(id);
            if (vhTitleHeader == null) {
                break missingId;
            }

            // The cast applies to rootView itself, so a root of any other view type throws
            // ClassCastException here, after all thirty-one children were already found.
            return new FragmentDyjxHomeBinding((ConstraintLayout) rootView,
                    cslTrendLineLabelContainer, groupIntro, ifvExpand, llHistoryStocks,
                    llTrendOptionContainer, nestedScrollView, progressContent, space,
                    stockFragmentContainer, titleBar, toolBarShare, trendLineChart, tvHs300Label,
                    tvMaxDownLabel, tvMaxDownValue, tvOption1, tvOption2, tvOption3, tvProfitTitle,
                    tvProfitValue, tvStockPoolSize, tvStrategyIntroBrefTitle, tvStrategyIntroDesc,
                    tvStrategyIntroLogicDesc, tvStrategyIntroLogicTitle, tvStrategyIntroTitle,
                    tvStrategyLabel, tvTotalProfitTitle, tvTotalProfitValue, tvWinRate,
                    vhTitleHeader);
        }
        // getResourceName returns the full name in the form package:type/entry, which makes the
        // message name the missing id instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the id name is what callers of bind receive on a layout
        // mismatch; no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
