package com.brisazo.vision.vsnapp.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.belromex.updateapp.UpdateActivity;
import com.belromex.updateapp.UpdateAppResult;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.setting.SettingActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.dialog.PermissionDescDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** J45: the about page, opened from the settings page, asks the version config, opens the update page for the stand-in's newer version, and the storage note's confirm downloads the package and opens its install. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void checkUpdateAsksTheVersionConfigAndTheNoteConfirmsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuoteAppStart.processStart();
        SettingActivity setting = AppScreen.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        AboutActivity activity = AppScreen.open(AboutActivity.class, about);
        activity.findViewById(R.id.check_update_layout).performClick();

        AppScreen.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9.9.9", ((UpdateAppResult) started.getSerializableExtra("update_result")).versionName);

        // 更新, then the storage note's confirm: the download goes on and the update page closes
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof PermissionDescDialog);
        note.findViewById(R.id.btn_left).performClick();
        assertTrue(update.isFinishing());
        // the package comes from the server's address and, downloaded, goes to the installer
        AppScreen.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertEquals(1, server.api().received("app.apk").size());
        // asked for the packaged channel's market (src/main/assets/channel)
        assertTrue(server.api().received("versionManagement/config").get(0).contains("marketId=1&"));
    }
}
