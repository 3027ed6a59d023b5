package com.brisazo.vision.vsnapp.common.fansClub;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** An author's fans club shows the club and its members from the server. */
@RunWith(RobolectricTestRunner.class)
public class FansClubDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void fansClubShowsTheClubAndItsMembers() throws Exception {
        FansClubDetailActivity activity = AppScreen.open(FansClubDetailActivity.class,
                FansClubDetailActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), "a1"));
        TextView name = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "老王粉丝团（128人）");
        assertEquals(R.id.tv_fans_club_name, name.getId());
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "小李");
    }
}
