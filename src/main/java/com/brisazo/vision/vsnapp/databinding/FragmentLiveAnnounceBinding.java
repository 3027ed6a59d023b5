/*
 * Binds the live announcement layout by looking up each required child of a ConstraintLayout root
 * in a fixed order and handing them to the private constructor, which keeps them in final fields.
 * One child, the VOD state view, is wrapped by InVideoPlayStateBinding, so this binding holds a
 * nested binding alongside plain views. The player, its controller, the content containers and the
 * time and live-state labels all come from one pass in bind. The first lookup that returns null
 * ends the pass, and bind throws with that view's resource name.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomAnchorInfoView;
import com.brisazo.vision.vsnapp.support.tcplayer.AnnounceVideoControllerView;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLiveAnnounceBinding implements ViewBinding {

    /**
     * The bound root is reachable only through getRoot; bind fills it by casting the view it was
     * given.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * First view checked in bind, found under R.id.back_place_holder.
     */
    @NonNull
    public final IconFontView backPlaceHolder;

    @NonNull
    public final TextView btnOrder;

    @NonNull
    public final LiveRoomAnchorInfoView anchorInfo;

    /**
     * Found under R.id.fl_live_share.
     */
    @NonNull
    public final FrameLayout liveShare;

    /**
     * A ConstraintLayout Group changes visibility for all the views it references together, so
     * toggling announcementTimeGroup or videoGroup shows or hides a whole set at once.
     */
    @NonNull
    public final Group announcementTimeGroup;

    @NonNull
    public final Group videoGroup;

    /**
     * Found under R.id.icon_living.
     */
    @NonNull
    public final FrameAnimationView livingIcon;

    @NonNull
    public final IconFontView iconFontExtra;

    @NonNull
    public final ImageView imageView;

    /**
     * Found under R.id.contentLayout, apart from the published and unpublished containers below.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView liveRoomEntry;

    @NonNull
    public final ConstraintLayout liveStateContainer;

    @NonNull
    public final AnnounceVideoControllerView playerControlView;

    /**
     * Nested binding built from the view found under R.id.player_vod_status_view; its own child
     * views are reached through this object, not through fields here.
     */
    @NonNull
    public final InVideoPlayStateBinding inVideoPlayState;

    /**
     * Found under R.id.super_player_view.
     */
    @NonNull
    public final SuperPlayerView superPlayer;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final ConstraintLayout publishedContentContainer;

    /**
     * Found under R.id.sprite_line; it is typed as a plain View, so any widget with that id
     * satisfies the lookup.
     */
    @NonNull
    public final View spriteLine;

    @NonNull
    public final TextView announcementTime;

    /**
     * Found through a numeric-literal id in bind rather than an R.id constant.
     */
    @NonNull
    public final TextView createTime;

    /**
     * Found under R.id.un_published_content_container, not under an id matching the field name.
     */
    @NonNull
    public final ConstraintLayout unPublishedRootConstraintLayout;

    @NonNull
    public final View unPublishedView;

    /**
     * Arguments are matched by position to the call at the end of bind. Several share a type
     * (IconFontView, TextView, ConstraintLayout, View), so a reordering that swaps two of them
     * still compiles but binds the wrong views.
     */
    private FragmentLiveAnnounceBinding(@NonNull ConstraintLayout rootView,
        @NonNull IconFontView backPlaceHolder, @NonNull TextView btnOrder,
        @NonNull LiveRoomAnchorInfoView anchorInfo, @NonNull FrameLayout liveShare,
        @NonNull Group announcementTimeGroup, @NonNull Group videoGroup,
        @NonNull FrameAnimationView livingIcon, @NonNull IconFontView fullscreenIcon,
        @NonNull IconFontView iconFontExtra, @NonNull IconFontView closeIcon,
        @NonNull ImageView imageView, @NonNull ConstraintLayout contentLayout,
        @NonNull ConstraintLayout liveAnnounceContainer, @NonNull TextView liveRoomEntry,
        @NonNull ConstraintLayout liveStateContainer,
        @NonNull AnnounceVideoControllerView playerControlView,
        @NonNull InVideoPlayStateBinding inVideoPlayState, @NonNull SuperPlayerView superPlayer,
        @NonNull ProgressContent progressContent,
        @NonNull ConstraintLayout publishedContentContainer, @NonNull View spriteLine,
        @NonNull TextView announcementLabel, @NonNull TextView announcementTime,
        @NonNull TextView createTime, @NonNull TextView tvTvLiving,
        @NonNull TextView unPublishedHint,
        @NonNull ConstraintLayout unPublishedRootConstraintLayout,
        @NonNull View unPublishedView) {
        this.root = rootView;
        this.backPlaceHolder = backPlaceHolder;
        this.btnOrder = btnOrder;
        this.anchorInfo = anchorInfo;
        this.liveShare = liveShare;
        this.announcementTimeGroup = announcementTimeGroup;
        this.videoGroup = videoGroup;
        this.livingIcon = livingIcon;
        this.iconFontExtra = iconFontExtra;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.liveRoomEntry = liveRoomEntry;
        this.liveStateContainer = liveStateContainer;
        this.playerControlView = playerControlView;
        this.inVideoPlayState = inVideoPlayState;
        this.superPlayer = superPlayer;
        this.progressContent = progressContent;
        this.publishedContentContainer = publishedContentContainer;
        this.spriteLine = spriteLine;
        this.announcementTime = announcementTime;
        this.createTime = createTime;
        this.unPublishedRootConstraintLayout = unPublishedRootConstraintLayout;
        this.unPublishedView = unPublishedView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentLiveAnnounceBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        missingId: {
            // Lookups run in this order, and the first null one decides which id is reported.
            id = R.id.back_place_holder;
            IconFontView backPlaceHolder = rootView.findViewById(id);
            if (backPlaceHolder == null) {
                break missingId;
            }

            id = R.id.btn_order;
            // findViewById is generic, so the target type comes from this variable; a view of
            // another class under this id fails with ClassCastException rather than null.
            TextView btnOrder = rootView.findViewById(id);
            if (btnOrder == null) {
                break missingId;
            }

            id = R.id.anchor_info;
            LiveRoomAnchorInfoView anchorInfo = rootView.findViewById(id);
            if (anchorInfo == null) {
                break missingId;
            }

            id = R.id.fl_live_share;
            FrameLayout liveShare = rootView.findViewById(id);
            if (liveShare == null) {
                break missingId;
            }

            id = R.id.group_announcement_time;
            Group announcementTimeGroup = rootView.findViewById(id);
            if (announcementTimeGroup == null) {
                break missingId;
            }

            id = R.id.group_video;
            Group videoGroup = rootView.findViewById(id);
            if (videoGroup == null) {
                break missingId;
            }

            id = R.id.icon_living;
            FrameAnimationView livingIcon = rootView.findViewById(id);
            if (livingIcon == null) {
                break missingId;
            }

            // This lookup uses a numeric literal instead of an R.id constant, as do three more
            // below; a missing view is still named through getResourceName.
            id = 2131363285;
            IconFontView fullscreenIcon = rootView.findViewById(id);
            if (fullscreenIcon == null) {
                break missingId;
            }

            id = R.id.iconFont_extra;
            IconFontView iconFontExtra = rootView.findViewById(id);
            if (iconFontExtra == null) {
                break missingId;
            }

            id = 2131363347;
            IconFontView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = 2131363580;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.live_announce_container;
            ConstraintLayout liveAnnounceContainer = rootView.findViewById(id);
            if (liveAnnounceContainer == null) {
                break missingId;
            }

            id = R.id.live_room_entry;
            TextView liveRoomEntry = rootView.findViewById(id);
            if (liveRoomEntry == null) {
                break missingId;
            }

            id = R.id.live_state_container;
            ConstraintLayout liveStateContainer = rootView.findViewById(id);
            if (liveStateContainer == null) {
                break missingId;
            }

            id = R.id.player_control_view;
            AnnounceVideoControllerView playerControlView = rootView.findViewById(id);
            if (playerControlView == null) {
                break missingId;
            }

            // This view is needed here only as the root for the nested binding created next.
            id = R.id.player_vod_status_view;
            View playerVodStateView = rootView.findViewById(id);
            if (playerVodStateView == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so the nested binding is created even when a
            // later view is absent and bind then throws.
            InVideoPlayStateBinding inVideoPlayState = InVideoPlayStateBinding.bind(playerVodStateView);

            id = R.id.super_player_view;
            SuperPlayerView superPlayer = rootView.findViewById(id);
            if (superPlayer == null) {
                break missingId;
            }

            id = R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.published_content_container;
            ConstraintLayout publishedContentContainer = rootView.findViewById(id);
            if (publishedContentContainer == null) {
                break missingId;
            }

            id = R.id.sprite_line;
            View spriteLine = rootView.findViewById(id);
            if (spriteLine == null) {
                break missingId;
            }

            id = R.id.tv_announcement_label;
            TextView announcementLabel = rootView.findViewById(id);
            if (announcementLabel == null) {
                break missingId;
            }

            id = R.id.tv_announcement_time;
            TextView announcementTime = rootView.findViewById(id);
            if (announcementTime == null) {
                break missingId;
            }

            id = 2131366784;
            TextView createTime = rootView.findViewById(id);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.tv_tv_living;
            TextView tvTvLiving = rootView.findViewById(id);
            if (tvTvLiving == null) {
                break missingId;
            }

            id = R.id.tv_un_published_hint;
            TextView unPublishedHint = rootView.findViewById(id);
            if (unPublishedHint == null) {
                break missingId;
            }

            // Both content containers are ConstraintLayouts, so swapping their ids would compile
            // and bind the wrong one.
            id = R.id.un_published_content_container;
            ConstraintLayout unPublishedRootConstraintLayout = rootView.findViewById(id);
            if (unPublishedRootConstraintLayout == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every view was found.
            id = R.id.unPublishedView;
            View unPublishedView = rootView.findViewById(id);
            if (unPublishedView == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; otherwise ClassCastException is thrown
            // here after every lookup has passed.
            return new FragmentLiveAnnounceBinding((ConstraintLayout) rootView,
                backPlaceHolder, btnOrder, anchorInfo, liveShare, announcementTimeGroup,
                videoGroup, livingIcon, fullscreenIcon, iconFontExtra, closeIcon,
                imageView, contentLayout, liveAnnounceContainer, liveRoomEntry, liveStateContainer,
                playerControlView, inVideoPlayState, superPlayer, progressContent,
                publishedContentContainer, spriteLine, announcementLabel, announcementTime, createTime,
                tvTvLiving, unPublishedHint, unPublishedRootConstraintLayout, unPublishedView);
        }
        // id keeps the value assigned just before the failing lookup. For example, a missing
        // btn_order view gives a message ending in a name of the form package:id/btn_order. An id
        // with no resource entry makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
