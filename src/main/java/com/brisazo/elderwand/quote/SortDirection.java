/*
 * Three list sort directions, each declared with a short string code.
 */
package com.brisazo.elderwand.quote;

public enum  SortDirection {
    Normal("default"), HighDown("h2l"), DownHigh("l2h");
    SortDirection(String s) {
    }
}
