package com.brisazo.vision.vsnapp.home.viewholder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.live.NLiveBanner;
import com.brisazo.data.main.HomeTrackParams;
import com.brisazo.data.topic.BannerModule;
import com.brisazo.vision.vsnapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The topic page's banner row, told of its page as DynamicModuleAdapter tells it. */
@RunWith(RobolectricTestRunner.class)
public class TopicBannerViewHolderTest {

    /** Once the page is hidden, the banners turn no more, and none is reported as shown. */
    @Test
    public void bannersAreNotReportedShownWhileThePageIsHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.in_home_topic_banner, null, false);
        activity.setContentView(view);
        TopicBannerViewHolder holder = new TopicBannerViewHolder(view, new HomeTrackParams(), "专题页", null);
        NLiveBanner first = banner(1);
        NLiveBanner second = banner(2);
        // the row comes on screen (the adapter's attach), with two banners
        holder.onPageHidden();
        holder.bindBanner(new BannerModule(null, null, null, null, null, Arrays.asList(first, second)));
        assertTrue(first.isTrackShown());

        // another tab is chosen: the page hides its rows
        holder.onInvisible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertFalse(second.isTrackShown());
    }

    private static NLiveBanner banner(int id) {
        return new NLiveBanner(id, null, null, "b" + id, null, null, null, null, null);
    }
}
