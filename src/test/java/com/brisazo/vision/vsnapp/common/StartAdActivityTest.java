package com.brisazo.vision.vsnapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brisazo.data.advertise.Advertisement;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.httpprovider.api.util.RequestHasher;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.ad.AdImageFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServerRule;

/** J02: the start-screen ad, as the app opens it on coming back to the foreground, shows the ad the server gives. */
@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void startAdShowsTheServersImageAdAndSkips() throws Exception {
        // the boot-screen ad as StartScreenAdvertise fetches it, its image where its download puts it
        Advertisement ad = HttpApiFactory.INSTANCE.getRelationApi().getBootScreenAds().blockingGet().getData().get(0);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "image/" + RequestHasher.INSTANCE.md5(ad.getImage()) + ".png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ad.setNativeImagePath(image.getPath());

        StartAdActivity activity = AppScreen.open(StartAdActivity.class, StartAdActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ad));
        AdImageFragment shown = AppScreen.waitForFragment(activity.getSupportFragmentManager(), AdImageFragment.class);
        assertEquals(image.getPath(), shown.requireArguments().getString("key_image"));
        assertTrue(shown.requireView().findViewById(R.id.image_ad) instanceof ImageView);

        shown.requireView().findViewById(R.id.start_ad_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
