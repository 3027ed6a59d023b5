/*
 * Reads and writes the dynamic quotation row linked to a stored stock through its _stock column;
 * upsert updates that row or inserts a new one pointing at the stock. A null quotation makes
 * insert, update and upsert return null without touching the database.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorneza.data.DynaQuotation;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStock;

public class DynaQuotationDao {
    public void clear() {
        new Delete().from(MDynaQuotation.class).execute();
    }

    /**
     * executeSingle gives at most one row, or null when none matches.
     */
    public MDynaQuotation findByStockId(long stockId) {
        return new Select().from(MDynaQuotation.class).where("_stock=?", stockId).executeSingle();
    }

    public MDynaQuotation findByStock(MStock stock) {
        return findByStockId(stock.getId());
    }

    public MDynaQuotation insert(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation obj = MDynaQuotation.fromDynaQuotation(dynaQuotation);
        obj.stock = stock;
        obj.save();
        return obj;
    }

    /**
     * Updates first and inserts only when the stock has no quotation row yet.
     */
    public MDynaQuotation upsert(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation obj = update(stock, dynaQuotation);
        if (obj == null) {
            return insert(stock, dynaQuotation);
        }
        return obj;
    }

    public MDynaQuotation update(MStock stock, DynaQuotation dynaQuotation) {
        if (dynaQuotation == null) {
            return null;
        }
        MDynaQuotation obj = findByStock(stock);
        if (obj != null) {
            obj.updateData(dynaQuotation);
            obj.save();
        }
        return obj;
    }


}
