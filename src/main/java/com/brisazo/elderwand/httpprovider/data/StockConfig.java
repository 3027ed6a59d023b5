/*
 * Holds a count and a list of configured stocks; each entry can build a combined market code from
 * its market and symbol.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class StockConfig {

    public int count;
    public List<ConfigStock> stockConfig;

    public static class ConfigStock {
        public int id;
        public String symbol;
        public String market;
        public String name;
        public String exchange;
        public String type;
        public String level;// S A B C
        public String ei;
        public String mark;

        /**
         * 获取mcode
         */
        public String getMarketCode() {
            // Joins market first and symbol second; for example, market "AB" and symbol "123" give
            // "AB123".
            String marketCode = (this.market + this.symbol);
            return marketCode != null ? marketCode : "";
        }
    }

}
