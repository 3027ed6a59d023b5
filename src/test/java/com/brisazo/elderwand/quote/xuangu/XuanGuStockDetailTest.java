package com.brisazo.elderwand.quote.xuangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYHomeActivity;
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import localserver.LocalServerRule;

/** J29: the 龙虎榜 and 大宗交易 stock details, opened from their tool's row, read as the user sees them. */
@RunWith(RobolectricTestRunner.class)
public class XuanGuStockDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The tool opened from its link, its stock's row tapped: the detail it starts, once it shows the text. */
    private static Activity detail(String link, Class<? extends Activity> tool, String stock, String shown) throws Exception {
        QuoteAppStart.afterConsent();
        QuoteManager.getInstance().refreshConnections();
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(link));
        Activity home = AppScreen.open(tool, VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump));
        View row = AppScreen.waitForText(() -> home.getWindow().getDecorView(), stock);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        Activity detail = AppScreen.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        AppScreen.waitForText(() -> detail.getWindow().getDecorView(), shown);
        return detail;
    }

    private static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    /** The reason and the stock stand whole in the window, from its upper half; each buyer's amounts stand beside its department's name. */
    @Test
    public void dragonTigerDetailShowsItsReasonAndDepartmentsRows() throws Exception {
        Activity detail = detail("brisazo://app/lhbRanking", LHBHomeActivity.class, "龙虎甲股", "日涨幅偏离值达7%");
        View root = detail.getWindow().getDecorView();
        TextView department = AppScreen.waitForText(() -> detail.findViewById(R.id.buy_recycler_view), "游资甲营业部");
        for (String text : new String[] {"日涨幅偏离值达7%", "龙虎甲股"}) {
            TextView view = AppScreen.findText(root, text);
            Rect at = new Rect();
            boolean shown = view.getGlobalVisibleRect(at);
            assertTrue(text + " at " + at, shown && at.height() == view.getHeight() && at.top < root.getHeight() / 2);
        }
        View bought = ((View) department.getParent()).findViewById(R.id.tv_stock_mr);
        assertTrue(bought.getWidth() > 0 && screenX(bought) >= screenX(department) + department.getWidth());
    }

    /** The title bar stands on top; the day's deal block scrolls into the window; each history value stands under its column's title. */
    @Test
    public void blockTradeDetailShowsItsDealAndHistoryUnderTheirTitles() throws Exception {
        Activity detail = detail("brisazo://app/dzjyList", DZJYHomeActivity.class, "大宗甲股", "0.98%");
        int[] bar = new int[2], page = new int[2];
        detail.findViewById(R.id.title_bar).getLocationInWindow(bar);
        detail.findViewById(android.R.id.content).getLocationInWindow(page);
        assertEquals(page[1], bar[1]);
        View ratio = detail.findViewById(R.id.tv_cje_ltsz);
        ratio.requestRectangleOnScreen(new Rect(0, 0, ratio.getWidth(), ratio.getHeight()), true);
        AppScreen.waitFor(() -> ratio.getGlobalVisibleRect(new Rect()));

        View history = detail.findViewById(R.id.panel_recycler_view);
        TextView title = AppScreen.waitForText(() -> history, "成交价");
        TextView dealPrice = AppScreen.waitForText(() -> history.findViewById(R.id.recycler_view_content), "19.59");
        assertTrue(dealPrice.getWidth() > 0);
        assertEquals(screenX(title), screenX(dealPrice));
    }
}
