/*
 * Starts the app through QuoteAppStart and AppStart, builds a SearchActivity for a query through
 * Robolectric, waits for its SearchResultFragment and taps the 作者 tab of the result indicator. Two
 * typeface checks follow: the tapped tab is compared with the typeface FontFaces gives for the
 * app, and an untapped tab with the platform's normal default.
 */
package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.customfont.FontFaces;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.search.SearchActivity;
import com.brisazo.vision.vsnapp.search.SearchResultFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServerRule;

/** A scaling tab title shows the typeface its screen gives for the selected tab, and the other for the tabs left. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTransitionTitleTypefaceTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void theSelectedSearchTabTakesTheSelectedTypeface() throws Exception {
        // The returned Application is signed and also serves as the intent's context, so the
        // screen runs against that same app object.
        Application app = QuoteAppStart.afterConsent();
        AppStart.sign(app);
        // setup() takes the activity through create, start and resume before the query text is
        // typed.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null)).setup();
        SearchActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        View results = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultFragment.class).requireView();
        View tabs = results.findViewById(R.id.search_result_magic_indicator);
        // The click selects the tab, and the typeface checks below read the state it leaves.
        AppScreen.waitForText(() -> tabs, "作者").performClick();
        assertEquals(FontFaces.INSTANCE.getAlibabaPuhuitiTypeface(app), AppScreen.findText(tabs, "作者").getTypeface());
        assertEquals(Typeface.defaultFromStyle(Typeface.NORMAL), AppScreen.findText(tabs, "综合").getTypeface());
        // closed, so the screen leaves the event bus that later search screens share
        screen.pause().stop().destroy();
    }
}
