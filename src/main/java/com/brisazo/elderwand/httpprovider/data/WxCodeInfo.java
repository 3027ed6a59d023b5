/*
 * Holds the wxacode string returned by a response.
 */
package com.brisazo.elderwand.httpprovider.data;

public class WxCodeInfo {
    public String wxacode;
}
