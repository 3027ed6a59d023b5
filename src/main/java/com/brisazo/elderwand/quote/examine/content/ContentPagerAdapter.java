/*
 * Supplies the two pages of ContentFragment's pager, building a fresh fragment whenever the pager
 * asks for one and giving each tab a fixed literal title.
 */
package com.brisazo.elderwand.quote.examine.content;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brisazo.elderwand.quote.examine.content.hot.HotExamineFragment;
import com.brisazo.elderwand.quote.examine.content.optional.MyOptionalFragment;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 is special; every other position, which with a count of 2 means position
        // 1, gets MyOptionalFragment.
        if (position == 0) {
            return new HotExamineFragment();
        }

        return new MyOptionalFragment();
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so getItem and getPageTitle are only asked for positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "热门诊股";
        }

        return "我的自选";
    }
}
