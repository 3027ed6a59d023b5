/*
 * Pairs a string value with the instrument's codeMarket key.
 */
package com.lorneza.data;

public class Instrument {
    public String value;
    public String codeMarket;
}
