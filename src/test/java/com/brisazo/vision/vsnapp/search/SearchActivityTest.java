package com.brisazo.vision.vsnapp.search;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** A keyword typed on the search page (opened as the app opens it) shows what the composite search finds for it, and only that. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void keywordShowsTheFoundStock() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("浦发");
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
    }

    @Test
    public void keywordShowsOnlyWhatMatchesIt() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        View results = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchAllFragment.class).requireView();
        // the stocks come first: the one found, and not the other
        AppScreen.waitForText(() -> results, "贵州茅台");
        assertNull(AppScreen.findText(results, "浦发银行"));
    }
}
