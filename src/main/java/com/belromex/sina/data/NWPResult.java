/*
 * Holds a market code with one in value and one out value.
 */
package com.belromex.sina.data;

/**
 * 北向资金
 */
public class NWPResult {
    public String marketCode;
    public double in;
    public double out;
}
