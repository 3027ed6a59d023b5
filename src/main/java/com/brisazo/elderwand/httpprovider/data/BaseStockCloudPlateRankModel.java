/*
 * Serializable base for rank rows; each subclass supplies a label, a proportion, a rate and a tuov
 * value.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.io.Serializable;

public abstract class BaseStockCloudPlateRankModel implements Serializable {
    public abstract String getLabel();

    public abstract double getProportion();

    public abstract double getRate();

    public abstract double getTuov();
}
