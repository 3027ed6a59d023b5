package com.brisazo.elderwand.quote.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.quote.alarm.adapter.StockAlarmAdapter;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import localserver.LocalServerRule;

/** The stock alarm page's first tab lists the system alarms of the stock service. */
@RunWith(RobolectricTestRunner.class)
public class StockAlarmActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsTheStockAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        StockAlarmActivity activity = Robolectric.buildActivity(StockAlarmActivity.class,
                StockAlarmActivity.buildIntent(app, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StockAlarmListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StockAlarmListFragment
                    && ((StockAlarmListFragment) f).getAlarmType() == StockAlarmType.STOCK_ALARM) list = (StockAlarmListFragment) f;
        }
        Field field = StockAlarmListFragment.class.getDeclaredField("alarmAdapter");
        field.setAccessible(true);
        StockAlarmAdapter adapter = (StockAlarmAdapter) field.get(list);
        AppScreen.waitFor(() -> adapter.getItemCount() != 0);
        assertEquals(1, adapter.getItemCount());
    }
}
