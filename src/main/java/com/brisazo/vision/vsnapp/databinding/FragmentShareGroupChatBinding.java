/*
 * Binds a group-chat share layout. bind looks up each required child of a given root by resource
 * id, in a fixed order, and passes the results to the private constructor, which keeps only some
 * of them as public fields. The first id whose lookup returns null ends the chain and is named in
 * a NullPointerException, so a partly built binding is never returned. Once every child is found,
 * the view with id user_header is wrapped in its own InGroupChatAvatarBinding, and the root is
 * cast to ConstraintLayout for getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class FragmentShareGroupChatBinding implements ViewBinding {
    /**
     * This is the same view object passed to bind, cast to ConstraintLayout. getRoot returns it,
     * and every child lookup was done beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.iconImage. It is the first lookup, so a layout that lacks it fails with
     * that id before anything else is checked.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Filled from the R.id.iv_circle_master lookup, whose local variable in bind is spelled
     * ivCirclegMaster. The field name does not match the id.
     */
    @NonNull
    public final ImageView circleMasterImage;

    /**
     * firstText, secondText and thirdText come from ids of the same names and are looked up in
     * that order, right after the two author layouts.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;
    /**
     * Filled from R.id.tv_three, not from an id with "fourth" in its name. That lookup comes after
     * tv_five, tv_four and tv_one, which are only checked for presence.
     */
    @NonNull
    public final TextView fourthText;

    /**
     * Filled from R.id.tv_title.
     */
    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    /**
     * Wraps the view with id R.id.user_header. It is built only after every other child was found,
     * so its own lookups run last.
     */
    @NonNull
    public final InGroupChatAvatarBinding userAvatar;

    /**
     * Arguments are positional, and many share the type ImageView or TextView, so swapping two of
     * them at the call in bind still compiles; the order here must match the order used there.
     * Only ten of the 18 parameters are stored. icon, ivBg, ivFingerMark, layoutAuthor,
     * layoutAuthorContent, tvFive, tvFour and tvOne are accepted but not kept, so their only
     * effect is the presence check in bind.
     */
    private FragmentShareGroupChatBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView iconImage,
                                          @NonNull ImageView icon,
                                          @NonNull ImageView ivBg,
                                          @NonNull ImageView circleMasterImage,
                                          @NonNull ImageView ivFingerMark,
                                          @NonNull ConstraintLayout layoutAuthor,
                                          @NonNull ConstraintLayout layoutAuthorContent,
                                          @NonNull TextView firstText,
                                          @NonNull TextView secondText,
                                          @NonNull TextView thirdText,
                                          @NonNull TextView tvFive,
                                          @NonNull TextView tvFour,
                                          @NonNull TextView tvOne,
                                          @NonNull TextView fourthText,
                                          @NonNull TextView fifthText,
                                          @NonNull TextView sixthText,
                                          @NonNull InGroupChatAvatarBinding userAvatar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.circleMasterImage = circleMasterImage;


        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.userAvatar = userAvatar;

    }

    /**
     * Each lookup sits inside the previous one's null check, so the lookups run strictly one after
     * another. A missing view skips every later lookup and falls through to the throw at the end,
     * and only the innermost branch returns.
     */
    @NonNull
    public static FragmentShareGroupChatBinding bind(@NonNull View rootView) {

        // Holds the id of the lookup in progress so the throw can name it. For example, if iv_bg
        // is absent, id equals R.id.iv_bg when control leaves the nest, and the message names that
        // resource.
        int id;
        id = R.id.iconImage;
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage != null) {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon != null) {
                id = R.id.iv_bg;
                ImageView ivBg = rootView.findViewById(id);
                if (ivBg != null) {
                    id = R.id.iv_circle_master;
                    ImageView ivCirclegMaster = rootView.findViewById(id);
                    if (ivCirclegMaster != null) {
                        id = R.id.iv_finger_mark;
                        ImageView ivFingerMark = rootView.findViewById(id);
                        if (ivFingerMark != null) {

                            // Both author ConstraintLayouts must exist here, even though the
                            // constructor does not store them.
                            id = R.id.layout_author;
                            ConstraintLayout layoutAuthor = rootView.findViewById(id);
                            if (layoutAuthor != null) {
                                id = R.id.layout_authorContent;
                                ConstraintLayout layoutAuthorContent = rootView.findViewById(id);
                                if (layoutAuthorContent != null) {
                                    id = R.id.firstText;
                                    TextView firstText = rootView.findViewById(id);

                                    if (firstText != null) {
                                        id = R.id.secondText;

                                        TextView secondText = rootView.findViewById(id);

                                        if (secondText != null) {

                                            id = R.id.thirdText;

                                            TextView thirdText = rootView.findViewById(id);

                                            if (thirdText != null) {
                                                id = R.id.tv_five;
                                                TextView tvFive = rootView.findViewById(id);
                                                if (tvFive != null) {
                                                    id = R.id.tv_four;
                                                    TextView tvFour = rootView.findViewById(id);
                                                    if (tvFour != null) {
                                                        id = R.id.tv_one;
                                                        TextView tvOne = rootView.findViewById(id);
                                                        if (tvOne != null) {

                                                            id = R.id.tv_three;

                                                            TextView fourthText = rootView.findViewById(id);

                                                            if (fourthText != null) {
                                                                id = R.id.tv_title;
                                                                TextView fifthText = rootView.findViewById(id);
                                                                if (fifthText != null) {
                                                                    id = R.id.sixthText;
                                                                    TextView sixthText = rootView.findViewById(id);
                                                                    if (sixthText != null) {
                                                                        id = R.id.user_header;
                                                                        // Looked up as a plain View because it serves as the
                                                                        // root of a nested binding rather than as a child
                                                                        // used directly.
                                                                        View userAvatar = rootView.findViewById(id);
                                                                        if (userAvatar != null) {
                                                                            InGroupChatAvatarBinding binding = InGroupChatAvatarBinding.bind(userAvatar);
                                                                            // rootView is cast to ConstraintLayout only at this
                                                                            // point, so a root of any other type throws
                                                                            // ClassCastException even after every child was
                                                                            // found.
                                                                            return new FragmentShareGroupChatBinding((ConstraintLayout) rootView,
                                                                                    iconImage,
                                                                                    icon,
                                                                                    ivBg,
                                                                                    ivCirclegMaster,
                                                                                    ivFingerMark,
                                                                                    layoutAuthor,
                                                                                    layoutAuthorContent,
                                                                                    firstText,
                                                                                    secondText,
                                                                                    thirdText,
                                                                                    tvFive,
                                                                                    tvFour,
                                                                                    tvOne,
                                                                                    fourthText,
                                                                                    fifthText,
                                                                                    sixthText,
                                                                                    binding
                                                                            );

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

        // Reached only after some lookup returned null. getResourceName turns the int id into its
        // resource name, so the message names the missing view instead of a raw number.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored by the constructor, which is the same object that was passed to
        // bind.
        return rootView;
    }
}
