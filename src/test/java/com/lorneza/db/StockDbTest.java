/*
 * Checks that StockDao's upsert keys rows by market and symbol: a second upsert of the same stock
 * renames the kept row instead of adding one, another market finds nothing, and StaticDao's upsert
 * attaches static data to that row, read back through getMStatic.
 */
package com.lorneza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.lorneza.data.Stock;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockDbTest {

    @Test
    public void upsertKeepsOneRowPerMarketSymbolAndLinksItsStatic() {
        // ActiveAndroid must know both model classes before any DAO call, since the DAOs read and
        // write through it.
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .addModelClasses(MStock.class, MStatic.class).create());
        StockDao stocks = new StockDao();
        Stock s = new Stock();
        s.market = "sh";
        s.symbol = "600000";
        s.name = "A";
        MStock first = stocks.upsert(s);
        s.name = "B";
        MStock second = stocks.upsert(s);
        assertEquals(first.getId(), second.getId());
        assertEquals("B", stocks.findByMarketSymbol("sh", "600000").name);
        // The same symbol under another market is a different key, so no row matches.
        assertNull(stocks.findByMarketSymbol("sz", "600000"));

        Stock.Static st = new Stock.Static();
        st.tradingUnit = 100;
        new StaticDao().upsert(second, st);
        assertEquals(100, stocks.findByMarketSymbol("sh", "600000").getMStatic().tradingUnit);
    }
}
