/*
 * Chooses the tabs for an index's bottom pager from the given stock and creates the fragment for
 * each tab. The constructor fixes the tab list once; the pager base then calls findFragment per
 * tab, with this adapter registered as its own fragment callback.
 */
package com.brisazo.elderwand.quote.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorneza.data.Industry;
import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.detail.funddetail.FundDetailFragment;
import com.brisazo.elderwand.quote.detail.individual.IndividualNewsFragment;
import com.brisazo.elderwand.quote.quote.industry.IndustryStockListFragment;
import com.brisazo.vision.coreui.SimpleTabItem;
import com.brisazo.vision.coreui.TabStatePagerAdapter;
import com.brisazo.vision.coreui.fragment.FragmentCallbacks;
import com.brisazo.visionapp.router.FragmentModule;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IndexBottomPagerAdapter extends TabStatePagerAdapter<SimpleTabItem>
        implements FragmentCallbacks<SimpleTabItem> {
    private Stock stock;

    public IndexBottomPagerAdapter(FragmentManager fm, Stock stock) {
        super(fm, null, 0);
        this.stock = stock;
        setListener(this);
        // Display code 000688 gets discussion plus a constituents tab in place of news; every
        // other stock gets discussion and news. stock must be non-null here.
        if ("000688".equals(stock.getDisplayCode())) {
            List<SimpleTabItem> items = new ArrayList<>();
            items.add(new SimpleTabItem("tab_discussion", "讨论"));
            items.add(new SimpleTabItem("tab_stocks", "成分股"));
            setTabs(items);
        } else {
            setTabs(getDefaultTabs());
        }
    }

    @NotNull
    private List<SimpleTabItem> getDefaultTabs() {
        List<SimpleTabItem> items = new ArrayList<>();
        items.add(new SimpleTabItem("tab_discussion", "讨论"));
        items.add(new SimpleTabItem("tab_news", "资讯"));
        return items;
    }

    @NotNull
    @Override
    public String getPageTitle(int position) {
        // Casts the base title to String, so the base must return a String for each position.
        return (String) super.getPageTitle(position);
    }

    @Nullable
    @Override
    public Fragment findFragment(@NotNull SimpleTabItem simpleTabItem, int i) {
        String tabId = simpleTabItem.getId();
        // Selects the fragment by tab id; tab_news and any unknown id fall to the default news
        // fragment.
        switch (tabId) {
            case "tab_stocks":
                // The constituents list always uses the fixed symbol 000688.SH rather than the
                // adapter's stock.
                Industry industry = new Industry();
                industry.setMarket(Industry.MARKET_OWNSORTMARKET);
                industry.setSymbol("000688.SH");
                return IndustryStockListFragment.newInstance(industry, false);
            case "tab_discussion":
                return FragmentModule.Companion.getModule().createFragmentFromData(stock);
            case "tab_capital":
                return FundDetailFragment.newInstance(stock);
            default:
                return IndividualNewsFragment.newInstance(stock);
        }
    }

    @Override
    public void attachFragment(int i, @NotNull Fragment fragment) {

    }
}
