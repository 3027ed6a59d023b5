/*
 * Maps a numeric market status code to a constant with a display text. fromValue scans all
 * constants and returns null when no code matches, so callers must handle null.
 */
package com.belromex.sina.data;

public enum MarketStatus {
    NO_OPEN(0, "未开盘"),
    CALL_AUCTION(1, "集合竞价"),
    TRADING(2, "交易中"),
    STOP(3, "休盘中"),
    OPEN(4, "已收盘"),
    CLOSE_MARKET(5, "已收盘");

    private int value;
    private String desc;

    MarketStatus(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public static MarketStatus fromValue(int value) {
        for (MarketStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }
}
