/*
 * Shows emoji as three swipeable pages of EmojiconGridFragment with a circle page indicator. A
 * boolean flag goes from newInstance through the fragment arguments into onCreate, and
 * onCreateView passes it to every page. The pages live in the child fragment manager through a
 * FragmentPagerAdapter that hands out fixed instances built in advance. The fragment listens to
 * its own pager's page changes, and its lifecycle overrides wrap the framework calls with
 * performance tracing and analytics page tracking.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.vision.vsnapp.R;

import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private PagerAdapter pagerAdapter;
    /**
     * Starts at -1, which matches no page index.
     */
    private int selectedPage = -1;

    /**
     * Passed to every grid page; false when no arguments were set.
     */
    private boolean useSystemDefaults = false;

    public EmojiconsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Arguments are absent when the empty constructor is used instead of newInstance, so the
        // flag falls back to false.
        if (getArguments() != null) {
            useSystemDefaults = getArguments().getBoolean("useSystemDefaults");
        } else {
            useSystemDefaults = false;
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * Stores the flag in the arguments, which the framework keeps when it recreates the fragment,
     * so onCreate can read it back.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefaults) {
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("useSystemDefaults", useSystemDefaults);
        emojiconsFragment.setArguments(bundle);
        return emojiconsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
        View view = inflater.inflate(R.layout.emojicons, container, false);
        pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // This fragment is the pager's listener, and onPageSelected is the only callback with a
        // body.
        pager.setOnPageChangeListener(this);
        // Pages 1, 2 and 3 each get the same flag. The array order is the swipe order because
        // getItem indexes this list by position.
        EmojiconGridFragment[] fragments = new EmojiconGridFragment[]{
                //标准Emoji表情
                EmojiconGridFragment.newInstance(1, useSystemDefaults),
                EmojiconGridFragment.newInstance(2, useSystemDefaults),
                EmojiconGridFragment.newInstance(3, useSystemDefaults)
        };
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        pagerAdapter = new EmojiPagerAdapter(getChildFragmentManager(), Arrays.asList(fragments));
        pager.setAdapter(pagerAdapter);
        // Bound after setAdapter, so the indicator is attached to a pager that already holds its
        // three pages.
        indicator.setViewPager(pager);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every path pairs this enter call with exactly one exit call, including the early return
        // when the position equals selectedPage.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (selectedPage == position) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the instances built in advance by position. FragmentPagerAdapter calls getItem only
     * when no fragment with that page's tag is already in the manager.
     */
    private static class EmojiPagerAdapter extends FragmentPagerAdapter {
        private List<EmojiconGridFragment> emojiGridFragments;

        public EmojiPagerAdapter(FragmentManager fm,
                                 List<EmojiconGridFragment> emojiGridFragments) {
            super(fm);
            this.emojiGridFragments = emojiGridFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return emojiGridFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return emojiGridFragments == null ? 0 : emojiGridFragments.size();
        }

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
    }

    @Override
    public void onPause() {
        // Reports whether the fragment was visible at the moment it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment");
        // Analytics tracking runs after super.onResume and the tracing end call have completed.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * This override and the two below it call super first and then report the visibility or view
     * change to analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
