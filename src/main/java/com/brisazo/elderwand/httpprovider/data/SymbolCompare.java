/*
 * Holds two lists, up and down, whose entries carry code, end date, price and name as strings.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class SymbolCompare {
    public List<Data> up;

    public List<Data> down;

    public static class Data {
        public String code;
        public String enddate;
        public String price;
        public String name;
    }
}
