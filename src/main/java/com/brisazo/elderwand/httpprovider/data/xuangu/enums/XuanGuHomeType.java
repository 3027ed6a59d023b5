/*
 * Lists the home card kinds, each tied to one numeric code that Gson reads through SerializedName
 * and parse matches as an int. For every constant the SerializedName string and the constructor
 * value are the same number, and they must stay equal, or JSON decoding and parse would disagree.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu.enums;

import com.google.gson.annotations.SerializedName;

public enum XuanGuHomeType {

    @SerializedName("15") ZLZJZZ(15),
    @SerializedName("14") DYJX(14),
    @SerializedName("13") DZJY(13),
    @SerializedName("12") TSYB(12),
    @SerializedName("10") REPORT_CENTER(10),
    @SerializedName("9") CDFT(9),
    @SerializedName("8") JZJX(8),
    @SerializedName("7") ZLZJ(7),
    @SerializedName("6") GSZ(6),
    @SerializedName("5") CMJZ(5),
    @SerializedName("4") JGXG(4),
    @SerializedName("3") DKXG(3),
    @SerializedName("2") LHB(2),
    @SerializedName("1") BXZJ(1),
    @SerializedName("-1") TCRD(-1), //弹窗热点
    ;
    private int value;

    XuanGuHomeType(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in declaration order and returns the first whose value matches, or null
     * if none does; for example parse(7) returns ZLZJ, while parse(11) returns null because no
     * constant uses 11.
     */
    public static XuanGuHomeType parse(int value) {
        XuanGuHomeType[] list = XuanGuHomeType.values();
        for (XuanGuHomeType type : list) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
