/*
 * Binds a layout rooted in a ConstraintLayout with a text view, a ProgressContent, a search
 * container, a status view, a MagicIndicator tab strip and a ViewPager. bind finds seven child
 * views by id in a fixed order and passes them to the private constructor, which fills the public
 * final fields callers read. The first absent view is reported by resource name in a
 * NullPointerException.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentCourseMainBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ProgressContent progressContent;
    @NonNull
    public final ConstraintLayout searchContainer;
    /**
     * Bound from id status_view_course_main as a plain View, so only View methods are available
     * without a cast.
     */
    @NonNull
    public final View statusView;
    /**
     * Bound from id tabLayout; the field name and the id differ.
     */
    @NonNull
    public final MagicIndicator magicIndicator;
    /**
     * Bound from id vpCourseMain.
     */
    @NonNull
    public final ViewPager viewPager;

    private FragmentCourseMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
            @NonNull IconFontView iff, @NonNull ProgressContent progressContent,
            @NonNull ConstraintLayout searchContainer, @NonNull View statusView,
            @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.textView = textView;
        this.progressContent = progressContent;
        this.searchContainer = searchContainer;
        this.statusView = statusView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each branch sets id before calling findViewById, so the break leaves id on the first lookup
     * that returned null; e.g. with search_container missing, id stays R.id.search_container, and
     * the lookups for status_view_course_main, tabLayout and vpCourseMain never run.
     */
    @NonNull
    public static FragmentCourseMainBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.textView;
            TextView textView = rootView.findViewById(R.id.textView);
            if (textView != null) {
                id = R.id.iff_clear;
                IconFontView iff = rootView.findViewById(R.id.iff_clear);
                if (iff != null) {
                    id = R.id.progressContent;
                    ProgressContent progressContent = rootView.findViewById(R.id.progressContent);
                    if (progressContent != null) {
                        id = R.id.search_container;
                        ConstraintLayout searchContainer = rootView.findViewById(R.id.search_container);
                        if (searchContainer != null) {
                            id = R.id.status_view_course_main;
                            View statusView = rootView.findViewById(R.id.status_view_course_main);
                            if (statusView != null) {
                                id = R.id.tabLayout;
                                MagicIndicator magicIndicator = rootView.findViewById(R.id.tabLayout);
                                if (magicIndicator != null) {
                                    id = R.id.vpCourseMain;
                                    ViewPager viewPager = rootView.findViewById(R.id.vpCourseMain);
                                    if (viewPager != null) {
                                        // The root itself is cast rather than looked up, so a root
                                        // of another type throws ClassCastException only after all
                                        // seven lookups succeed.
                                        return new FragmentCourseMainBinding((ConstraintLayout) rootView, textView, iff,
                                                progressContent, searchContainer, statusView, magicIndicator,
                                                viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
