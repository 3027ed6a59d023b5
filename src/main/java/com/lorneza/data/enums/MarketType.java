/*
 * Lists four market categories, each pairing an exchange code and a display name with a numeric
 * type.
 */
package com.lorneza.data.enums;

public enum MarketType {
    HK("HKEX", "港股", 2),
    US("US", "美股", 3),
    CN("CN", "沪深港通", 0),
    ZGG("", "中概股", 1);

    private String exchange;
    private String name;
    /**
     * Type numbers do not follow declaration order (CN is 0, HK is 2), so getType and ordinal()
     * give different numbers for the same constant.
     */
    private int type;

    MarketType(String exchange, String name, int type) {
        this.exchange = exchange;
        this.name = name;
        this.type = type;
    }

    public String getExchange() {
        return exchange;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
