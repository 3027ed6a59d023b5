/*
 * Binds an article item layout: given its inflated root, bind finds an avatar, a cover image, a
 * nickname and a title by id and wraps them with the root in a binding whose fields stay fixed
 * afterwards. Lookups run in a set order and stop at the first missing view, which makes bind
 * throw a NullPointerException naming that view's resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class InEventTrendArticleBinding implements ViewBinding {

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
    public final ImageView ivArticleCover;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView titleText;

    private InEventTrendArticleBinding(@NonNull ConstraintLayout root, @NonNull BigVAvatar avatar,
            @NonNull ImageView ivArticleCover, @NonNull TextView nickname, @NonNull TextView titleText) {
        this.root = root;
        this.avatar = avatar;
        this.ivArticleCover = ivArticleCover;
        this.nickname = nickname;
        this.titleText = titleText;
    }

    @NonNull
    public static InEventTrendArticleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This id is a numeric literal rather than an R constant; it is looked up the same
            // way, and on failure getResourceName below resolves it for the message text.
            id = 2131362194;
            BigVAvatar avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.iv_article_cover;
            ImageView ivArticleCover = rootView.findViewById(id);
            if (ivArticleCover == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = rootView.findViewById(id);
            if (nickname == null) {
                break missingId;
            }

            id = 2131365306;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast assumes the root passed in is a ConstraintLayout; any other type fails here
            // with ClassCastException after all lookups have succeeded.
            return new InEventTrendArticleBinding((ConstraintLayout) rootView, avatar, ivArticleCover, nickname,
                    titleText);
        }
        // Reached only through a break, so id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
