/*
 * Keeps typed references to the views of a ranking item. The static bind method is the only way to
 * build an instance. It casts the given root to ConstraintLayout, looks up ten descendant views by
 * id in a fixed order, and hands them to the private constructor, which stores each one in a
 * public final field. getRoot then returns the root that was given to bind.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemTemplateRankingItemBinding implements ViewBinding {

    @NonNull
    public final TextView content1;

    @NonNull
    public final TextView content2;

    @NonNull
    public final TextView content3;

    /**
     * This is the same object as the root. bind passes the root ConstraintLayout for both this
     * field and rootLayout, so any change made through either one affects a single view.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ImageView horizontalCover;

    @NonNull
    public final View rankingContentBlock;

    @NonNull
    public final IconFontView rankingMoreIcon;

    @NonNull
    public final TextView rankingMore;

    /**
     * A RoundedImageView from the makeramen library, bound from iv_ranking_image. The layout must
     * declare that class or a subclass, or the cast in bind fails.
     */
    @NonNull
    public final RoundedImageView rankingImage;

    @NonNull
    public final TextView rankingTitle;

    @NonNull
    public final View topClick;

    /**
     * Set once in the constructor and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so only bind can create a binding, and only after every child lookup has succeeded.
     * Arguments are grouped by view type, not by field order, so swapping two arguments of the
     * same type would compile but bind the wrong views.
     */
    private ItemTemplateRankingItemBinding(@NonNull ConstraintLayout constraintLayout,
                                           @NonNull ConstraintLayout constraintLayout2,
                                           @NonNull IconFontView iconFontView,
                                           @NonNull RoundedImageView roundedImageView,
                                           @NonNull ImageView imageView,
                                           @NonNull TextView textView,
                                           @NonNull TextView textView2, @NonNull TextView textView3,
                                           @NonNull TextView textView4, @NonNull TextView textView5,
                                           @NonNull View view, @NonNull View view2) {
        this.rootLayout = constraintLayout;
        this.containerLayout = constraintLayout2;
        this.rankingMoreIcon = iconFontView;
        this.rankingImage = roundedImageView;
        this.horizontalCover = imageView;
        this.content1 = textView;
        this.content2 = textView2;
        this.content3 = textView3;
        this.rankingMore = textView4;
        this.rankingTitle = textView5;
        this.rankingContentBlock = view;
        this.topClick = view2;
    }

    @NonNull
    public static ItemTemplateRankingItemBinding bind(@NonNull View view) {
        // The cast runs before any lookup. A root that is not a ConstraintLayout therefore fails
        // with ClassCastException, not with the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i is overwritten with the id of each lookup just before it runs. When findViewById
        // returns null, the nested ifs fall through to the throw with the id of the first missing
        // view.
        int i = R.id.ifv_ranking_more;
        // findViewById searches the root and its descendants. Each cast assumes the id names a
        // view of the declared class, otherwise ClassCastException.
        IconFontView iconFontView = (IconFontView) view.findViewById(R.id.ifv_ranking_more);
        if (iconFontView != null) {
            i = R.id.iv_ranking_image;
            RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.iv_ranking_image);
            if (roundedImageView != null) {
                i = R.id.iv_horizontal_cover;
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_horizontal_cover);
                if (imageView != null) {
                    i = R.id.tv_content1;
                    TextView textView = (TextView) view.findViewById(R.id.tv_content1);
                    if (textView != null) {
                        i = R.id.tv_content2;
                        TextView textView2 = (TextView) view.findViewById(R.id.tv_content2);
                        if (textView2 != null) {
                            i = R.id.tv_content3;
                            TextView textView3 = (TextView) view.findViewById(R.id.tv_content3);
                            if (textView3 != null) {
                                i = R.id.tv_ranking_more;
                                TextView textView4 = (TextView) view.findViewById(R.id.tv_ranking_more);
                                if (textView4 != null) {
                                    i = R.id.tv_ranking_title;
                                    TextView textView5 = (TextView) view.findViewById(R.id.tv_ranking_title);
                                    if (textView5 != null) {
                                        i = R.id.v_ranking_content_block;
                                        View contentBlockView = view.findViewById(R.id.v_ranking_content_block);
                                        if (contentBlockView != null) {
                                            i = R.id.v_top_click;
                                            View topClickView = view.findViewById(R.id.v_top_click);
                                            if (topClickView != null) {
                                                // Reached only when all ten lookups returned a view.
                                                return new ItemTemplateRankingItemBinding(constraintLayout, constraintLayout, iconFontView, roundedImageView, imageView, textView, textView2, textView3, textView4, textView5, contentBlockView, topClickView);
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
        // Example: if tv_content2 is absent, i was set to R.id.tv_content2 before that lookup and
        // every later check is skipped. The message ends with that id's resource name, of the form
        // package:id/tv_content2.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
