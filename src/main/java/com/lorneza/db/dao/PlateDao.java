/*
 * Stores sectors as MPlate1 rows found by the _symbol column; upsert updates the row with the same
 * symbol or inserts a new one.
 */
package com.lorneza.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorneza.data.SectorData;
import com.lorneza.db.model.MPlate1;

public class PlateDao {
    public void clear() {
        new Delete().from(MPlate1.class).execute();
    }

    public MPlate1 findBySector(SectorData sectorData) {
        return findBySymbol(sectorData.symbol);
    }

    /**
     * Matches the symbol exactly as given, unlike the lowercased keys DbHelper uses for its sector
     * cache.
     */
    public MPlate1 findBySymbol(String symbol) {
        return new Select().from(MPlate1.class).where("_symbol=?", symbol).executeSingle();
    }

    public MPlate1 insert(SectorData sectorData) {
        if (sectorData == null) {
            return null;
        }
        MPlate1 obj = MPlate1.fromSectorData(sectorData);
        obj.save();
        return obj;
    }

    public MPlate1 upsert(SectorData sectorData) {
        MPlate1 obj = update(sectorData);
        if (obj == null) {
            return insert(sectorData);
        }
        return obj;
    }

    /**
     * Returns the existing row after writing the new data into it, or null when no row has that
     * symbol, which makes upsert insert.
     */
    public MPlate1 update(SectorData sectorData) {
        MPlate1 obj = findBySector(sectorData);
        if (obj != null) {
            obj.updateData(sectorData);
            obj.save();
        }
        return obj;
    }
}
