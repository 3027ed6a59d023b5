package com.brisazo.elderwand.quote.detail;

import android.app.Application;
import android.view.View;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/**
 * A stock's detail page, opened as the lists open it, shows the stock's name and its related
 * plates from the stock service. Its prices come from the quote TCP feed, which the app dials on
 * its own port (9900) while the stand-in's feed takes a free one, so the price is not checked.
 */
@RunWith(RobolectricTestRunner.class)
public class QotationDetailActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheStocksNameAndRelatedPlates() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        Stock stock = new Stock();
        stock.market = "sh";
        stock.exchange = "SH";
        stock.symbol = "600000";
        stock.name = "浦发银行";
        QotationDetailActivity activity = AppScreen.open(QotationDetailActivity.class,
                QotationDetailActivity.createIntent(app, stock, null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        AppScreen.waitForText(() -> root, "银行板块");
    }
}
