package com.brisazo.vision.vsnapp.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServerRule;

/** Typing a keyword on the search page shows the composite search's results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private static SearchAllFragment findAll(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SearchAllFragment) return (SearchAllFragment) f;
            SearchAllFragment inner = f.isAdded() ? findAll(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void keywordShowsTheResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.Companion.createIntent(app, "浦发", null, null)).setup().get();

        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("浦发");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        MineFragmentTest.waitFor(() -> {
            SearchAllFragment all = findAll(activity.getSupportFragmentManager());
            return all != null && all.getAdapter() != null && all.getAdapter().getItemCount() > 0;
        });
    }
}
