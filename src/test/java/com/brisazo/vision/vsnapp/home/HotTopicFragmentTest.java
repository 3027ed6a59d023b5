package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.MainActivity;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServerRule;

/** The home's 热点 tab opens its hot topic, whose head shows the topic's stock title on screen: tapped where drawn, it opens the stock's quote. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHotTopicTabsStockTitleOpensItsQuote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        // as in a fresh process, the channel is not reported yet: the home asks for its tabs once the start reports it
        ActivityChannelHelper.INSTANCE.getChannelSentLiveData().setValue(false);
        AppStart.sign(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the main screen, closed at the end: a second one in the process must not meet a live first
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        try {
            MainActivity main = controller.get();
            View window = main.getWindow().getDecorView();

            // the category's title in the home's tab row, tapped where it is drawn
            View tab = AppScreen.waitForText(() -> main.findViewById(R.id.home_magic_indicator), "热点");
            while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
            AppScreen.tapWhereShown(window, tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(R.id.home_view_pager).computeScroll(); // as a drawn frame, the pages come to rest on 热点
            HotTopicFragment topic = AppScreen.waitForFragment(main.getSupportFragmentManager(), HotTopicFragment.class);
            AppScreen.waitForText(topic::requireView, "浦发银行");

            while (shadowOf(app).getNextStartedActivity() != null) { } // what the start opened
            AppScreen.tapWhereShown(window, topic.requireView().findViewById(R.id.stock_title_main_layout));
            Intent quote = shadowOf(app).getNextStartedActivity();
            assertEquals("com.brisazo.elderwand.quote.detail.QotationDetailActivity", quote.getComponent().getClassName());
            assertEquals("600000", quote.<Stock>getParcelableExtra("stock_key").symbol);
        } finally {
            controller.destroy();
        }
    }

    /** A hot topic the server has no theme for ends its loading on the empty hint. */
    @Test
    public void aHotTopicWithNoThemeShowsTheEmptyHint() throws Exception {
        HotTopicFragment topic = HotTopicFragment.Companion.newInstance("42", "3");
        AppScreen.host(topic);
        AppScreen.waitFor(() -> !server.api().received("v5/theme/42").isEmpty());
        ProgressContent state = topic.requireView().findViewById(R.id.hot_topic_pro);
        AppScreen.waitFor(() -> !state.isLoading());
        TextView empty = AppScreen.waitForText(topic::requireView, "暂无数据");
        assertTrue(empty.isShown());
    }
}
