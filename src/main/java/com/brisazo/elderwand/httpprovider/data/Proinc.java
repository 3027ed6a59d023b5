/*
 * Gson target with three lists of ProincData rows under proinc_1, proinc_2 and proinc_3. isEmpty
 * tells whether no list has any row, so the whole response can be tested at once. Each row keeps
 * values as text from upper-case JSON keys, plus Yoy fields and two more that carry no annotation.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Proinc {

    public List<ProincData> proinc_1; // 年报
    public List<ProincData> proinc_2; // 年度
    public List<ProincData> proinc_3; // 季度

    /**
     * Treats null and empty the same for each list and is true only when all three have no rows.
     * For example, proinc_1 null, proinc_2 empty and proinc_3 with one row gives false.
     */
    public boolean isEmpty(){
        return (proinc_1 == null || proinc_1.isEmpty())
                && (proinc_2 == null || proinc_2.isEmpty())
                && (proinc_3 == null || proinc_3.isEmpty());
    }

    /**
     * All values are Strings taken as sent; a key absent from a row leaves its field null.
     */
    public static class ProincData{
        @SerializedName("DILUTEDEPS")
        public String dilutedeps;
        @SerializedName("PERPROFIT")
        public String perprofit;
        @SerializedName("ENDDATE")
        public String enddate;
        @SerializedName("INVEINCO")
        public String inveinco;
        @SerializedName("OTHERBIZPROF")
        public String otherbizprof;
        @SerializedName("BIZCOST")
        public String bizcost;
        @SerializedName("INCOTAXEXPE")
        public String incotaxexpe;
        @SerializedName("FINEXPE")
        public String finexpe;
        @SerializedName("REPORTTYPE")
        public String reportType;
        @SerializedName("ASSOINVEPROF")
        public String assoinveprof;
        @SerializedName("BIZINCO")
        public String bizinco;
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;
        @SerializedName("TOTPROFIT")
        public String totprofit;
        @SerializedName("SALESEXPE")
        public String salesexpe;
        @SerializedName("STATISTICSTYPE")
        public String statisticsType;
        @SerializedName("NETPROFIT")
        public String netprofit;
        @SerializedName("BIZTAX")
        public String biztax;
        @SerializedName("NONOREVE")
        public String nonoreve;
        @SerializedName("VALUECHGLOSS")
        public String valuechgloss;
        @SerializedName("BASICEPS")
        public String basiceps;
        @SerializedName("NONCASSETSDISL")
        public String noncassetsdisl;
        @SerializedName("MANAEXPE")
        public String manaexpe;
        @SerializedName("ASSEIMPALOSS")
        public String asseimpaloss;
        @SerializedName("PARENETP")
        public String parenetp;
        @SerializedName("NONOEXPE")
        public String nonoexpe;

        public String dilutedepsYoy;
        public String perprofitYoy;
        public String inveincoYoy;
        public String otherbizprofYoy;
        public String bizcostYoy;
        public String incotaxexpeYoy;
        public String finexpeYoy;
        public String assoinveprofYoy;
        public String bizincoYoy;
        public String minysharrighYoy;
        public String totprofitYoy;
        public String salesexpeYoy;
        public String netprofitYoy;
        public String biztaxYoy;
        public String nonoreveYoy;
        public String valuechalossYoy;
        public String basicepsYoy;
        public String noncassetsdislYoy;
        public String manaexpeYoy;
        public String asseimpalossYoy;
        public String parenetpYoy;
        public String nonoexpeYoy;
        /**
         * tagrt and npgrt follow the same name-based matching and are also held as text.
         */
        public String tagrt;
        public String npgrt;
    }

}
