/*
 * Read-only view of a stock's code, market and name, implemented by OptionalStock and so by each
 * of its subclasses.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public interface IOptionalStock {

    String getCode();

    String getMarket();

    String getName();

}
