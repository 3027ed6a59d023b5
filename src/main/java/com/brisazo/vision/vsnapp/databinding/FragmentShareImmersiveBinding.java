/*
 * Binds an immersive share layout by looking up 20 required child views by resource id under a
 * given root, in a fixed order, plus one optional view. Each required lookup is nested inside the
 * previous one's null check, so the first missing id stops the chain and is named in a
 * NullPointerException. The root is cast to ConstraintLayout partway through the chain and serves
 * both as the binding's root and as layoutContent. The private constructor receives every view
 * that was found but stores only twelve of its 23 arguments; the others only have to exist.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class FragmentShareImmersiveBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is set from the cast root, which bind also passes in as
     * layoutContent.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Found under R.id.iconImage. This is the first lookup, so without it bind fails before
     * anything else is checked.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * Filled from the R.id.group_cover lookup.
     */
    @NonNull
    public final Group coverGroup;
    /**
     * Found under R.id.iv_app_name_mask. The sibling view iv_app_name must also exist, but it is
     * not kept.
     */
    @NonNull
    public final ImageView ivAppNameMask;
    /**
     * A BigVAvatar found under R.id.iv_avatar_v. It is the last lookup before the root is cast.
     */
    @NonNull
    public final BigVAvatar ivAvatarV;
    /**
     * No id lookup backs this field. It holds the root view itself, the same reference as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout layoutContent;
    /**
     * A plain View found under R.id.line, typed no more narrowly than View.
     */
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout llTopicContainer;
    @NonNull
    public final TextView tvInfo;
    /**
     * Its id comes from a different module's R class, so this lookup depends on that int matching
     * an id inside this layout.
     */
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUser;

    /**
     * Arguments are positional, and many share the type ImageView, TextView or IconFontView, so
     * argument order at the call in bind must match exactly; a swap still compiles. Only twelve
     * arguments are stored. barrierBottom, iconDot, ivAppName, playState, spaceHeight, stockArrow,
     * tvCommonDesc1, tvCommonDesc2, tvHotVideo, tvStockPercent and vContentContainer are accepted
     * but not kept. tvHotVideo is the only parameter marked Nullable, which matches its unchecked
     * lookup.
     */
    private FragmentShareImmersiveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                                          @NonNull Barrier barrierBottom, @NonNull Group coverGroup,
                                          @NonNull IconFontView iconDot, @NonNull ImageView ivAppName,
                                          @NonNull ImageView ivAppNameMask,
                                          @NonNull BigVAvatar ivAvatarV,
                                          @NonNull ConstraintLayout layoutContent, @NonNull View line,
                                          @NonNull LinearLayout llTopicContainer, @NonNull IconFontView playState,
                                          @NonNull Space spaceHeight,
                                          @NonNull ImageView stockArrow,
                                          @NonNull TextView tvCommonDesc1, @NonNull TextView tvCommonDesc2,
                                          @Nullable TextView tvHotVideo,
                                          @NonNull TextView tvInfo, @NonNull TextView tvStockPercent,
                                          @NonNull TextView tvTime, @NonNull TextView tvTitle,
                                          @NonNull TextView tvUser,
                                          @NonNull ConstraintLayout vContentContainer) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.coverGroup = coverGroup;
        this.ivAppNameMask = ivAppNameMask;
        this.ivAvatarV = ivAvatarV;
        this.layoutContent = layoutContent;
        this.line = line;
        this.llTopicContainer = llTopicContainer;

        this.tvInfo = tvInfo;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.tvUser = tvUser;
    }

    /**
     * Walks the ids in the order shown, each inside the previous null check. Only the innermost
     * branch returns, and every other path reaches the throw at the end.
     */
    @NonNull
    public static FragmentShareImmersiveBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up. For example, if play_state is missing, id
        // equals R.id.play_state when the nest is left, and the exception names it.
        int id;
        id = R.id.iconImage;
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage != null) {
            id = R.id.barrier_bottom;
            Barrier barrierBottom = rootView.findViewById(id);
            if (barrierBottom != null) {
                id = R.id.group_cover;
                Group groupCover = rootView.findViewById(id);
                if (groupCover != null) {
                    id = R.id.icon_dot;
                    IconFontView iconDot = rootView.findViewById(id);
                    if (iconDot != null) {
                        id = R.id.iv_app_name;
                        ImageView ivAppName = rootView.findViewById(id);
                        if (ivAppName != null) {
                            id = R.id.iv_app_name_mask;
                            ImageView ivAppNameMask = rootView.findViewById(id);
                            if (ivAppNameMask != null) {
                                id = R.id.iv_avatar_v;
                                BigVAvatar ivAvatarV = rootView.findViewById(id);
                                if (ivAvatarV != null) {
                                    // the root view itself serves as the content layout
                                    ConstraintLayout layoutContent = (ConstraintLayout) rootView;
                                    // The root was cast just above, before line and the later ids
                                    // are checked. A root that is not a ConstraintLayout therefore
                                    // fails with ClassCastException at that cast, before any later
                                    // missing child could be reported.
                                    id = R.id.line;
                                    View line = rootView.findViewById(id);
                                    if (line != null) {
                                        id = R.id.ll_topic_container;
                                        LinearLayout llTopicContainer = rootView.findViewById(id);
                                        if (llTopicContainer != null) {
                                            id = R.id.play_state;
                                            IconFontView playState = rootView.findViewById(id);
                                            if (playState != null) {
                                                id = R.id.space_min_height;
                                                Space spaceHeight = rootView.findViewById(id);
                                                if (spaceHeight != null) {
                                                    id = R.id.stock_arrow;
                                                    ImageView stockArrow = rootView.findViewById(id);
                                                    if (stockArrow != null) {
                                                        id = R.id.tv_common_desc1;
                                                        TextView tvCommonDesc1 = rootView.findViewById(id);
                                                        if (tvCommonDesc1 != null) {
                                                            id = R.id.tv_common_desc2;
                                                            TextView tvCommonDesc2 = rootView.findViewById(id);
                                                            if (tvCommonDesc2 != null) {
                                                                // This is the only optional lookup. id is not
                                                                // updated and there is no null check, so a layout
                                                                // without tv_hot_video still binds and passes null,
                                                                // and this view can never be the one named by the
                                                                // exception.
                                                                @Nullable TextView tvHotVideo = rootView.findViewById(R.id.tv_hot_video);
                                                                id = R.id.tv_info;
                                                                TextView tvInfo = rootView.findViewById(id);
                                                                if (tvInfo != null) {
                                                                    id = R.id.tv_stock_percent;
                                                                    TextView tvStockPercent = rootView.findViewById(id);
                                                                    if (tvStockPercent != null) {
                                                                        // This id is read from another module's R class, but
                                                                        // the lookup still searches this root. If it is
                                                                        // missing, the exception names a resource from that
                                                                        // module.
                                                                        id = com.belromex.simulated.trading.R.id.tv_time;
                                                                        TextView tvTime = rootView.findViewById(id);
                                                                        if (tvTime != null) {
                                                                            id = R.id.tv_title;
                                                                            TextView tvTitle = rootView.findViewById(id);
                                                                            if (tvTitle != null) {
                                                                                id = R.id.tv_user;
                                                                                TextView tvUser = rootView.findViewById(id);
                                                                                if (tvUser != null) {
                                                                                    id = R.id.v_content_container;
                                                                                    ConstraintLayout vContentContainer = rootView.findViewById(id);
                                                                                    if (vContentContainer != null) {
                                                                                        // layoutContent is passed twice, once as the root
                                                                                        // and once as the content layout, which is why both
                                                                                        // fields point to the same view.
                                                                                        return new FragmentShareImmersiveBinding(layoutContent,
                                                                                                iconImage,
                                                                                                barrierBottom,
                                                                                                groupCover,
                                                                                                iconDot,
                                                                                                ivAppName,
                                                                                                ivAppNameMask,
                                                                                                ivAvatarV,
                                                                                                layoutContent,
                                                                                                line,
                                                                                                llTopicContainer,
                                                                                                playState,
                                                                                                spaceHeight,
                                                                                                stockArrow,
                                                                                                tvCommonDesc1,
                                                                                                tvCommonDesc2,
                                                                                                tvHotVideo,
                                                                                                tvInfo,
                                                                                                tvStockPercent,
                                                                                                tvTime,
                                                                                                tvTitle,
                                                                                                tvUser,
                                                                                                vContentContainer);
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
            }
        }

        // Reached after any required lookup returns null. getResourceName converts id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the cast root, which is the same object as layoutContent.
        return rootView;
    }
}
