/*
 * Binds a stock-overview screen by looking up thirteen child views by resource id under a given
 * root, in a fixed order, and passing them with the root to a private constructor. Each lookup is
 * nested inside the previous one's null check, so the first missing id stops the chain and is
 * named in a NullPointerException. Three of the ids come from other modules' R classes, but the
 * lookups still run under this root. The root is cast to ConstraintLayout only after every child
 * was found, and eleven children are kept as fields alongside it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.fc.nestedscrollview.FCRecyclerView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;
import com.brisazo.vision.vsnapp.today.chart.TodayAvgChartView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentTodayStockOverviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.fl_recycler_view_container. It is the third lookup, after the two chart
     * containers, which are checked but not kept.
     */
    @NonNull
    public final FrameLayout recyclerContainer;

    /**
     * cybzLayout, szczLayout and szzsLayout come from ll_stock_cybz, ll_stock_szcz and
     * ll_stock_szzs, looked up in that order.
     */
    @NonNull
    public final LinearLayout cybzLayout;

    @NonNull
    public final LinearLayout szczLayout;

    @NonNull
    public final LinearLayout szzsLayout;

    @NonNull
    public final FCNestedScrollView nestedScrollView;

    @NonNull
    public final ProgressContent progressContent;

    /**
     * An FCRecyclerView found under R.id.recycler_view, checked after progressContent.
     */
    @NonNull
    public final FCRecyclerView recyclerView;

    @NonNull
    public final CustomRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * A TodayAvgChartView found under R.id.today_avg_chart_view, the second-to-last lookup.
     */
    @NonNull
    public final TodayAvgChartView avgChartView;

    /**
     * Found under R.id.tv_market_status. It is the last lookup, so the cast and construction
     * happen only after it succeeds.
     */
    @NonNull
    public final TextView marketStatusText;

    /**
     * Arguments are positional, and several share the type FrameLayout, LinearLayout or
     * ConstraintLayout, so the order at the call in bind must match exactly; a swap still
     * compiles. toplayout and chartContainer are accepted but not stored, so they matter only for
     * the presence check in bind.
     */
    private FragmentTodayStockOverviewBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout toplayout,
                                              @NonNull FrameLayout chartContainer,
                                              @NonNull FrameLayout recyclerContainer,
                                              @NonNull LinearLayout cybzLayout,
                                              @NonNull LinearLayout szczLayout,
                                              @NonNull LinearLayout szzsLayout,
                                              @NonNull FCNestedScrollView nestedScrollView,
                                              @NonNull ProgressContent progressContent,
                                              @NonNull FCRecyclerView recyclerView,
                                              @NonNull CustomRefreshLayout refreshLayout,
                                              @NonNull TitleBar titleBar,
                                              @NonNull TodayAvgChartView avgChartView,
                                              @NonNull TextView marketStatusText) {
        this.rootView = rootView;
        this.recyclerContainer = recyclerContainer;
        this.cybzLayout = cybzLayout;
        this.szczLayout = szczLayout;
        this.szzsLayout = szzsLayout;
        this.nestedScrollView = nestedScrollView;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.avgChartView = avgChartView;
        this.marketStatusText = marketStatusText;
    }

    /**
     * Only the innermost branch returns. Any missing view falls through every enclosing if to the
     * throw.
     */
    @NonNull
    public static FragmentTodayStockOverviewBinding bind(@NonNull View view) {
        // Holds the id of the lookup in progress. For example, if ll_stock_szcz is absent, id
        // equals R.id.ll_stock_szcz at the throw, and the message names it.
        int id;
        id = R.id.csl_chart_top_container;
        ConstraintLayout topLayout = view.findViewById(id);
        if (topLayout != null) {

            id = R.id.fl_chart_container;
            FrameLayout chartContainer = view.findViewById(id);
            if (chartContainer != null) {

                id = R.id.fl_recycler_view_container;
                FrameLayout recyclerContainer = view.findViewById(id);
                if (recyclerContainer != null) {

                    id = R.id.ll_stock_cybz;
                    LinearLayout cybzLayout = view.findViewById(id);
                    if (cybzLayout != null) {

                        id = R.id.ll_stock_szcz;
                        LinearLayout szczLayout = view.findViewById(id);
                        if (szczLayout != null) {

                            id = R.id.ll_stock_szzs;
                            LinearLayout szzsLayout = view.findViewById(id);
                            if (szzsLayout != null) {

                                // This id comes from another module's R class, yet findViewById
                                // still searches only this view's hierarchy for that int.
                                id = com.brisazo.elderwand.quote.R.id.nested_scroll_View;
                                FCNestedScrollView nestedScrollView = view.findViewById(id);
                                if (nestedScrollView != null) {

                                    id = R.id.progress_content;
                                    ProgressContent progressContent = view.findViewById(id);
                                    if (progressContent != null) {

                                        id = R.id.recycler_view;
                                        FCRecyclerView recyclerView = view.findViewById(id);
                                        if (recyclerView != null) {

                                            // The refresh layout's id is read from the same other
                                            // module's R class as the nested scroll view.
                                            id = com.brisazo.elderwand.quote.R.id.refresh_layout;
                                            CustomRefreshLayout refreshLayout = view.findViewById(id);
                                            if (refreshLayout != null) {

                                                // This id comes from yet another module's R class,
                                                // distinct from the one used for the two lookups
                                                // above.
                                                id = com.brisazo.flutter.core.R.id.title_bar;
                                                TitleBar titleBar = view.findViewById(id);
                                                if (titleBar != null) {

                                                    id = R.id.today_avg_chart_view;
                                                    TodayAvgChartView avgChartView = view.findViewById(id);
                                                    if (avgChartView != null) {

                                                        id = R.id.tv_market_status;
                                                        TextView marketStatusText = view.findViewById(id);
                                                        if (marketStatusText != null) {
                                                            // view is cast to ConstraintLayout only after all
                                                            // thirteen lookups succeed, so a root of any other
                                                            // type throws ClassCastException here.
                                                            return new FragmentTodayStockOverviewBinding((ConstraintLayout) view,
                                                                    topLayout,
                                                                    chartContainer,
                                                                    recyclerContainer,
                                                                    cybzLayout,
                                                                    szczLayout,
                                                                    szzsLayout,
                                                                    nestedScrollView,
                                                                    progressContent,
                                                                    recyclerView,
                                                                    refreshLayout,
                                                                    titleBar,
                                                                    avgChartView,
                                                                    marketStatusText);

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
        // Reached when any lookup returns null. getResourceName converts id to its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind cast to ConstraintLayout.
        return rootView;
    }

}
