/*
 * Maps Stock objects to MStock rows identified by their market and symbol pair, with upsert
 * updating the matching row or inserting a new one.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStock;

public class StockDao {
    public void clear() {
        new Delete().from(MStock.class).execute();
    }

    /**
     * Both values must match exactly; returns null when no row has this pair.
     */
    public MStock findByMarketSymbol(String market, String symbol) {
        return new Select().from(MStock.class).where(" _market=?", market).and(" _symbol=?", symbol).executeSingle();
    }

    public MStock insert(Stock stock) {
        if (stock == null) {
            return null;
        }
        MStock obj = MStock.fromStock(stock);
        obj.save();
        return obj;
    }

    public MStock upsert(Stock stock) {
        MStock obj = update(stock);
        if (obj == null) {
            return insert(stock);
        }
        return obj;
    }

    /**
     * Returns the updated row, or null when none matches, which tells upsert to insert.
     */
    public MStock update(Stock stock) {
        MStock obj = findByMarketSymbol(stock.market, stock.symbol);
        if (obj != null) {
            obj.updateData(stock);
            obj.save();
        }
        return obj;
    }

}
