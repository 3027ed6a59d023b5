package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.domain.DomainManager;
import com.belromex.stock.chart.AlarmChartFragment;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicFragment;
import com.brisazo.vision.vsnapp.live.hall.LiveHallV2Fragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.setting.SettingLoginPwdActivity;
import com.brisazo.vision.vsnapp.square.topic.TopicListActivity;
import com.brisazo.vision.vsnapp.square.topic.TopicListIntentFactory;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fc.recycleview.LoadMoreRecycleView;
import localserver.LocalServerRule;

/** Pages that a link or a tab opens inflate their layouts and put their content where the code puts it. */
@RunWith(RobolectricTestRunner.class)
public class LinkedPagesTest {
    /**
     * The rule is built with an empty callback. Tests read its recorded requests through
     * server.api(), and one test stops it partway through.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the jump message parsed from the URL under the "JumpMessage" extra, asks
     * VisionNavigator for intents and keeps only the first. The activity class is loaded by name:
     * an unknown name throws ClassNotFoundException, and a non-Activity class makes asSubclass
     * throw ClassCastException. The page is cast to FragmentActivity so that hosted can reach its
     * support fragment manager.
     */
    private FragmentActivity openLink(String url) throws ClassNotFoundException {
        Intent intent = VisionNavigator.getInstance().buildIntents(app,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(url)))[0];
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (FragmentActivity) AppScreen.open(type, intent);
    }

    /** Whether the stand-in was asked for the path with the value in its query. */
    private boolean asked(String path, String value) {
        // True when any recorded request for the path contains the value. An empty value matches
        // every request to that path, because every string contains "".
        return server.api().received(path).stream().anyMatch(r -> r.contains(value));
    }

    private static <F extends Fragment> F hosted(FragmentActivity activity, Class<F> type) throws InterruptedException {
        // Blocks until the activity's support fragment manager holds a fragment of the given type,
        // then returns it.
        return AppScreen.waitForFragment(activity.getSupportFragmentManager(), type);
    }

    @Test
    public void paidLiveLinkShowsItsLive() throws Exception {
        FragmentActivity page = openLink("brisazo://app/paidLiveDetail?id=6021");
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "付费直播：趋势交易");
    }

    @Test
    public void hotTopicsPageListsTheTopics() throws Exception {
        TopicListActivity page = AppScreen.open(TopicListActivity.class, TopicListIntentFactory.createIntent(app, "热门话题"));
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "半导体周期");
    }

    /** The hot topics, pulled down to refresh once the connection is gone, stay listed: the refresh ends with no spinner over the list. */
    @Test
    public void hotTopicsRefreshedWithoutAConnectionKeepTheirList() throws Exception {
        TopicListActivity page = AppScreen.open(TopicListActivity.class, TopicListIntentFactory.createIntent(app, "热门话题"));
        View root = page.getWindow().getDecorView();
        // Keeps the row's TextView so the test can check, after the failed refresh, that this same
        // view is still shown.
        TextView topic = AppScreen.waitForRow(() -> root, "半导体周期");
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // Stopping the server before the refresh makes the refresh request fail. autoRefresh must
        // return true, which shows a refresh really started.
        server.api().stop();
        assertTrue(refresh.autoRefresh());
        // Waits for the refresh to end first, so the visibility and loading checks see its final
        // state.
        AppScreen.waitFor(() -> !refresh.isRefreshing());
        assertTrue(topic.isShown());
        assertFalse(((ProgressContent) page.findViewById(R.id.progress_content)).isLoading());
    }

    @Test
    public void liveHallPageHostsTheHall() throws Exception {
        LiveHallV2Fragment hall = hosted(openLink("brisazo://app/liveHall"), LiveHallV2Fragment.class);
        // The hall must sit in fragment_container, not just exist somewhere in the activity.
        assertEquals(R.id.fragment_container, hall.getId());
    }

    @Test
    public void authorListPageHasItsList() throws Exception {
        FragmentActivity page = openLink("brisazo://app/authorList");
        assertTrue(page.findViewById(R.id.list) instanceof LoadMoreRecycleView);
    }

    @Test
    public void communityTopicPageHostsTheLinksTopic() throws Exception {
        CommunityTopicFragment topic = hosted(openLink("brisazo://app/communityTopicDetail?id=31&title=topic"), CommunityTopicFragment.class);
        assertEquals(R.id.fragment_container, topic.getId());
        // The value is empty, so any request to this path counts. The path carries id 31, so the
        // test proves the link's id reached the request.
        AppScreen.waitFor(() -> asked("community/topic/31/detail", ""));
    }

    /** J13: an album-list link's page stands its list under its title bar, whose back word closes it. */
    @Test
    public void albumListLinkPutsItsListUnderItsTitle() throws Exception {
        FragmentActivity page = openLink("brisazo://app/albumList?id=31&title=热门专辑");
        View root = page.getWindow().getDecorView();
        View back = AppScreen.waitForText(() -> root, "返回");
        AppScreen.waitForText(() -> root, "热门专辑");
        // Both texts are awaited first, so layout has run. The container's top at or below
        // tv_back's bottom places the list under the title bar.
        assertTrue(page.findViewById(R.id.fragment_container).getTop() >= page.findViewById(R.id.tv_back).getBottom());
        while (!back.hasOnClickListeners()) back = (View) back.getParent();
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paidRankingLinkAsksForItsRankType() throws Exception {
        openLink("brisazo://app/paidProductsRanking?type=album");
        // The link's type query must be forwarded unchanged into the ranking request.
        AppScreen.waitFor(() -> asked("getRankingList", "type=album"));
    }

    @Test
    public void todayLinkAsksForItsTagsList() throws Exception {
        openLink("brisazo://app/today?targetId=t9&targetName=降准落地&targetType=event&date=2026-12-15");
        // The link's targetId must reach the list request as tagId.
        AppScreen.waitFor(() -> asked("getListByPage", "tagId=t9"));
    }

    @Test
    public void webAndBrokerLinksLoadTheirUrl() throws Exception {
        AppStart.sign(app);
        // The page URL points at the local server, so the check never depends on a remote host.
        String url = DomainManager.getLocalServer() + "/broker/open.html";
        // Both link forms, the app/web path and the thinkive host, must load the same URL.
        for (String link : new String[] {"app/web", "com.brisazo.vision/thinkive"}) {
            // Uri.encode keeps the inner URL's own characters from splitting the outer link's
            // query.
            WebViewFragment page = hosted(openLink("brisazo://" + link + "?url=" + Uri.encode(url)), WebViewFragment.class);
            // startsWith allows the page to append parameters. The loaded URL is passed as the
            // message, so a failure shows what was actually loaded.
            String loaded = shadowOf((WebView) page.requireView().findViewById(R.id.vUrlWebView)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(url));
        }
        // a link without a url opens no blank page: the page says the link is invalid and closes
        assertTrue(openLink("brisazo://com.brisazo.vision/thinkive").isFinishing());
        // The toast checked here is the latest one, so it comes from this last invalid link.
        assertEquals("链接无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plateAlarmPageHostsTheIndexChart() throws Exception {
        QuoteAppStart.afterConsent();
        // afterConsent runs before the chart page opens.
        AlarmChartFragment chart = hosted(openLink("brisazo://app/plateAlarm"), AlarmChartFragment.class);
        // The chart must sit in its own container, ll_alarm_chart_container.
        assertEquals(R.id.ll_alarm_chart_container, chart.getId());
    }

    /** The app's start after consent (the quote module's init) readies the skin colours that the page's tabs take. */
    @Test
    public void myCirclePageOpensAfterTheAppsStart() throws Exception {
        QuoteAppStart.afterConsent();
        // A page that is not finishing shows it opened without closing itself straight away.
        assertFalse(openLink("brisazo://app/myCircle").isFinishing());
    }

    @Test
    public void purchasedListPageHasItsPager() throws Exception {
        // The purchased list is opened after a logged-in state is set up.
        MineFragmentTest.logIn();
        FragmentActivity page = openLink("brisazo://app/purchasedList");
        assertTrue(page.findViewById(R.id.view_page) instanceof ViewPager);
    }

    @Test
    public void chooseStockPageShowsItsTitleBar() throws Exception {
        FragmentActivity page = openLink("brisazo://app/chooseStock");
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "选股");
    }

    @Test
    public void miniVideoTabWithATitleShowsItsTitleBarAndItsFirstTabsVideos() throws Exception {
        // This is a fragment made straight from the URL, not an activity. AppScreen.host puts it
        // into an activity so it can show its views.
        FragmentActivity host = AppScreen.host(JumpNavigator.INSTANCE.createFragmentFromUrl(app, "brisazo://app/miniVideo?title=短视频"));
        AppScreen.waitForText(() -> host.getWindow().getDecorView(), "短视频");
        // the first tab (the server's category 1) asks for its own videos and shows them, with no 暂无数据 over them
        AppScreen.waitForText(() -> host.getWindow().getDecorView(), "小视频：看懂K线");
        // findText returns null when no view under the root shows the text.
        assertNull(AppScreen.findText(host.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void almightyThemeChannelInflatesItsArticleContainer() throws Exception {
        Fragment theme = JumpNavigator.INSTANCE.createCategoryFragment("brisazo://app/theme?id=7&type=6", "1", "推荐", true);
        AppScreen.host(theme);
        // requireView throws if the fragment has no view yet, so this also proves that hosting
        // created it.
        assertTrue(theme.requireView().findViewById(R.id.article_pro) instanceof ProgressContent);
    }

    @Test
    public void loginPasswordNeedsEightCharacters() throws Exception {
        MineFragmentTest.logIn();
        SettingLoginPwdActivity page = AppScreen.open(SettingLoginPwdActivity.class, new Intent(app, SettingLoginPwdActivity.class));
        EditText pwd = page.findViewById(R.id.et_pwd);
        View confirm = page.findViewById(R.id.tv_confirm);
        // Seven characters sit one short of the limit and leave confirm disabled. The eighth
        // character at the next step enables it, which tests both sides of the boundary.
        pwd.setText("1234567");
        assertFalse(confirm.isEnabled());
        pwd.setText("12345678");
        assertTrue(confirm.isEnabled());
    }
}
