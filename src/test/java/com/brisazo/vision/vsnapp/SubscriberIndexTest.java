/*
 * Checks the EventBus subscriber indexes. The first test reads each index's static Map fields by
 * reflection and asks every SubscriberInfo for its methods, which resolves each handler against
 * its class. It counts them so an empty pass fails. The second test builds a bus with only the
 * app's own index and registers a stock dispatcher whose listener accepts any stock. It then posts
 * one stock event and waits for the listener to see that stock's market code.
 */
package com.brisazo.vision.vsnapp;

import android.os.Looper;

import com.brisazo.elderwand.quote.QuoteSubscriberInfoIndex;
import com.brisazo.roboadvisor.RoboEventSubscriberIndex;
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher;
import com.belromex.appframework.LoginSubscriberIndex;
import com.belromex.simulated.trading.TradeSubscriberIndex;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.event.StockEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generated EventBus indexes the application installs. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberIndexTest {

    /** EventBus throws at register when an index names a handler or event type the class lacks. */
    @Test
    public void everyIndexedHandlerExists() throws Exception {
        int checked = 0;
        for (SubscriberInfoIndex index : new SubscriberInfoIndex[] {new VisionSubscriberIndex(), new LoginSubscriberIndex(),
                new QuoteSubscriberInfoIndex(), new TradeSubscriberIndex(), new RoboEventSubscriberIndex()}) {
            // The entries sit in static map fields, so they are found by type rather than name;
            // setAccessible opens private ones, and get(null) reads a static field.
            for (Field field : index.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    for (Object info : ((Map<?, ?>) field.get(null)).values()) {
                        // resolves each method by name and event type, as register does
                        checked += ((SubscriberInfo) info).getSubscriberMethods().length;
                    }
                }
            }
        }
        // Fails if no map or no method was found, which would otherwise pass without checking
        // anything.
        assertTrue(checked > 0);
    }

    @Test
    public void indexedSubscriberGetsTheEvent() throws Exception {
        EventBus bus = EventBus.builder().addIndex(new VisionSubscriberIndex()).build();
        StockUpdateDispatcher dispatcher = new StockUpdateDispatcher();
        List<String> changed = new ArrayList<>();
        StockUpdateDispatcher.StockListener listener = new StockUpdateDispatcher.StockListener() {
            @Override
            public void onStockChanged(Stock stock) {
                changed.add(stock.getMarketCode());
            }

            @Override
            public boolean accepts(Stock stock) {
                return true;
            }
        };
        dispatcher.addListener(listener);
        bus.register(dispatcher);
        Stock stock = new Stock();
        // Market and symbol are chosen so the market code reads sh600000, the value asserted
        // below.
        stock.market = "sh";
        stock.symbol = "600000";
        bus.post(new StockEvent(stock, 0));
        // the dispatcher merges pushes for 500 ms, then hands them to the main thread
        for (int i = 0; i < 50 && changed.isEmpty(); i++) {
            // Polls at most 50 times at 50 ms, about 2.5 s, idling the main looper each round so
            // the dispatcher's delivery can run; the loop ends as soon as a change arrives.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("sh600000"), changed);
    }
}
