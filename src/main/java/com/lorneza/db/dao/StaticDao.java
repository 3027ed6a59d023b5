/*
 * Keeps the static-data row of a stored stock, found by the stock's id in the _stock column;
 * upsert rewrites that row or inserts a new one linked to the stock.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorneza.data.Stock;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStock;

public class StaticDao {
    public void clear() {
        new Delete().from(MStatic.class).execute();
    }

    public MStatic findByStockId(long id) {
        return new Select().from(MStatic.class).where("_stock=?", id).executeSingle();
    }

    /**
     * The stock must already be saved so getId() refers to its row.
     */
    public MStatic findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MStatic insert(MStock stock, Stock.Static astatic) {
        if (astatic == null) {
            return null;
        }
        MStatic obj = MStatic.fromStatic(astatic);
        obj.stock = stock;
        obj.save();
        return obj;
    }

    /**
     * Falls back to insert when no row exists; insert returns null without saving when astatic is
     * null.
     */
    public MStatic upsert(MStock stock, Stock.Static astatic) {
        MStatic obj = update(stock, astatic);
        if (obj == null) {
            return insert(stock, astatic);
        }
        return obj;
    }

    public MStatic update(MStock stock, Stock.Static astatic) {
        MStatic obj = findByStock(stock);
        if (obj != null) {
            obj.updateData(astatic);
            obj.save();
        }
        return obj;
    }
}
