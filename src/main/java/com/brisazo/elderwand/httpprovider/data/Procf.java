/*
 * Gson target for a response holding three lists under the keys procf_1, procf_2 and procf_3, all
 * of the same row type Data. Each Data field takes the JSON value of the key named in its
 * annotation as text, so nothing is converted or checked while parsing. The only logic is in two
 * helpers on Data that read enddate: one parses it into a Joda DateTime, the other turns it into a
 * year plus period label. The vsPrecent field nests another Data, so a row can carry a second set
 * of figures of the same shape.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class Procf {

    /**
     * The Java names differ from the JSON keys, so a field can be renamed freely, but editing the
     * annotation string breaks the mapping and leaves the list null.
     */
    @SerializedName("procf_1")
    public List<Data> procfReports;

    /**
     * Same element type as procfReports, so every Data field and helper applies to these rows too;
     * null when the response lacks procf_2.
     */
    @SerializedName("procf_2")
    public List<Data> procfYears;

    /**
     * Null when procf_3 is absent or JSON null, while an empty JSON array gives an empty list, so
     * callers must handle both cases.
     */
    @SerializedName("procf_3")
    public List<Data> procfQuarters;

    /**
     * One row of the response. Every field is a public String, so amounts, flags and dates arrive
     * exactly as sent and the caller must parse them. A key missing from a row leaves its field
     * null.
     */
    public static class Data {

        @SerializedName("ACCREXPEINCR")
        public String accrexpeincr;

        @SerializedName("ACCSTACODE")
        public String accstacode;

        @SerializedName("ACQUASSETCASH")
        public String acquassetcash;

        @SerializedName("ASSEDEPR")
        public String assedepr;

        @SerializedName("ASSEIMPA")
        public String asseimpa;

        @SerializedName("BANKLOANNETINCR")
        public String bankloannetincr;

        /**
         * Kept as raw text; unlike enddate it is never parsed in this class, so its format is not
         * checked here.
         */
        @SerializedName("BEGINDATE")
        public String begindate;

        @SerializedName("BIZCASHINFL")
        public String bizcashinfl;

        @SerializedName("BIZCASHOUTF")
        public String bizcashoutf;

        @SerializedName("BIZNETCFLOW")
        public String biznetcflow;

        @SerializedName("CASHFINALBALA")
        public String cashfinalbala;

        @SerializedName("CASHNETI")
        public String cashneti;

        @SerializedName("CASHNETR")
        public String cashnetr;

        @SerializedName("CASHOPENBALA")
        public String cashopenbala;

        @SerializedName("CHARINTECASH")
        public String charintecash;

        @SerializedName("CHGEXCHGCHGS")
        public String chgexchgchgs;

        @SerializedName("COMPCODE")
        public String compcode;

        @SerializedName("CUR")
        public String cur;

        @SerializedName("DATASOURCE")
        public String datasource;

        @SerializedName("DEBTINTOCAPI")
        public String debtintocapi;

        @SerializedName("DEBTPAYCASH")
        public String debtpaycash;

        @SerializedName("DECLAREDATE")
        public String declaredate;

        @SerializedName("DEFEINCOINCR")
        public String defeincoincr;

        @SerializedName("DEFETAXASSETDECR")
        public String defetaxassetdecr;

        @SerializedName("DEFETAXLIABINCR")
        public String defetaxliabincr;

        @SerializedName("DEPONETR")
        public String deponetr;

        @SerializedName("DISPFIXEDASSETLOSS")
        public String dispfixedassetloss;

        @SerializedName("DISPTRADNETINCR")
        public String disptradnetincr;

        @SerializedName("DIVIPROFPAYCASH")
        public String diviprofpaycash;

        /**
         * Must be eight digits in yyyyMMdd form. getEndDateTime parses it with that pattern, and
         * getEnddateTitle takes characters 0 to 3 as the year and matches the last four against
         * quarter-end month-day values; a null here makes getEnddateTitle throw
         * NullPointerException.
         */
        @SerializedName("ENDDATE")
        public String enddate;

        /**
         * ENTRYDATE and ENTRYTIME arrive as separate strings and are never combined or parsed
         * here; TMSTAMP further down is likewise left as text.
         */
        @SerializedName("ENTRYDATE")
        public String entrydate;

        @SerializedName("ENTRYTIME")
        public String entrytime;

        @SerializedName("EQUFINALBALA")
        public String equfinalbala;

        @SerializedName("EQUOPENBALA")
        public String equopenbala;

        @SerializedName("ESTIDEBTS")
        public String estidebts;

        @SerializedName("EXPICONVBD")
        public String expiconvbd;

        @SerializedName("FDSBORRNETR")
        public String fdsborrnetr;

        @SerializedName("FINALCASHBALA")
        public String finalcashbala;

        @SerializedName("FINCASHINFL")
        public String fincashinfl;

        @SerializedName("FINCASHOUTF")
        public String fincashoutf;

        @SerializedName("FINEXPE")
        public String finexpe;

        @SerializedName("FINFIXEDASSET")
        public String finfixedasset;

        @SerializedName("FININSTNETR")
        public String fininstnetr;

        @SerializedName("FINNETCFLOW")
        public String finnetcflow;

        @SerializedName("FINRELACASH")
        public String finrelacash;

        @SerializedName("FINSTATMENTCODE")
        public String finstatmentcode;

        @SerializedName("FIXEDASSESCRALOSS")
        public String fixedassescraloss;

        @SerializedName("FIXEDASSETNETC")
        public String fixedassetnetc;

        /**
         * The row id is text, not a number, so it compares by string equality rather than numeric
         * value.
         */
        @SerializedName("ID")
        public String id;

        @SerializedName("INCRCASHPLED")
        public String incrcashpled;

        @SerializedName("INICASHBALA")
        public String inicashbala;

        @SerializedName("INSNETC")
        public String insnetc;

        @SerializedName("INSPREMCASH")
        public String inspremcash;

        @SerializedName("INTAASSEAMOR")
        public String intaasseamor;

        @SerializedName("INTEGRITY")
        public String integrity;

        @SerializedName("INVCASHINFL")
        public String invcashinfl;

        @SerializedName("INVCASHOUTF")
        public String invcashoutf;

        @SerializedName("INVELOSS")
        public String inveloss;

        @SerializedName("INVEREDU")
        public String inveredu;

        @SerializedName("INVERETUGETCASH")
        public String inveretugetcash;

        @SerializedName("INVNETCASHFLOW")
        public String invnetcashflow;

        @SerializedName("INVPAYC")
        public String invpayc;

        @SerializedName("INVRECECASH")
        public String invrececash;

        /**
         * These IS-prefixed keys, through ISVALID below, are held as Strings rather than booleans,
         * and nothing here maps them to true or false, so callers compare the raw text.
         */
        @SerializedName("ISACORRECT")
        public String isacorrect;

        @SerializedName("ISACTPUB")
        public String isactpub;

        @SerializedName("ISAUDIT")
        public String isaudit;

        @SerializedName("ISREALACCSTA")
        public String isrealaccsta;

        @SerializedName("ISSBDRECECASH")
        public String issbdrececash;

        @SerializedName("ISVALID")
        public String isvalid;

        @SerializedName("LABOPAYC")
        public String labopayc;

        @SerializedName("LABORGETCASH")
        public String laborgetcash;

        @SerializedName("LOANNETR")
        public String loannetr;

        @SerializedName("LOANSNETR")
        public String loansnetr;

        @SerializedName("LONGDEFEEXPENAMOR")
        public String longdefeexpenamor;

        @SerializedName("MANANETR")
        public String mananetr;

        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;

        @SerializedName("NETPROFIT")
        public String netprofit;

        @SerializedName("OTHER")
        public String other;

        @SerializedName("PAYACTICASH")
        public String payacticash;

        @SerializedName("PAYAINCR")
        public String payaincr;

        @SerializedName("PAYCOMPGOLD")
        public String paycompgold;

        @SerializedName("PAYDIVICASH")
        public String paydivicash;

        @SerializedName("PAYINTECASH")
        public String payintecash;

        @SerializedName("PAYINVECASH")
        public String payinvecash;

        @SerializedName("PAYTAX")
        public String paytax;

        @SerializedName("PAYWORKCASH")
        public String payworkcash;

        @SerializedName("PREPEXPEDECR")
        public String prepexpedecr;

        @SerializedName("PUBLISHDATE")
        public String publishdate;

        @SerializedName("REALESTADEP")
        public String realestadep;

        @SerializedName("RECEFINCASH")
        public String recefincash;

        @SerializedName("RECEFROMLOAN")
        public String recefromloan;

        @SerializedName("RECEINVCASH")
        public String receinvcash;

        @SerializedName("RECEOTHERBIZCASH")
        public String receotherbizcash;

        @SerializedName("RECEREDU")
        public String receredu;

        @SerializedName("REDUCASHPLED")
        public String reducashpled;

        @SerializedName("REPNETINCR")
        public String repnetincr;

        /**
         * REPORTTYPE, like STATISTICSTYPE and ENDDATE, uses the same JSON key in
         * Proinc.ProincData.
         */
        @SerializedName("REPORTTYPE")
        public String reportType;

        @SerializedName("REPORTDATETYPE")
        public String reportdatetype;

        @SerializedName("REPORTYEAR")
        public String reportyear;

        @SerializedName("SAVINETR")
        public String savinetr;

        /**
         * The SFORMAT, SMERGER and SUNEVEN groups from here on repeat base keys such as
         * BIZCASHINFL, CASHNETI and MANANETR under a prefix. Each copy is its own field, and
         * nothing in this class derives one from another or from the unprefixed value.
         */
        @SerializedName("SFORMATBIZCASHINFL")
        public String sformatbizcashinfl;

        @SerializedName("SFORMATBIZCASHOUTF")
        public String sformatbizcashoutf;

        @SerializedName("SFORMATBIZNETCFLOW")
        public String sformatbiznetcflow;

        @SerializedName("SFORMATCASHNETI")
        public String sformatcashneti;

        @SerializedName("SFORMATCASHNETR")
        public String sformatcashnetr;

        @SerializedName("SFORMATFINALCASHBALA")
        public String sformatfinalcashbala;

        @SerializedName("SFORMATFINCASHINFL")
        public String sformatfincashinfl;

        @SerializedName("SFORMATFINCASHOUTF")
        public String sformatfincashoutf;

        @SerializedName("SFORMATINVCASHINFL")
        public String sformatinvcashinfl;

        @SerializedName("SFORMATINVCASHOUTF")
        public String sformatinvcashoutf;

        @SerializedName("SFORMATMANANETR")
        public String sformatmananetr;

        @SerializedName("SMERGERBIZCASHINFL")
        public String smergerbizcashinfl;

        @SerializedName("SMERGERBIZCASHOUTF")
        public String smergerbizcashoutf;

        @SerializedName("SMERGERBIZNETCFLOW")
        public String smergerbiznetcflow;

        @SerializedName("SMERGERCASHNETI")
        public String smergercashneti;

        @SerializedName("SMERGERCASHNETR")
        public String smergercashnetr;

        @SerializedName("SMERGERFINALCASHBALA")
        public String smergerfinalcashbala;

        @SerializedName("SMERGERFINCASHINFL")
        public String smergerfincashinfl;

        @SerializedName("SMERGERFINCASHOUTF")
        public String smergerfincashoutf;

        @SerializedName("SMERGERFINNETCFLOW")
        public String smergerfinnetcflow;

        @SerializedName("SMERGERINVCASHINFL")
        public String smergerinvcashinfl;

        @SerializedName("SMERGERINVCASHOUTF")
        public String smergerinvcashoutf;

        @SerializedName("SMERGERINVNETCASHFLOW")
        public String smergerinvnetcashflow;

        @SerializedName("SMERGERMANANETR")
        public String smergermananetr;

        @SerializedName("STATISTICSTYPE")
        public String statisticsType;

        @SerializedName("SUBSNETC")
        public String subsnetc;

        @SerializedName("SUBSPAYDIVID")
        public String subspaydivid;

        @SerializedName("SUBSPAYNETCASH")
        public String subspaynetcash;

        @SerializedName("SUBSRECECASH")
        public String subsrececash;

        /**
         * Only the SUNEVEN group adds MS-suffixed keys, SUNEVENCASHNETIMS and SUNEVENMANANETRMS,
         * which have no counterpart in the other prefixed groups.
         */
        @SerializedName("SUNEVENBIZCASHINFL")
        public String sunevenbizcashinfl;

        @SerializedName("SUNEVENBIZCASHOUTF")
        public String sunevenbizcashoutf;

        @SerializedName("SUNEVENBIZNETCFLOW")
        public String sunevenbiznetcflow;

        @SerializedName("SUNEVENCASHNETI")
        public String sunevencashneti;

        @SerializedName("SUNEVENCASHNETIMS")
        public String sunevencashnetims;

        @SerializedName("SUNEVENCASHNETR")
        public String sunevencashnetr;

        @SerializedName("SUNEVENFINALCASHBALA")
        public String sunevenfinalcashbala;

        @SerializedName("SUNEVENFINCASHINFL")
        public String sunevenfincashinfl;

        @SerializedName("SUNEVENFINCASHOUTF")
        public String sunevenfincashoutf;

        @SerializedName("SUNEVENFINNETCFLOW")
        public String sunevenfinnetcflow;

        @SerializedName("SUNEVENINVCASHINFL")
        public String suneveninvcashinfl;

        @SerializedName("SUNEVENINVCASHOUTF")
        public String suneveninvcashoutf;

        @SerializedName("SUNEVENINVNETCASHFLOW")
        public String suneveninvnetcashflow;

        @SerializedName("SUNEVENMANANETR")
        public String sunevenmananetr;

        @SerializedName("SUNEVENMANANETRMS")
        public String sunevenmananetrms;

        @SerializedName("TAXREFD")
        public String taxrefd;

        @SerializedName("TMSTAMP")
        public String tmstamp;

        @SerializedName("TRADEPAYMNETR")
        public String tradepaymnetr;

        @SerializedName("UNFIPARACHG")
        public String unfiparachg;

        @SerializedName("UNREINVELOSS")
        public String unreinveloss;

        @SerializedName("UNSEPARACHG")
        public String unseparachg;

        @SerializedName("VALUECHGLOSS")
        public String valuechgloss;

        @SerializedName("WITHINVGETCASH")
        public String withinvgetcash;

        public String ncfps;

        /**
         * A nested row of the same shape. Gson fills it from a vsPrecent object when one is
         * present, and nothing in this class computes or checks it, so it is null by default.
         */
        public Data vsPrecent; // 同比增长

        /**
         * Parses enddate with the yyyyMMdd pattern in the default time zone, giving the start of
         * that day. For example, a value whose last four digits are 0630 yields 00:00 on the
         * thirtieth of June of the year in its first four digits. Text that does not match the
         * pattern makes Joda throw IllegalArgumentException.
         */
        public DateTime getEndDateTime() {
            DateTime dateTime = DateTimeFormat.forPattern("yyyyMMdd")
                    .parseDateTime(enddate);
            return dateTime;
        }

        /**
         * Builds a label from the first four characters plus a period name picked by the suffix:
         * 0331 gives 一季报, 0630 gives 中报, 0930 gives 三季报, and every other suffix, not just 1231,
         * falls through to 年报. For example, an enddate ending 0930 becomes its four-digit prefix
         * followed by 三季报. A value shorter than four characters reaches substring and throws
         * StringIndexOutOfBoundsException.
         */
        public String getEnddateTitle() {
            // Only the suffix is tested, so the month and day must be the last four characters; a
            // trailing time or separator sends the value to the annual branch.
            if (enddate.endsWith("0331")) {
                return enddate.substring(0, 4) + "一季报";
            } else if (enddate.endsWith("0630")) {
                return enddate.substring(0, 4) + "中报";
            } else if (enddate.endsWith("0930")) {
                return enddate.substring(0, 4) + "三季报";
            } else {
                return enddate.substring(0, 4) + "年报";
            }
        }
    }
}
