/*
 * Binds a recommended live item built on a ConstraintLayout root. bind casts the root first, then
 * looks up eight descendants in a fixed order: a Group, an IconFontView, an ImageView, a custom
 * living-state view and four TextViews. A null result at any step ends the chain and throws with
 * that step's id. On success, the private constructor stores the root for getRoot and the views
 * exposed as public fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.TopicLivingStateView;

public final class ItemTopicRecommendLiveBinding implements ViewBinding {

    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references
     * rather than to a single view.
     */
    @NonNull
    public final Group audienceGroup;

    @NonNull
    public final ImageView audienceImage;

    /**
     * A custom view from the app's support widget package, bound from living_state. The layout
     * must declare this class or a subclass for the cast to succeed.
     */
    @NonNull
    public final TopicLivingStateView livingState;

    /**
     * text1 to text3 come from text_1 to text_3, in that order.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView time;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Arguments are grouped by view type, not by field order. The TextViews must be passed as
     * text_1, text_2, text_3, then tv_time.
     */
    private ItemTopicRecommendLiveBinding(@NonNull ConstraintLayout constraintLayout,
                                          @NonNull ConstraintLayout constraintLayout2,
                                          @NonNull Group group,
                                          @NonNull IconFontView iconFontView,
                                          @NonNull ImageView imageView,
                                          @NonNull TopicLivingStateView topicLivingStateView,
                                          @NonNull TextView textView, @NonNull TextView textView2,
                                          @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootLayout = constraintLayout;
        this.audienceGroup = group;
        this.audienceImage = imageView;
        this.livingState = topicLivingStateView;
        this.text1 = textView;
        this.text2 = textView2;
        this.text3 = textView3;
        this.time = textView4;
    }

    @NonNull
    public static ItemTopicRecommendLiveBinding bind(@NonNull View view) {
        // Casting before the lookups means a root of another type fails with ClassCastException
        // before any missing-view check.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i is overwritten before each lookup, so the throw below names the first id whose view is
        // absent.
        int i = R.id.group_audience_view;
        Group group = (Group) view.findViewById(R.id.group_audience_view);
        if (group != null) {
            i = R.id.icon_audience;
            // icon_audience must be present for bind to succeed, like every other id in this
            // chain.
            IconFontView iconFontView = (IconFontView) view.findViewById(R.id.icon_audience);
            if (iconFontView != null) {
                i = R.id.image_audience;
                ImageView imageView = (ImageView) view.findViewById(R.id.image_audience);
                if (imageView != null) {
                    i = R.id.living_state;
                    TopicLivingStateView topicLivingStateView = (TopicLivingStateView) view.findViewById(R.id.living_state);
                    if (topicLivingStateView != null) {
                        i = R.id.text_1;
                        TextView textView = (TextView) view.findViewById(R.id.text_1);
                        if (textView != null) {
                            i = R.id.text_2;
                            TextView textView2 = (TextView) view.findViewById(R.id.text_2);
                            if (textView2 != null) {
                                i = R.id.text_3;
                                TextView textView3 = (TextView) view.findViewById(R.id.text_3);
                                if (textView3 != null) {
                                    // tv_time comes from the com.belromex.simulated.trading R class, as
                                    // in the stock-overview bindings.
                                    i = com.belromex.simulated.trading.R.id.tv_time;
                                    TextView textView4 = (TextView) view.findViewById(com.belromex.simulated.trading.R.id.tv_time);
                                    if (textView4 != null) {
                                        // The root is passed twice: as the root and as the second
                                        // ConstraintLayout argument.
                                        return new ItemTopicRecommendLiveBinding(constraintLayout, constraintLayout, group, iconFontView, imageView, topicLivingStateView, textView, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with text_3 absent, i equals R.id.text_3 and tv_time is never looked up. The
        // message names text_3's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
