package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.main.ThemeParams;
import com.brisazo.data.today.TodayTagEventData;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity;
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity;
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity;
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity;
import com.brisazo.vision.vsnapp.news.marketnews.MarketNewsListFragment;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.tag.TagHomeActivity;
import com.brisazo.vision.vsnapp.today.TodayListFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The content screens, opened the way the app opens them, show what the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppStart.sign(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, lays the window out and looks for a text view holding the text. */
    private static boolean shows(View root, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (find(root, text)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    private ShortVideo video501() {
        return new Gson().fromJson("{\"id\": 501}", ShortVideo.class);
    }

    // J04
    @Test
    public void choiceThemeShowsItsRecommendedVideos() throws Exception {
        ThemeParams theme = new ThemeParams();
        theme.setId("7");
        View root = open(ChoiceHomeActivity.class, ChoiceHomeActivity.Launcher.createIntent(context, theme));
        assertTrue(shows(root, "本地精选"));
        assertTrue(shows(root, "热点视频：半导体复苏"));
    }

    // J05
    @Test
    public void videoDetailShowsTheVideoFromTheServer() throws Exception {
        View root = open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video501(), null, false, -1, null));
        assertTrue(shows(root, "短视频：读懂年报"));
    }

    // J06
    @Test
    public void videoDetailListsTheVideosComments() throws Exception {
        View root = open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video501(), null, true, -1, null));
        assertTrue(shows(root, "讲得很清楚，受益匪浅"));
    }

    // J12
    @Test
    public void authorHomeShowsTheAuthor() throws Exception {
        View root = open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "88", true, null));
        assertTrue(shows(root, "本地作者"));
        assertTrue(shows(root, "执业编号: S0001"));
    }

    // J13
    @Test
    public void albumDetailShowsTheAlbumsPrice() throws Exception {
        View root = open(AlbumDetailActivity.class,
                AlbumDetailActivity.Launcher.newIntent(context, "31", "本地专辑", null, null, null));
        assertTrue(shows(root, "199.5"));
    }

    // J31 (the fragment MarketNewsListActivity and the navigator's MARKET_NEWS page host)
    @Test
    public void marketNewsListShowsTheNews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketNewsListFragment.Factory.newInstance("市场快讯")).commitNow();
        assertTrue(shows(activity.getWindow().getDecorView(), "央行开展逆回购操作"));
    }

    // J32 (the fragment TodayListActivity and the live home's today tab host)
    @Test
    public void todayListShowsTheTagAndItsVideos() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodayTagEventData tag = new Gson().fromJson("{\"tagId\": \"t1\", \"tagName\": \"今日必读\"}", TodayTagEventData.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TodayListFragment.Factory.newInstance(tag, null)).commitNow();
        assertTrue(shows(activity.getWindow().getDecorView(), "盘前必读：三件大事"));
        assertTrue(shows(activity.getWindow().getDecorView(), "今日必看：降准解读"));
    }

    // J38
    @Test
    public void tagHomeShowsTheTag() throws Exception {
        View root = open(TagHomeActivity.class, TagHomeActivity.Launcher.createIntent(context, "12"));
        assertTrue(shows(root, "# 新能源 #"));
        assertTrue(shows(root, "128人"));
    }
}
