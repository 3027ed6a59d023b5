package com.brisazo.elderwand.quote.detail;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServerRule;

/**
 * A stock's detail page, opened as the lists open it, shows the stock's name and its related
 * plates from the stock service.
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
        ActivityController<QotationDetailActivity> launch = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.createIntent(app, stock, null));
        // the page is declared portrait (screenOrientation in the manifest), which the system applies at the launch
        launch.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppStart.sign(app);
        QotationDetailActivity activity = launch.setup().get();
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        AppScreen.waitForText(() -> root, "银行板块");
    }
}
