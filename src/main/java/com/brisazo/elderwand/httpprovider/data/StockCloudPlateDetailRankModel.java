/*
 * A single security entry in a plate ranking. It exposes its capitalized JSON fields through the
 * base class accessors, so callers can treat it the same way as a plate-level entry.
 */
package com.brisazo.elderwand.httpprovider.data;

public class StockCloudPlateDetailRankModel extends BaseStockCloudPlateRankModel{
    public String SecurityCode;
    public String SecurityName;
    public double Proportion;
    public double Rate;
    public int Ei;
    public double Tuov;

    @Override
    public double getRate() {
        return Rate;
    }

    @Override
    public String getLabel() {
        // The label is the security name, not its code.
        return SecurityName;
    }

    @Override
    public double getProportion() {
        return Proportion;
    }

    @Override
    public double getTuov() {
        return Tuov;
    }
}
