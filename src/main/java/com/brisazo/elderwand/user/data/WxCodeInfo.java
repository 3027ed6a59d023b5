/*
 * Holds a single string field, wxacode, and has no logic.
 */
package com.brisazo.elderwand.user.data;

public class WxCodeInfo {
    public String wxacode;
}
