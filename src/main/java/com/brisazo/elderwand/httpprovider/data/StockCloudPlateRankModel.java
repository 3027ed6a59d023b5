/*
 * Plate-level ranking entry that routes the base class accessors to its Plate-prefixed fields, so
 * the same code can handle plates and the securities inside them.
 */
package com.brisazo.elderwand.httpprovider.data;

public class StockCloudPlateRankModel extends BaseStockCloudPlateRankModel {
    public String PlateCode;
    public String PlateName;
    public double PlateRate;
    public double PlateTuov;
    public int PlateEi;
    public double Proportion;

    @Override
    public double getRate() {
        // Rate and turnover come from PlateRate and PlateTuov, while Proportion is returned as is.
        return PlateRate;
    }

    @Override
    public String getLabel() {
        return PlateName;
    }

    @Override
    public double getProportion() {
        return Proportion;
    }

    @Override
    public double getTuov() {
        return PlateTuov;
    }
}
