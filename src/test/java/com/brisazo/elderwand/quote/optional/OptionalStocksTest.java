package com.brisazo.elderwand.quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.quote.viewholder.FhsCommonQuoteHolder;
import com.brisazo.elderwand.quote.view.OptionalTitleBar;
import com.brisazo.vision.coreui.SimpleTabItem;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import localserver.LocalServerRule;

/** After a login the watchlist's page (as its pager makes it) shows the stocks the optional-stock service keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStocksTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void watchlistShowsTheUsersStocks() throws Exception {
        QuoteAppStart.afterConsent();
        // as the main screen's resume does, the quote lines give the stocks their prices
        QuoteManager.getInstance().refreshConnections();
        MineFragmentTest.logIn();
        // as the login page ends a login: the login broadcast has the quote module fetch the watchlist
        LoginHelper.INSTANCE.completeLogin(true, 2);
        FragmentActivity activity = AppScreen.host(new OptionalStockViewPagerAdapter(null).getItem(0));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        // its change on the day (10.53 from 10.40) reads on its box: not drawn in the box's colour
        TextView change = AppScreen.waitForText(() -> root, "1.25%");
        assertEquals(R.id.tv_quoted_price_change, change.getId());
        assertNotEquals(((ColorDrawable) change.getBackground()).getColor(), change.getCurrentTextColor());
    }

    /** A quote row shows its bottom divider when asked to show it. */
    @Test
    public void quoteRowShowsItsBottomLineWhenAsked() {
        QuoteAppStart.afterConsent();
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_optional_quote_list, null);
        new FhsCommonQuoteHolder(row, null, new QBaseFragment<>()).setBottomLineVisible(true);
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_bottom_cut_line).getVisibility());
    }

    /** The quote title bar draws its selected tab larger than the others. */
    @Test
    public void titleBarDrawsTheSelectedTabLarger() {
        FragmentActivity activity = AppScreen.host(new Fragment());
        OptionalTitleBar bar = new OptionalTitleBar(activity, null);
        bar.setItems(new ViewPager(activity), Arrays.asList(new SimpleTabItem("optional", "自选"), new SimpleTabItem("hushen", "沪深")));
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) bar.findViewById(R.id.magic_indicator)).getNavigator();
        TextView selected = (TextView) ((BadgePagerTitleView) navigator.getPagerTitleView(0)).getInnerPagerTitleView();
        TextView other = (TextView) ((BadgePagerTitleView) navigator.getPagerTitleView(1)).getInnerPagerTitleView();
        assertTrue(selected.getTextSize() > other.getTextSize());
    }
}
