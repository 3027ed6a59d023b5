/*
 * Describes which F10 data sets to request for one stock, with one field per query; each field
 * name matches a @SerializedName key in F10Result. Builder fills chosen fields with a Data object
 * that holds the lowercased symbol and, for financial statements, the tables to fetch.
 * buildF10Param instead fills a broad fixed set of fields with the symbol exactly as given.
 * Several fields often share one Data instance, so changing that instance later changes all of
 * them.
 */
package com.brisazo.elderwand.httpprovider.data;

public class F10Param {
    public Data getComBaseInfo;
    public Data getComManagerOn;
    public Data getComManagerOff;
    public Data getIPOInfo;
    public Data getEmployeeInfo;

    public Data getProBalsheetnew;
    public Data getProindicData;

    public Data getComDividents;
    public Data getCashDivident;

    public Data getOtSholder;
    public Data getCompShareStruct;
    public Data getShareHolder;
    public Data getShareHolderNum;
    public Data getCompLimskholder;

    public Data getSymbolCompare;
    public Data getDbAnalysis;

    public Data getComProaddiss;
    public Data getComProplacing;

    public Data getCompBizscope;
    public Data getCorebizIncrto2;

    public Data getCompTop5;

    /**
     * Arguments for one query: the stock symbol plus optional type, ordering and statement-table
     * selectors.
     */
    public static class Data {
        public String symbol;
        public int[] type; // 1：合并 2：母公司
        public String orderby; // 1：融资金额从大到小
        public Table table;

        /**
         * Lists the requested variants for each statement table; a null array means none were
         * chosen for that table.
         */
        public static class Table {
            public int[] probal; // 1：合并 2：母公司
            public int[] procf; // 1：合并 2：母公司
            public int[] proinc; // 1：合并 2：母公司
        }
    }

    /**
     * Accumulates query choices in one F10Param; each with method returns this, so calls can be
     * chained before build.
     */
    public static class Builder {

        private String marketCode;

        private F10Param f10Param = new F10Param();

        public Builder(String marketCode) {
            // Lowercased once here so every Data built later carries the same form; for example,
            // SH600000 becomes sh600000.
            this.marketCode = marketCode.toLowerCase();
        }

        /**
         * One Data instance backs all four company-intro queries, so they share a symbol and any
         * later edit to it.
         */
        public Builder withCompanyIntro() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getComBaseInfo = data;
            f10Param.getIPOInfo = data;
            f10Param.getCompBizscope = data;
            f10Param.getCorebizIncrto2 = data;
            return this;
        }

        public Builder withStockHolder() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getOtSholder = data;
            f10Param.getCompShareStruct = data;
            f10Param.getShareHolder = data;
            f10Param.getShareHolderNum = data;
            f10Param.getCompLimskholder = data;
            return this;
        }

        /**
         * withProfitData, withProcfData, withDebtData and withFinanceTabData all write
         * getProBalsheetnew, so when several are chained the last call replaces the earlier table
         * choice.
         */
        public Builder withProfitData() {
            Data data = new Data();
            data.symbol = marketCode;
            Data.Table table = new Data.Table();
            // Requests income-statement variants 1, 2 and 3, while probal and procf stay null.
            table.proinc = new int[]{1, 2, 3};
            data.table = table;
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withProcfData() {
            Data data = new Data();
            data.symbol = marketCode;
            Data.Table table = new Data.Table();
            table.procf = new int[]{1, 2};
            data.table = table;
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withDebtData() {
            Data data = new Data();
            data.symbol = marketCode;
            Data.Table table = new Data.Table();
            table.probal = new int[]{1, 2};
            data.table = table;
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withFinanceTabData() {
            Data data = new Data();
            data.symbol = marketCode;
            Data.Table table = new Data.Table();
            table.proinc = new int[]{1};
            table.probal = new int[]{1};
            table.procf = new int[]{1};
            data.table = table;
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withMainIndex() {
            Data data = new Data();
            data.symbol = marketCode;
            // type selects variant 1 for the indicator query; the other with methods leave type
            // null.
            data.type = new int[]{1};
            f10Param.getProindicData = data;
            return this;
        }

        public Builder withDbAnalysis() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getDbAnalysis = data;
            return this;
        }

        public Builder withComDividents() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getComDividents = data;
            f10Param.getCashDivident = data;
            return this;
        }

        /**
         * Returns the same F10Param each time rather than a copy, so builder calls made afterward
         * still change it.
         */
        public F10Param build() {
            return f10Param;
        }


    }


    /**
     * Fills 18 of the 21 query fields with one shared Data and leaves getProBalsheetnew,
     * getProindicData and getDbAnalysis null; unlike Builder, it does not lowercase the symbol.
     */
    public static F10Param buildF10Param(String symbol) {
        F10Param f10Param = new F10Param();
        Data data = new Data();
        data.symbol = symbol;
        f10Param.getShareHolderNum = data;
        f10Param.getOtSholder = data;
        f10Param.getShareHolder = data;
        f10Param.getSymbolCompare = data;

        f10Param.getComBaseInfo = data;
        f10Param.getComManagerOn = data;
        f10Param.getComManagerOff = data;

        f10Param.getIPOInfo = data;
        f10Param.getEmployeeInfo = data;

        f10Param.getComDividents = data;
        f10Param.getCashDivident = data;

        f10Param.getComProaddiss = data;
        f10Param.getComProplacing = data;

        f10Param.getCompBizscope = data;
        f10Param.getCorebizIncrto2 = data;

        f10Param.getCompTop5 = data;
        f10Param.getCompShareStruct = data;
        f10Param.getCompLimskholder = data;

        return f10Param;
    }
}
