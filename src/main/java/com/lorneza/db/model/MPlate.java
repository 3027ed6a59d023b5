/*
 * An ActiveAndroid model for rows of tab_plate, with each column name prefixed by an underscore.
 * Rows are built from SectorData with fromSectorData or refreshed in place with
 * updateFromSectorData. Neither method saves the row, so the caller must call save to persist
 * changes.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.SectorData;

/**
 * description:版块
 */
@Table(name = "tab_plate")
public class MPlate extends Model {

    @Column(name = "_symbol")
    public String symbol;
    @Column(name = "_name")
    public String name;
    @Column(name = "_type")
    public String type;
    @Column(name = "_market")
    public String market;

    public static MPlate fromSectorData(SectorData sectorData) {
        // Creates a new, unsaved model; a null sectorData throws a NullPointerException on the
        // first field read.
        MPlate sector = new MPlate();
        sector.market = sectorData.market;
        sector.name = sectorData.name;
        sector.symbol = sectorData.symbol;
        sector.type = sectorData.type;
        return sector;
    }

    // Updates everything except the symbol
    public void updateFromSectorData(SectorData sectorData) {
        // A null input leaves the model unchanged instead of throwing.
        if (sectorData == null) {
            return;
        }
        this.market = sectorData.market;
        this.name = sectorData.name;
        this.type = sectorData.type;
    }
}
