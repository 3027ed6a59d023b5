/*
 * Result of placing an order: trade id and charge id strings.
 */
package com.brisazo.elderwand.httpprovider.data;

public class OrderResult {
    public String tradeId;
    public String chargeId;
}
