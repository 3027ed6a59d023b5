/*
 * Binds a point-style item layout by finding an avatar, a nickname and a point title under a root
 * and keeping them in final fields. bind checks each lookup in turn; the first null ends the
 * search and raises a NullPointerException carrying that view's resource name.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class InEventTrendPointBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final BigVAvatar avatar;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView tvPointTitle;

    private InEventTrendPointBinding(@NonNull ConstraintLayout root, @NonNull BigVAvatar avatar,
            @NonNull TextView nickname, @NonNull TextView tvPointTitle) {
        this.root = root;
        this.avatar = avatar;
        this.nickname = nickname;
        this.tvPointTitle = tvPointTitle;
    }

    @NonNull
    public static InEventTrendPointBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A numeric literal id, checked like the R.id lookups that follow.
            id = 2131362194;
            BigVAvatar avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = rootView.findViewById(id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.tv_point_title;
            TextView tvPointTitle = rootView.findViewById(id);
            if (tvPointTitle == null) {
                break missingId;
            }

            // Requires the root itself to be a ConstraintLayout, since getRoot returns that type.
            return new InEventTrendPointBinding((ConstraintLayout) rootView, avatar, nickname, tvPointTitle);
        }
        // id still holds the value from the failed lookup, so the message names the exact missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
