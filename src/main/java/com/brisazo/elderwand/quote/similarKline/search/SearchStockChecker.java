/*
 * Sends a picked stock either on to the similar-K-line flow or to a rejection dialog, depending on
 * how its market code begins. A code starting with "sh" or "sz", in any letter case, posts a
 * SimilarStockEvent with the caller's trigger code on the default EventBus and returns true. Any
 * other code shows a single-button dialog and returns false.
 */
package com.brisazo.elderwand.quote.similarKline.search;

import android.app.Activity;
import android.view.View;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.dialog.SimpleDialog;
import com.brisazo.elderwand.quote.dialog.SingleButtonDialog;
import com.brisazo.elderwand.quote.similarKline.SimilarStockEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchStockChecker {
    public static boolean validateStock(Activity context ,Stock stock,String triggerCode) {
        // getMarketCode() must be non-null. Lowercasing first lets "SH600000" and "sh600000" both
        // pass the prefix test.
        String marketCode = stock.getMarketCode().toLowerCase();
        if (marketCode.startsWith("sh") || marketCode.startsWith("sz")) {
            EventBus.getDefault().post(new SimilarStockEvent(stock,triggerCode));
            return true;
        } else {
            SimpleDialog dialog = new SingleButtonDialog(context);
            dialog.setContent("抱歉，暂不支持该股票");
            dialog.setRightText("重新输入");
            // The listener does nothing beyond passing the click to the two tracking helpers.
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.show();
            // The fragment relies on false to keep a rejected stock out of search history.
            return false;
        }
    }

}
