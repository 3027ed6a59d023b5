/*
 * Persists one SectorData record as a row of the tab_plate table via ActiveAndroid and converts
 * between the two.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.SectorData;

@Table(name = "tab_plate")
public class MPlate1 extends Model {

    @Column(name = "_name")
    public String name;

    @Column(name = "_market")
    public String market;

    @Column(name = "_symbol")
    public String symbol;

    @Column(name = "_type")
    public String type;    // 板块类型

    /**
     * Creates an unsaved row with no id; a null sectorData throws NullPointerException.
     */
    public static MPlate1 fromSectorData(SectorData sectorData) {
        MPlate1 m = new MPlate1();
        m.market = sectorData.market;
        m.name = sectorData.name;
        m.symbol = sectorData.symbol;
        m.type = sectorData.type;
        return m;
    }

    public SectorData toSectorData() {
        SectorData sectorData = new SectorData();
        sectorData.name = this.name;
        sectorData.market = this.market;
        sectorData.symbol = this.symbol;
        sectorData.type = this.type;
        return sectorData;
    }

    /**
     * A null argument is ignored. symbol is not copied here, so an existing row keeps the symbol
     * it was created with while market, name and type are replaced.
     */
    public void updateData(SectorData d) {
        if (d == null) return;
        this.market = d.market;
        this.name = d.name;
        this.type = d.type;
    }
}
