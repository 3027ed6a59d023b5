/*
 * Supplies the watchlist pager with a single page, an all-markets stock list, building a new
 * fragment whenever the pager asks for one. As a state adapter, it lets the pager destroy
 * off-screen pages and restore their saved state later.
 */
package com.brisazo.elderwand.quote.optional;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;

public class OptionalStockViewPagerAdapter extends FragmentStatePagerAdapter {

    public OptionalStockViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OptionalTabStocksFragment.newInstance(StockWatchlist.MarketFilter.ALL);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
