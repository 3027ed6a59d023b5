/*
 * Binds an inflated layout rooted at a ConstraintLayout by finding its MagicIndicator, TitleBar
 * and ViewPager by ID. Instances come only from bind, as the constructor is private; bind checks
 * each required child and either returns the binding or throws naming the first ID not found.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentPlateHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    private FragmentPlateHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull MagicIndicator magicIndicator,
            @NonNull ConstraintLayout root,
            @NonNull TitleBar titleBar,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlateHomeBinding bind(@NonNull View view) {
        // Assigned before each lookup so that, when a break leaves the labelled block, id still
        // holds the ID whose search returned null.
        int id;
        missingId:
        {
            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = view.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; any other type makes this cast throw
            // ClassCastException before the later lookups run.
            ConstraintLayout root = (ConstraintLayout) view;

            id = R.id.title_bar;
            TitleBar titleBar = view.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = view.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentPlateHomeBinding((ConstraintLayout) view, magicIndicator, root, titleBar, viewPager);
        }
        // Reached only through a break; for example, with title_bar absent, id holds
        // R.id.title_bar and its resource name ends the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
