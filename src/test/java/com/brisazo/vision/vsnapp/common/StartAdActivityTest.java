/*
 * Runs the start-screen ad flow against a local server. StartScreenAdvertise.requestAds asks the
 * server for the boot-screen ad and downloads its image, and getNextAdvertisement hands the ad to
 * StartAdActivity, which shows it in an AdImageFragment. The wait before the request runs on the
 * RxJava IO scheduler. Each test swaps that scheduler for a TestScheduler, advances it by hand,
 * and restores it in finally. A second test checks that a repeated ad keeps its downloaded file,
 * and a third that an ad with no time window counts as valid.
 */
package com.brisazo.vision.vsnapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brisazo.data.advertise.Advertisement;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.ad.AdImageFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.utils.advertise.StartScreenAdvertise;
import com.google.gson.Gson;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import localserver.LocalServerRule;

/** J02: the start-screen ad, as the app opens it on coming back to the foreground, shows the ad the server gives. */
@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void startAdShowsTheServersImageAdAndSkips() throws Exception {
        // the boot-screen ad as the splash asks it (past its random wait) and downloads its image
        // from the server; the download library's provider made as Android makes it at start, and
        // room on the disk for the image
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Registers free space for the files directory so the download sees room on the disk: 100
        // blocks each for total, free and available.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 100, 100);
        TestScheduler wait = new TestScheduler();
        // Any scheduler asked for as IO becomes the test scheduler, so the wait before the request
        // passes only when advanceTimeBy moves its clock.
        RxJavaPlugins.setIoSchedulerHandler(s -> wait);
        try {
            StartScreenAdvertise.INSTANCE.requestAds();
            // Twenty seconds of virtual time is taken to cover the random wait before the request.
            wait.advanceTimeBy(20, TimeUnit.SECONDS);
        } finally {
            // Passing null restores RxJava's default IO scheduler for the tests that follow.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The image path is set only once the download has finished, so it is polled for.
        AppScreen.waitFor(() -> StartScreenAdvertise.INSTANCE.loadAds("start_screen_ad_list").get(0).getNativeImagePath() != null);
        Advertisement ad = StartScreenAdvertise.INSTANCE.getNextAdvertisement();
        File image = new File(ad.getNativeImagePath());
        // The downloaded file is compared by length with the placeholder bitmap in the app's
        // resources, so equal lengths show the whole file arrived.
        assertEquals(new File("src/main/res/drawable/placeholder_bitmap.png").length(), image.length());

        // The activity is opened with the ad object itself, and AdImageFragment receives the ad's
        // local image path under key_image.
        StartAdActivity activity = AppScreen.open(StartAdActivity.class, StartAdActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ad));
        AdImageFragment shown = AppScreen.waitForFragment(activity.getSupportFragmentManager(), AdImageFragment.class);
        assertEquals(image.getPath(), shown.requireArguments().getString("key_image"));
        assertTrue(shown.requireView().findViewById(R.id.image_ad) instanceof ImageView);

        // The skip tap finishes the activity at once, with no looper idle needed before the check.
        shown.requireView().findViewById(R.id.start_ad_skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameAdOnTheNextStartKeepsItsImageAndIsNotDownloadedAgain() throws Exception {
        // two starts of the app, each asking the boot-screen ad (past its random wait): the server
        // gives the same ad both times
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 100, 100);
        TestScheduler wait = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> wait);
        try {
            StartScreenAdvertise.INSTANCE.requestAds();
            wait.advanceTimeBy(20, TimeUnit.SECONDS);
            AppScreen.waitFor(() -> StartScreenAdvertise.INSTANCE.loadAds("start_screen_ad_list").get(0).getNativeImagePath() != null);
            // Downloads are counted by the requests to the image's path, and at least one must
            // have happened by the end of the first start.
            int downloads = server.api().received("ad/start.png").size();
            assertTrue(downloads > 0);

            StartScreenAdvertise.INSTANCE.requestAds();
            wait.advanceTimeBy(20, TimeUnit.SECONDS);
            // Two requests to the bootscreen endpoint confirm that the second start asked the
            // server again.
            assertEquals(2, server.api().received("appmanage/bootscreen/ad").size());
            AppScreen.waitFor(() -> StartScreenAdvertise.INSTANCE.loadAds("start_screen_ad_list").get(0).getNativeImagePath() != null);
            // An unchanged download count after the second answer shows the image already on disk
            // was kept for the same ad.
            assertEquals(downloads, server.api().received("ad/start.png").size());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void anAdWithNoStartOrEndCountsAsValid() {
        Advertisement ad = new Gson().fromJson("{\"id\": 2, \"image\": \"start.png\"}", Advertisement.class);
        // Neither start nor end appears in the JSON, so both are unset, and isValid still returns
        // true.
        assertTrue(ad.isValid());
    }
}
