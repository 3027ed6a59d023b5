/*
 * Abstract base that holds code, name and market and returns them through the IOptionalStock
 * getters. It is package-private, so only classes in this package can extend it.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

abstract class OptionalStock implements IOptionalStock {

    public String code;
    public String name;
    public String market;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMarket() {
        return market;
    }

    @Override
    public String getName() {
        return name;
    }
}
