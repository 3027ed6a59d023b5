/*
 * Exposes a ConstraintLayout as the root view of a layout through the ViewBinding getRoot method;
 * it holds no child views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.MineItemView;

public final class InOtherLoginContainerBinding implements ViewBinding {
    /**
     * Returned by getRoot. It holds the very View passed to bind, not a child found under it.
     */
    @NonNull
    private final View root;

    @NonNull
    public final ImageView lastLoginTips;

    @NonNull
    public final ConstraintLayout otherLoginContainer;

    @NonNull
    public final MineItemView tvAccountLogin;

    @NonNull
    public final MineItemView tvOneLogin;

    @NonNull
    public final MineItemView tvPhoneCodeLogin;

    @NonNull
    public final MineItemView tvWechatLogin;

    /**
     * The constructor is private, so instances come only from bind, which has already null-checked
     * every argument it passes.
     */
    private InOtherLoginContainerBinding(@NonNull View root, @NonNull ImageView lastLoginTips,
                                         @NonNull ConstraintLayout otherLoginContainer,
                                         @NonNull ConstraintLayout otherLoginHint,
                                         @NonNull Placeholder placeholder,
                                         @NonNull MineItemView tvAccountLogin,
                                         @NonNull MineItemView tvOneLogin,
                                         @NonNull MineItemView tvPhoneCodeLogin,
                                         @NonNull TextView tvPhoneOtherLogin,
                                         @NonNull MineItemView tvWechatLogin) {
        this.root = root;
        this.lastLoginTips = lastLoginTips;
        this.otherLoginContainer = otherLoginContainer;
        this.tvAccountLogin = tvAccountLogin;
        this.tvOneLogin = tvOneLogin;
        this.tvPhoneCodeLogin = tvPhoneCodeLogin;
        this.tvWechatLogin = tvWechatLogin;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static InOtherLoginContainerBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup being tried. It is set before each findViewById, so when
        // control leaves the labeled block it still holds the ID of the view that came back null.
        int id;
        // This labeled block returns only on full success. Reaching its end means some nested null
        // check failed, and control drops to the error path below.
        missingId:
        {
            id = R.id.last_login_tips;
            // findViewById searches rootView and its descendants and returns null when no view has
            // this ID. That null is what each nested if tests.
            ImageView lastLoginTips = rootView.findViewById(R.id.last_login_tips);
            if (lastLoginTips != null) {
                id = R.id.other_login_container;
                ConstraintLayout otherLoginContainer = rootView.findViewById(R.id.other_login_container);
                if (otherLoginContainer != null) {
                    id = R.id.other_login_hint;
                    ConstraintLayout otherLoginHint = rootView.findViewById(R.id.other_login_hint);
                    if (otherLoginHint != null) {
                        id = R.id.place_holder;
                        Placeholder placeHolder = rootView.findViewById(R.id.place_holder);
                        if (placeHolder != null) {
                            id = R.id.tv_account_login;
                            MineItemView tvAccountLogin = rootView.findViewById(R.id.tv_account_login);
                            if (tvAccountLogin != null) {
                                id = R.id.tv_one_login;
                                MineItemView tvOneLogin = rootView.findViewById(R.id.tv_one_login);
                                if (tvOneLogin != null) {
                                    id = R.id.tv_phone_code_login;
                                    MineItemView tvPhoneCodeLogin = rootView.findViewById(R.id.tv_phone_code_login);
                                    if (tvPhoneCodeLogin != null) {
                                        id = R.id.tv_phone_other_login;
                                        TextView tvPhoneOtherLogin = rootView.findViewById(R.id.tv_phone_other_login);
                                        if (tvPhoneOtherLogin != null) {
                                            id = R.id.tv_wechat_login;
                                            MineItemView tvWechatLogin = rootView.findViewById(R.id.tv_wechat_login);
                                            if (tvWechatLogin != null) {
                                                // All nine lookups succeeded, so the binding is
                                                // built around rootView itself rather than a child.
                                                return new InOtherLoginContainerBinding(rootView, lastLoginTips,
                                                        otherLoginContainer,
                                                        otherLoginHint,
                                                        placeHolder,
                                                        tvAccountLogin,
                                                        tvOneLogin, tvPhoneCodeLogin,
                                                        tvPhoneOtherLogin,
                                                        tvWechatLogin);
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
        // Turns the integer ID into its resource name, of the form package:id/entry, so the
        // message says which view is absent. getResourceName throws Resources.NotFoundException if
        // the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is reported. For example, if
        // tv_account_login and tv_wechat_login are both absent, the message names
        // tv_account_login, because checking stops there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
