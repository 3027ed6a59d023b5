package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.alarm.PlateAlarmActivity;
import com.brisazo.elderwand.quote.detail.GGTQuotationFragment;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.quote.QuoteMainFragment;
import com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment;
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity;
import com.brisazo.vision.vsnapp.home.HomeFragment;
import com.brisazo.vision.vsnapp.me.MineFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.helper.BottomIconRepository;
import com.brisazo.vision.vsnapp.support.widget.BottomTabView;
import com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import localserver.LocalServerRule;

/** A brisazo:// link to a tab opens the main screen on that tab; tapping another tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The main screen of the test; a second one in the process must not meet a live first. */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.destroy();
    }

    private static Fragment shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) return f;
        }
        return null;
    }

    private static void tap(MainActivity main, String desc) {
        ViewGroup tabs = main.findViewById(R.id.ll_tab_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof BottomTabView && desc.equals(((BottomTabView) tab).getData().getDesc())) tab.performClick();
        }
    }

    @Test
    public void linkOpensTheMineTabAndTabsSwitchPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        Intent link = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/mine"));
        Intent intent = VisionNavigator.getInstance().buildIntents(app, link)[0];
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(String.valueOf(shownTab(main.get())), shownTab(main.get()) instanceof MineFragment);

        ViewGroup tabs = main.get().findViewById(R.id.ll_tab_container);
        tabs.getChildAt(0).performClick();
        Fragment home = shownTab(main.get());
        assertTrue(String.valueOf(home), home instanceof HomeFragment || home instanceof DouYinHomeFragment);
    }

    /**
     * The server's bottom bar, saved at a start, is the next start's: its 行情 tab opens the quote
     * tab, whose 市场 title shows the market page and its up/down statistics; its 港股 tab lists Hong Kong stocks, and one tapped opens its detail.
     */
    @Test
    public void savedServerTabsOpenTheQuoteTabAndItsMarketPage() throws Exception {
        AppStart.sign(QuoteAppStart.afterConsent());
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AppScreen.waitFor(() -> BottomIconRepository.INSTANCE.readSavedIcons() != null);
        main.destroy();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        tap(main.get(), "行情");
        Fragment quote = shownTab(main.get());
        assertTrue(String.valueOf(quote), quote instanceof QuoteMainFragment);

        AppScreen.findText(quote.requireView(), "市场").performClick();
        QuoteFragment market = AppScreen.waitForFragment(quote.getChildFragmentManager(), QuoteFragment.class);
        AppScreen.waitFor(() -> market.requireView().findViewById(com.brisazo.elderwand.quote.R.id.top_index_view_pager).isShown());
        // with the day's up/down statistics of the A-share stocks (overview/updownInfo: 7 up, 1 down)
        AppScreen.waitForText(() -> market.requireView(), "7家");
        // each count reads beside its label: 涨停 1 (the day's one limit-up stock)
        TextView limitUp = market.requireView().findViewById(com.brisazo.elderwand.quote.R.id.tv_up_limit_num_value);
        TextView limitUpLabel = AppScreen.findText((View) limitUp.getParent(), "涨停");
        assertTrue("1".equals(limitUp.getText().toString()) && limitUpLabel.isShown() && limitUpLabel.getRight() <= limitUp.getLeft());
        // the 大盘异动 block's 更多, tapped where it stands, opens the market's alarms
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        quote.requireView().findViewById(com.brisazo.elderwand.quote.R.id.vp_quote_main).computeScroll(); // as a drawn frame, the pages come to rest on 市场
        View more = market.requireView().findViewById(com.brisazo.elderwand.quote.R.id.view_plate_right_click);
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true);
        AppScreen.tapWhereShown(main.get().getWindow().getDecorView(), more);
        assertEquals(PlateAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // its 港股 tab lists the market's stocks (the market home's lists, their stocks from the quote feed); one tapped opens its detail
        View hk = AppScreen.waitForText(() -> quote.requireView(), "港股");
        while (!hk.hasOnClickListeners()) hk = (View) hk.getParent();
        hk.performClick();
        View stock = AppScreen.waitForText(() -> quote.requireView(), "腾讯控股");
        while (!stock.hasOnClickListeners()) stock = (View) stock.getParent();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        stock.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QotationDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<QotationDetailActivity> detail = Robolectric.buildActivity(QotationDetailActivity.class, next);
        detail.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        detail.setup();
        AppScreen.waitForFragment(detail.get().getSupportFragmentManager(), GGTQuotationFragment.class);
        AppScreen.waitForText(() -> detail.get().getWindow().getDecorView(), "腾讯控股(00700)");
        detail.pause().stop().destroy();
    }

    /**
     * The server's bar keeps the built-in bar's tabs in place: 基金 tapped at the start opens the fund theme, 课程 lists its
     * courses, and a course tapped (J13, its albumDetail link) opens its album's page, which stays open, asks that album
     * and shows its introduction.
     */
    @Test
    public void tabTappedAtTheStartOpensItselfAndTheCourseTabListsCourses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AppScreen.waitFor(() -> BottomIconRepository.INSTANCE.readSavedIcons() != null);
        tap(main.get(), "基金");
        JumpMessage fund = shadowOf(app).getNextStartedActivity().getParcelableExtra("JumpMessage");
        assertEquals("337", fund.getParam().get("id"));
        tap(main.get(), "课程");
        View course = AppScreen.waitForText(() -> shownTab(main.get()).requireView(), "银行股估值课");
        while (!course.hasOnClickListeners()) course = (View) course.getParent();
        while (shadowOf(app).getNextStartedActivity() != null) { } // the pages the tabs opened before
        MineFragmentTest.logIn(); // a course opens for a user logged in by phone
        course.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        AlbumDetailActivity album = AppScreen.open(AlbumDetailActivity.class, next);
        AppScreen.waitFor(() -> !server.api().received("album/31").isEmpty());
        assertFalse(album.isFinishing());
        // its introduction shows above the buy bar; the pay banner's buy button stays hidden until a locked video is tapped
        View intro = AppScreen.waitForText(() -> album.getWindow().getDecorView(), "读懂银行股的估值");
        int[] introAt = new int[2];
        int[] barAt = new int[2];
        intro.getLocationInWindow(introAt);
        album.findViewById(R.id.pay_bottom).getLocationInWindow(barAt);
        assertTrue(introAt[1] + intro.getHeight() <= barAt[1]);
        assertFalse(album.findViewById(R.id.pay_top_buy_tv).isShown());
    }
}
