/*
 * Persists the statistics row belonging to a stored stock, found by stock id in the _stock column;
 * upsert updates that row in place or inserts one pointing at the stock. Null statistics are
 * ignored by insert, update and upsert, which then return null.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

public class StatisticsDao {
    public void clear() {
        new Delete().from(MStatistics.class).execute();
    }

    public MStatistics findByStockId(long id) {
        return new Select().from(MStatistics.class).where("_stock=?", id).executeSingle();
    }

    /**
     * The stock must already be saved so getId() refers to its row.
     */
    public MStatistics findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MStatistics insert(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics obj = MStatistics.fromStatistics(statistics);
        obj.stock = stock;
        obj.save();
        return obj;
    }

    /**
     * Either branch returns the saved row carrying the given statistics.
     */
    public MStatistics upsert(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics obj = update(stock, statistics);
        if (obj == null) {
            return insert(stock, statistics);
        }
        return obj;
    }

    public MStatistics update(MStock stock, Stock.Statistics statistics) {
        if (statistics == null) {
            return null;
        }
        MStatistics obj = findByStock(stock);
        if (obj != null) {
            obj.updateData(statistics);
            obj.save();
        }
        return obj;
    }
}
