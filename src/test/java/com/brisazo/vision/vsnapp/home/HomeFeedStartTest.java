package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.main.ThemeParams;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;
import com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fc.multi.channel.library.ChannelReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import localserver.LocalServerRule;

/**
 * J04: at the start the install query answers a plain install, the channel report goes to the
 * server, and only then does the home tab ask for its channels and hot searches. The 抖音 package, within its days after
 * install, gets the 抖音 home instead: the search bar over the home topic's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedStartTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void homeTabLoadsItsChannelsOnceTheInstallQueryAnswers() throws Exception {
        startHome(HomeFragment.class);

        AppScreen.waitFor(() -> !server.api().received("v2/category/list").isEmpty());
        assertTrue(server.api().received("search/recommendation/kwd").size() > 0);
        // reported from the install query's answer (no attribution), with the packaged channel
        JsonObject report = server.api().kept("userChannels").get(0);
        assertEquals("", report.get("openInstallCode").getAsString());
        assertEquals("1", report.get("marketCode").getAsString());
    }

    /** The columns set no colours of their own: the selected title (推荐, the default column) takes the selected #1a1a1a, the others #333333. */
    @Test
    public void theSelectedColumnTitleTakesTheSelectedColourAndTheOthersTheUnselectedOne() throws Exception {
        Fragment home = startHome(HomeFragment.class);

        TextView selected = AppScreen.waitForText(() -> home.requireView().findViewById(R.id.home_magic_indicator), "推荐");
        TextView other = AppScreen.findText(home.requireView().findViewById(R.id.home_magic_indicator), "热点");
        assertEquals(Color.parseColor("#1a1a1a"), selected.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), other.getCurrentTextColor());
    }

    @Test
    public void theDouYinPackageShowsItsHomeWithTheTopicFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the 抖音 package (channel 501, as the debug screen's switch sets it), installed now, and the config's one day for it
        Field channel = ChannelReader.class.getDeclaredField("a");
        channel.setAccessible(true);
        Object packaged = channel.get(null);
        channel.set(null, "501");
        try {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
            app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("dou_yin_channel_expired_time", "86400").commit();
            Fragment home = startHome(DouYinHomeFragment.class);

            // once the hot searches answer, the home topic's feed fills the page under the search bar
            HomeTopicFragment topic = AppScreen.waitForFragment(home.getChildFragmentManager(), HomeTopicFragment.class);
            assertEquals(R.id.fl_fragment_container, topic.getId());
            AppScreen.waitFor(() -> topic.requireView().isShown() && topic.requireView().getHeight() > 0);
            AppScreen.waitForText(home::requireView, "新能源");
        } finally {
            channel.set(null, packaged);
        }
    }

    /** A topic theme's page, once the theme arrives, shows its module list: no empty hint over it. */
    @Test
    public void aTopicThemeShowsItsModules() throws Exception {
        server.api().seed("topicThemes", JsonParser.parseString("{\"id\": 71, \"title\": \"盘前精选\", \"type\": 5, \"structure\": [{\"moduleType\": \"HEADLINE\","
                + " \"data\": [{\"id\": \"h9\", \"title\": \"降准落地后的银行股\", \"jumpUrl\": \"\"}]}]}").getAsJsonObject());
        ThemeParams theme = new ThemeParams();
        theme.setId("71");
        HomeTopicFragment topic = HomeTopicFragment.Factory.newInstance(theme);
        AppScreen.host(topic);
        AppScreen.waitFor(() -> !server.api().received("v6/theme/71").isEmpty());
        ProgressContent state = topic.requireView().findViewById(R.id.article_pro);
        AppScreen.waitFor(() -> !state.isLoading());
        // its one module is in the page's list, and the page shows its content
        assertEquals(1, ((RecyclerView) topic.requireView().findViewById(R.id.dynamic_module_container)).getAdapter().getItemCount());
        assertTrue(state.isShowingContent());
        TextView empty = AppScreen.findText(topic.requireView(), "暂无数据");
        assertTrue(empty == null || !empty.isShown());
    }

    /** A fresh process after consent, then the home tab as the main screen makes it from its tab url. */
    private static Fragment startHome(Class<? extends Fragment> expected) {
        // the channel is not reported yet
        ActivityChannelHelper.INSTANCE.getChannelSentLiveData().setValue(false);
        QuoteAppStart.afterConsent();
        // what the splash screen does after consent with a stored (visitor) token
        ActivityChannelHelper.INSTANCE.refreshUserInfo();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = JumpNavigator.INSTANCE.createFragmentFromUrl(host, "brisazo://app/home");
        assertTrue(String.valueOf(home), expected.isInstance(home));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }
}
