/*
 * Binds a layout whose root is a ConstraintLayout: bind finds four required child views by id and
 * fails fast with a named error if one is absent. When all four are found, it builds the binding
 * holding the root, two IconFontViews and a TitleBar.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.flutter.core.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentCircleDetailHomeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final IconFontView iconFontView;
    @NonNull
    public final IconFontView shareIcon;
    @NonNull
    public final TitleBar titleBar;

    private FragmentCircleDetailHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull IconFontView iconFontView,
            @NonNull IconFontView shareIcon, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.iconFontView = iconFontView;
        this.shareIcon = shareIcon;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Views are looked up in a fixed order, and id is set just before each lookup, so a null
     * result leaves id naming that view when the labelled block is left; e.g. if ifv_share is
     * absent, the exception names ifv_share even when title_bar is also missing.
     */
    @NonNull
    public static FragmentCircleDetailHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
            if (fragmentContainer != null) {
                id = R.id.ifv_share_more;
                IconFontView iconFontView = rootView.findViewById(R.id.ifv_share_more);
                if (iconFontView != null) {
                    // This id comes from a different R class than the others, so bind succeeds
                    // only if the layout has a view with that class's id.
                    id = com.brisazo.elderwand.quote.R.id.ifv_share;
                    IconFontView shareIcon = rootView.findViewById(com.brisazo.elderwand.quote.R.id.ifv_share);
                    if (shareIcon != null) {
                        id = R.id.title_bar;
                        TitleBar titleBar = rootView.findViewById(R.id.title_bar);
                        if (titleBar != null) {
                            // The root is cast rather than looked up, so a root that is not a
                            // ConstraintLayout throws ClassCastException after all lookups
                            // succeed.
                            return new FragmentCircleDetailHomeBinding((ConstraintLayout) rootView,
                                    fragmentContainer, iconFontView, shareIcon, titleBar);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
