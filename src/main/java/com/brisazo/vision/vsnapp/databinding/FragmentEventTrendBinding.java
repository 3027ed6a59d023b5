/*
 * Binds a layout whose root is a CustomRefreshLayout, holding a header image, a flag view, a
 * nested scroll view, a ProgressContent, a MaxHeightRecyclerView and a nested stock-layout
 * binding. bind looks up eight required views in a fixed order, treats the root itself as the
 * refresh layout, and passes the stock_container view to InEventTrendStockLayoutBinding.bind. An
 * absent view stops the chain and is reported by resource name in a NullPointerException.
 * Otherwise the private constructor fills the public final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;
import com.brisazo.vision.vsnapp.support.widget.MaxHeightRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentEventTrendBinding implements ViewBinding {

    @NonNull
    private final CustomRefreshLayout rootView;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final View iconFlag;
    @NonNull
    public final FCNestedScrollView nestedScrollView;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final MaxHeightRecyclerView recyclerView;
    /**
     * Refers to the same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final CustomRefreshLayout refreshLayout;
    /**
     * A nested binding built over the stock_container view, not a view itself.
     */
    @NonNull
    public final InEventTrendStockLayoutBinding stockLayout;

    private FragmentEventTrendBinding(@NonNull CustomRefreshLayout rootView,
            @NonNull ImageView headImage, @NonNull View iconFlag,
            @NonNull ConstraintLayout leaderContainer, @NonNull FCNestedScrollView nestedScrollView,
            @NonNull ProgressContent progressContent, @NonNull MaxHeightRecyclerView recyclerView,
            @NonNull CustomRefreshLayout refreshLayout, @NonNull InEventTrendStockLayoutBinding stockLayout,
            @NonNull TextView tvLevelHint) {
        this.rootView = rootView;
        this.headImage = headImage;
        this.iconFlag = iconFlag;
        this.nestedScrollView = nestedScrollView;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stockLayout = stockLayout;
    }

    @Override
    @NonNull
    public CustomRefreshLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run in the order head_image, icon_flag, leader_container, nested_scroll_View,
     * progressContent, recyclerView, stock_container, tv_level_hint, with id set before each one,
     * so the reported id is the first missing one; e.g. if icon_flag and tv_level_hint are both
     * absent, the message names icon_flag. leader_container and tv_level_hint must also be present
     * for bind to succeed.
     */
    @NonNull
    public static FragmentEventTrendBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.head_image;
            ImageView headImage = rootView.findViewById(R.id.head_image);
            if (headImage != null) {
                id = R.id.icon_flag;
                View iconFlag = rootView.findViewById(R.id.icon_flag);
                if (iconFlag != null) {
                    id = R.id.leader_container;
                    ConstraintLayout leaderContainer = rootView.findViewById(R.id.leader_container);
                    if (leaderContainer != null) {
                        // This id comes from the com.brisazo.elderwand.quote.R class, unlike the
                        // other ids here.
                        id = com.brisazo.elderwand.quote.R.id.nested_scroll_View;
                        FCNestedScrollView nestedScrollView = rootView.findViewById(com.brisazo.elderwand.quote.R.id.nested_scroll_View);
                        if (nestedScrollView != null) {
                            id = R.id.progressContent;
                            ProgressContent progressContent = rootView.findViewById(R.id.progressContent);
                            if (progressContent != null) {
                                id = R.id.recyclerView;
                                MaxHeightRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                                if (recyclerView != null) {
                                    // The root is cast here, before stock_container is searched,
                                    // so a root that is not a CustomRefreshLayout throws
                                    // ClassCastException at this step even if later views are
                                    // missing.
                                    CustomRefreshLayout refreshLayout = (CustomRefreshLayout) rootView;
                                    id = R.id.stock_container;
                                    View stockContainer = rootView.findViewById(R.id.stock_container);
                                    if (stockContainer != null) {
                                        // The nested binding is created from the found container
                                        // itself, before id moves on to tv_level_hint.
                                        InEventTrendStockLayoutBinding stockLayout = InEventTrendStockLayoutBinding.bind(stockContainer);
                                        id = R.id.tv_level_hint;
                                        TextView tvLevelHint = rootView.findViewById(R.id.tv_level_hint);
                                        if (tvLevelHint != null) {
                                            return new FragmentEventTrendBinding((CustomRefreshLayout) rootView,
                                                    headImage, iconFlag, leaderContainer, nestedScrollView,
                                                    progressContent, recyclerView, refreshLayout, stockLayout,
                                                    tvLevelHint);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
