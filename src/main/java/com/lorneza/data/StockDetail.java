/*
 * Holds the detail payload for one security as Gson fills it, using SerializedName where keys
 * differ from field names, plus several small nested blocks. getStock turns the identity fields
 * and the loan fields into a Stock. It builds that Stock once and keeps it in a private field.
 */
package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockDetail {
    public String uic;
    public String level;
    public String symbol;
    public String exchange;
    public String market;
    public String name;
    public String hkd_cny_rate;
    public String usd_cny_rate;
    public String ei;

    @SerializedName("cfd_info")
    public CfdInfo cfdInfo;

    @SerializedName("name_en")
    public String enName;

    @SerializedName("going_short")
    public ShortDetail shortDetail;
    @SerializedName("DivYield_CurTTM")
    public String divYield_curTTM;

    public String aprice2bk;
    public String price2bk;
    public String ttmdivshr;
    public String peexclxor;
    public String ttmepsxclx;

    @SerializedName("loan_percent")
    public String loanPercent;
    @SerializedName("loan_rate")
    public String loanRate;
    @SerializedName("set_reminder")
    public String reminder; // 即时提醒功能
    @SerializedName("trade_as_cfd")
    public String tradeAsCfd; // 是否能做cfd交易

    public WarningInfo warning_info;
    public Object earning_release;

    public List<StockEvent> events;

    public Mortgage mortgage;
    public Ipo ipo;
    @SerializedName("SharesOut")
    public String sharesOut;
    @SerializedName("SharesOutTotalFloat")
    public String sharesOutTotalFloat;

    public OpenTime open_time;


    public static class EarningRelease {
        public String desc;
        public String action;
        public String begin_time;
    }

    public static class Mortgage{
        public String is_mortgage;
        public String rate;
    }


    public static class Ipo{
        public String status;
        public String disc;
    }

    public static class CfdInfo {

        public String enable_empty;
        public String empty_rate;
        public String leverage_ratio;
    }

    public static class StockEvent {
        public String type;
        public String date;
        public String content;
    }

    public static class WarningInfo {
        public String is_warning;
        public String trade_msg;
        public String is_start_up;
        public String start_up_msg;

    }

    public static class OpenTime {
        public String time;
        public String seconds;
    }

    /**
     * Memo for getStock. It is never reset, so later edits to this detail's fields do not reach
     * the built Stock.
     */
    private Stock stock;

    /**
     * Stock就是从StockDetail组装而来
     * @return
     */
    public Stock getStock() {
        // The Stock is built on the first call only and the same instance is returned every time,
        // so changes one caller makes to it are seen by all. level feeds both the Stock and its
        // Icon, while loanPercent and loanRate go only into the Icon.
        if (stock == null) {
            stock = new Stock();
            stock.symbol = symbol;
            stock.exchange = exchange;
            stock.market = market;
            stock.name = name;
            stock.ei = ei;
            stock.level = level;

            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            icon.loanRate = loanRate;
            stock.icon = icon;
        }
        return stock;
    }
}
