/*
 * Binds a layout whose root is a ConstraintLayout. The static bind method looks up the banner
 * card, left image, push-message layout and message text by resource ID, in that order, and builds
 * an instance only when all four are found. The instance keeps the root, the same root again as
 * container, and the message text view. The first absent view stops the chain and raises an
 * exception that names it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class PopWindowLiveHbAmountBestMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView messageContent;

    private PopWindowLiveHbAmountBestMessageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bannerCardView, @NonNull ImageView ivLeftHbBg, @NonNull ConstraintLayout layoutPushMessage, @NonNull ConstraintLayout container, @NonNull TextView messageContent) {
        this.rootView = rootView;
        this.container = container;
        this.messageContent = messageContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopWindowLiveHbAmountBestMessageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed check to one throw; id is set before each lookup,
        // so it holds the ID of whichever view came back null.
        missingId: {
            id = R.id.banner_card_view;
            CardView bannerCardView = rootView.findViewById(R.id.banner_card_view);
            if (bannerCardView != null) {
                id = R.id.iv_left_hb_bg;
                ImageView ivLeftHbBg = rootView.findViewById(R.id.iv_left_hb_bg);
                if (ivLeftHbBg != null) {
                    id = R.id.layout_push_message;
                    ConstraintLayout layoutPushMessage = rootView.findViewById(R.id.layout_push_message);
                    if (layoutPushMessage != null) {
                        // Container is the root view itself, not a child, so this cast throws
                        // ClassCastException if the inflated root is not a ConstraintLayout.
                        ConstraintLayout container = (ConstraintLayout) rootView;
                        id = R.id.tv_message_content;
                        TextView messageContent = rootView.findViewById(R.id.tv_message_content);
                        if (messageContent != null) {
                            return new PopWindowLiveHbAmountBestMessageBinding((ConstraintLayout) rootView, bannerCardView, ivLeftHbBg, layoutPushMessage, container, messageContent);
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if layout_push_message is absent, id still holds R.id.layout_push_message
        // and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
