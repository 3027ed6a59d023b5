/*
 * Binds a layout's views: bind looks up eighteen required child views under the given root in a
 * fixed order, and either builds an instance from them or throws a NullPointerException naming the
 * first id it could not find. The private constructor copies the found views into final fields,
 * which callers read directly. getRoot returns the root view that was passed to bind, cast to
 * ConstraintLayout. No lookup happens after construction, so each field keeps the view that
 * existed when bind ran.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.fc.nestedscrollview.FCNestedScrollView;
import com.fc.nestedscrollview.FCRecyclerView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.RoundRectLinearLayout;
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.loopviewpager.LoopViewPager;

/**
 * Instances come only from bind, because the constructor is private, and once bind returns every
 * public field is non-null.
 */
public final class FragmentPaySuccessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView expireTimeText;
    @NonNull
    public final View divider;
    @NonNull
    public final ShapeTextView goEnterButton;
    @NonNull
    public final ShapeTextView goOrderButton;
    @NonNull
    public final TextView hotRecommendTitle;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final View toolbarDivider;
    @NonNull
    public final LoopViewPager vpInviter;
    /**
     * As a ConstraintLayout Group, changing its visibility also changes the visibility of every
     * view it references.
     */
    @NonNull
    public final Group recommendListGroup;
    /**
     * Holds the RoundRectLinearLayout found under round_rect_layout, which reaches the constructor
     * as its viewPager parameter.
     */
    @NonNull
    public final RoundRectLinearLayout bannerLayout;
    /**
     * Holds the object passed to bind, cast to ConstraintLayout; it is private and is read through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final FCRecyclerView recyclerView;

    /**
     * Receives the views in the same order that bind looks them up and assigns them to fields;
     * bind is its only caller.
     */
    private FragmentPaySuccessBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, CirclePageIndicator indicator, Group recommendListGroup, IconFontView ifvSuccessIcon, FCNestedScrollView scrollView, ProgressContent progressContent, FCRecyclerView recyclerView, RoundRectLinearLayout viewPager, TitleBar titleBar, TextView expireTimeText, ShapeTextView goEnterButton, ShapeTextView goOrderButton, TextView tvHotRecommendTitle, TextView tvPathDes, TextView tvSuccessTitle, View divider, View toolbarDivider, LoopViewPager vpInviter) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.indicator = indicator;
        this.recommendListGroup = recommendListGroup;
        this.bannerLayout = viewPager;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.expireTimeText = expireTimeText;
        this.goEnterButton = goEnterButton;
        this.goOrderButton = goOrderButton;
        this.hotRecommendTitle = tvPathDes;
        this.divider = divider;
        this.toolbarDivider = toolbarDivider;
        this.vpInviter = vpInviter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Each step records an id in id2, looks that id up under rootView, and goes deeper only on a
     * non-null result, so reaching the constructor means all eighteen lookups succeeded; a null
     * rootView fails at the first findViewById call.
     */
    @NonNull
    public static FragmentPaySuccessBinding bind(@NonNull View rootView) {
        // id2 always names the lookup in progress, which is what the final throw reports, so it is
        // set to content_layout before the first lookup as well.
        int id2 = R.id.content_layout;
        // Each cast throws ClassCastException if the view under that id has another type; only an
        // absent view leads to the NullPointerException below.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(R.id.content_layout);
        if (contentLayout != null) {
            id2 = R.id.indicator;
            CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
            if (indicator != null) {
                id2 = R.id.group_recommend_list;
                Group recommendListGroup = (Group) rootView.findViewById(R.id.group_recommend_list);
                if (recommendListGroup != null) {
                    id2 = R.id.ifv_success_icon;
                    // The success icon and the scroll view are required too: bind fails if either
                    // is absent, just as it does for the other ids.
                    IconFontView iconFontSuccess = (IconFontView) rootView.findViewById(R.id.ifv_success_icon);
                    if (iconFontSuccess != null) {
                        id2 = R.id.nsv_content;
                        FCNestedScrollView scrollView = (FCNestedScrollView) rootView.findViewById(R.id.nsv_content);
                        if (scrollView != null) {
                            id2 = R.id.progressContent;
                            ProgressContent progressContent = (ProgressContent) rootView.findViewById(R.id.progressContent);
                            if (progressContent != null) {
                                id2 = R.id.recycler_view;
                                FCRecyclerView recyclerView = (FCRecyclerView) rootView.findViewById(R.id.recycler_view);
                                if (recyclerView != null) {
                                    id2 = R.id.round_rect_layout;
                                    RoundRectLinearLayout viewPager = (RoundRectLinearLayout) rootView.findViewById(R.id.round_rect_layout);
                                    if (viewPager != null) {
                                        // This id belongs to the com.brisazo.flutter.core R class
                                        // rather than this app's R, so the title bar in the layout
                                        // must carry that id to be found.
                                        id2 = com.brisazo.flutter.core.R.id.title_bar;
                                        TitleBar titleBar = (TitleBar) rootView.findViewById(com.brisazo.flutter.core.R.id.title_bar);
                                        if (titleBar != null) {
                                            id2 = R.id.tv_expire_time;
                                            TextView expireTimeText = (TextView) rootView.findViewById(R.id.tv_expire_time);
                                            if (expireTimeText != null) {
                                                id2 = R.id.tv_go_enter;
                                                ShapeTextView goEnterButton = (ShapeTextView) rootView.findViewById(R.id.tv_go_enter);
                                                if (goEnterButton != null) {
                                                    id2 = R.id.tv_go_order;
                                                    ShapeTextView goOrderButton = (ShapeTextView) rootView.findViewById(R.id.tv_go_order);
                                                    if (goOrderButton != null) {
                                                        id2 = R.id.tv_hot_recommend_title;
                                                        TextView hotRecommendTitle = (TextView) rootView.findViewById(R.id.tv_hot_recommend_title);
                                                        if (hotRecommendTitle != null) {
                                                            id2 = R.id.tv_path_des;
                                                            TextView tvPathDes = (TextView) rootView.findViewById(R.id.tv_path_des);
                                                            if (tvPathDes != null) {
                                                                id2 = R.id.tv_success_title;
                                                                TextView tvSuccessTitle = (TextView) rootView.findViewById(R.id.tv_success_title);
                                                                if (tvSuccessTitle != null) {
                                                                    id2 = R.id.v_divider;
                                                                    // Dividers are looked up as plain Views, so no cast
                                                                    // can fail here.
                                                                    View divider = rootView.findViewById(R.id.v_divider);
                                                                    if (divider != null) {
                                                                        id2 = R.id.v_toolbar_divider;
                                                                        View toolbarDivider = rootView.findViewById(R.id.v_toolbar_divider);
                                                                        if (toolbarDivider != null) {
                                                                            id2 = R.id.vp_inviter;
                                                                            // LoopViewPager is the last required view; only
                                                                            // after it resolves does bind build the instance.
                                                                            LoopViewPager vpInviter = (LoopViewPager) rootView.findViewById(R.id.vp_inviter);
                                                                            if (vpInviter != null) {
                                                                                // The root itself is cast to ConstraintLayout only
                                                                                // here, so a root of another type throws
                                                                                // ClassCastException after all child lookups have
                                                                                // passed.
                                                                                return new FragmentPaySuccessBinding((ConstraintLayout) rootView, contentLayout, indicator, recommendListGroup, iconFontSuccess, scrollView, progressContent, recyclerView, viewPager, titleBar, expireTimeText, goEnterButton, goOrderButton, hotRecommendTitle, tvPathDes, tvSuccessTitle, divider, toolbarDivider, vpInviter);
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
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null: if tv_go_enter is absent, the ten lookups before
        // it passed, id2 was set to R.id.tv_go_enter just before, and getResourceName turns it
        // into a name of the form package:id/tv_go_enter that is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id2)));
    }
}
