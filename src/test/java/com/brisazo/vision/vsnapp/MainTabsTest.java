package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brisazo.vision.vsnapp.home.HomeFragment;
import com.brisazo.vision.vsnapp.me.MineFragment;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** A brisazo:// link to a tab opens the main screen on that tab; tapping another tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private static Fragment shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void linkOpensTheMineTabAndTabsSwitchPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        Intent link = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/mine"));
        Intent intent = VisionNavigator.getInstance().buildIntents(app, link)[0];
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(String.valueOf(shownTab(main)), shownTab(main) instanceof MineFragment);

        ViewGroup tabs = main.findViewById(R.id.ll_tab_container);
        tabs.getChildAt(0).performClick();
        Fragment home = shownTab(main);
        assertTrue(String.valueOf(home), home instanceof HomeFragment || home instanceof DouYinHomeFragment);
    }
}
