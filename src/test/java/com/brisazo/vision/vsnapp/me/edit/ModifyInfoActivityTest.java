package com.brisazo.vision.vsnapp.me.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.setting.SettingActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The profile page, opened from the "mine" tab's settings, saves a new nickname that the tab then shows. */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void newNicknameGoesToTheServerAndTheMineTab() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // the config service's answer, kept where the app reads it: profile changes without review
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = JumpNavigator.INSTANCE.createFragmentFromUrl(host, "brisazo://app/mine");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // the settings entry is the last of the service grid
        RecyclerView grid = mine.requireView().findViewById(R.id.rv_service_list);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        TextView setting = AppScreen.waitForText(() -> grid, app.getString(R.string.mine_setting));
        grid.findContainingItemView(setting).performClick();
        SettingActivity settings = AppScreen.open(SettingActivity.class, shadowOf(host).getNextStartedActivity());
        settings.findViewById(R.id.tv_edit_setting).performClick();
        ModifyInfoActivity page = AppScreen.open(ModifyInfoActivity.class, shadowOf(settings).getNextStartedActivity());

        page.findViewById(R.id.btn_edit).performClick();
        ((EditText) page.findViewById(R.id.et_name)).setText("改名的老张");
        ((EditText) page.findViewById(R.id.et_brief)).setText("价值投资");
        page.findViewById(R.id.tv_save).performClick();

        TextView name = mine.requireView().findViewById(R.id.tv_user_name);
        AppScreen.waitFor(() -> "改名的老张".contentEquals(name.getText()));
        JsonObject sent = server.api().kept("profileUpdates").get(0);
        assertEquals("改名的老张", sent.get("nickname").getAsString());
        assertEquals("价值投资", sent.get("brief").getAsString());
        // the page is back in view mode with the saved name
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_edit).getVisibility());
        assertEquals("改名的老张", ((EditText) page.findViewById(R.id.et_name)).getText().toString());
    }
}
