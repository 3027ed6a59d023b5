/*
 * Binds a video item layout: bind locates an avatar, a cover image, a nickname, an icon view, an
 * info text and a duration text under the root, in that order. Each lookup must succeed or bind
 * throws a NullPointerException naming the missing view; the icon view is checked and passed in,
 * but the binding exposes only the other five views plus the root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class InEventTrendVideoBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Every public view field is final and set once in the constructor.
     */
    @NonNull
    public final BigVAvatar avatar;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView durationText;

    // The icon view is required by the layout but not kept as a field.
    private InEventTrendVideoBinding(@NonNull ConstraintLayout root, @NonNull BigVAvatar avatar,
            @NonNull ImageView cover, @NonNull TextView nickname, @NonNull IconFontView iconView,
            @NonNull TextView infoText, @NonNull TextView durationText) {
        this.root = root;
        this.avatar = avatar;
        this.cover = cover;
        this.nickname = nickname;
        this.infoText = infoText;
        this.durationText = durationText;
    }

    @NonNull
    public static InEventTrendVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Of the six ids, only the nickname uses an R constant; the others are numeric
            // literals looked up the same way.
            id = 2131362194;
            BigVAvatar avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131363725;
            ImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = rootView.findViewById(id);
            if (nickname == null) {
                break missingId;
            }

            // A null icon view aborts binding even though no field keeps it afterwards.
            id = 2131364397;
            IconFontView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131365608;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = 2131366959;
            TextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            // Casting to ConstraintLayout makes the root's type a precondition of bind.
            return new InEventTrendVideoBinding((ConstraintLayout) rootView, avatar, cover, nickname, iconView,
                    infoText, durationText);
        }
        // Only reached via break, so id names the first view that findViewById could not find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
