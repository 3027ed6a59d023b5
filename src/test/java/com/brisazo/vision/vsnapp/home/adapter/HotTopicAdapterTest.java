package com.brisazo.vision.vsnapp.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.main.MainTheme;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.google.gson.JsonParser;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** A hot topic's stock rows, as its page builds them from the theme the server gives: the stock title opens the stock's quote. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicAdapterTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void theStockTitleTappedWhereDrawnOpensItsQuote() throws Exception {
        server.api().seed("themes", JsonParser.parseString("{\"id\": 41, \"title\": \"银行专题\", \"type\": 4, \"isPublished\": true, \"structure\": {\"tagConfigs\": "
                + "[{\"title\": \"银行\", \"hasMore\": false, \"titleStock\": {\"name\": \"浦发银行\", \"code\": \"600000\", \"market\": \"sh\", \"exchange\": \"SH\", \"symbol\": \"SH600000\"}}]}}").getAsJsonObject());
        AppStart.sign(RuntimeEnvironment.getApplication());
        MainTheme theme = ApiManager.HttpApiFactory.getRelationApi().getMainTheme("41", "", System.currentTimeMillis()).blockingGet().getData();
        // the page's top_stock_ll, filled as HotTopicFragment.bindTagConfigs fills it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout tags = new LinearLayout(host);
        host.setContentView(tags);
        new HotTopicAdapter(tags).setTags(theme.getStructure().getTagConfigs());
        View root = host.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");

        AppScreen.tapWhereShown(root, host.findViewById(R.id.stock_title_main_layout));
        Intent quote = shadowOf(host).getNextStartedActivity();
        assertEquals("com.brisazo.elderwand.quote.detail.QotationDetailActivity", quote.getComponent().getClassName());
        assertEquals("600000", quote.<Stock>getParcelableExtra("stock_key").symbol);
    }
}
