package com.brisazo.elderwand.quote.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.data.SysAlarmData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import localserver.LocalServerRule;

/** J28: the plate alarm page, opened as the market home's alarm rows open it, lists the feed's plate alarms. */
@RunWith(RobolectricTestRunner.class)
public class PlateAlarmActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsTheFeedsPlateAlarms() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        // as each of the app's own pages does on resume
        QuoteManager.getInstance().refreshConnections();
        PlateAlarmActivity page = AppScreen.open(PlateAlarmActivity.class, new Intent(app, PlateAlarmActivity.class));
        // the title bar offers the alarms' rules
        TextView rules = page.findViewById(R.id.tv_title_right);
        assertTrue(rules.isShown());
        assertEquals("规则", rules.getText().toString());
        RecyclerView list = page.findViewById(R.id.plate_alarm_recycler_view);
        // the page's chart asks the feed for the day's plate alarms; they reach the list in time order
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == 3);
        AppScreen.waitForText(() -> list, "半导体");
        AppScreen.waitForText(() -> list, "09:35:00");
        assertEquals(3, QuoteManager.getInstance().getAlarmList().size());
    }

    /** An empty alarm batch from the feed keeps the day's alarms and drops an earlier day's. */
    @Test
    public void anEmptyAlarmBatchKeepsTodaysAlarmsAndDropsAnEarlierDays() throws Exception {
        QuoteAppStart.afterConsent();
        QuoteManager quotes = QuoteManager.getInstance();
        long now = System.currentTimeMillis() / 1000;
        quotes.updateAlarms(alarms("T1", now));
        quotes.updateAlarms(Collections.emptyList());
        assertEquals(1, quotes.getAlarmList().size());
        quotes.updateAlarms(alarms("E1", now - 3 * 24 * 3600));
        quotes.updateAlarms(Collections.emptyList());
        assertTrue(quotes.getAlarmList().isEmpty());
    }

    private static ArrayList<SysAlarmData> alarms(String uid, long tradingDay) {
        SysAlarmData alarm = new SysAlarmData();
        alarm.uid = uid;
        alarm.tradingDay = tradingDay;
        return new ArrayList<>(Collections.singletonList(alarm));
    }
}
