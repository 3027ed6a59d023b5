/*
 * Gson turns a JSON object holding three arrays into lists of Data rows. Each row keeps every
 * value as a String, bound to upper-case JSON keys through @SerializedName. Nothing here parses or
 * checks the values: numeric-looking text stays text, and keys missing from the payload leave
 * their fields null. All behavior lives in Data. Four public checks test the last four characters
 * of enddate, getSuffix turns the matching check into a Chinese period label, and
 * getTransformTitle puts the first four characters of enddate in front of that label. Rows share
 * no state, so each Data instance answers only from its own enddate.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder with public fields and no methods of its own, so instances are filled by reflection
 * during deserialization or by direct assignment from calling code.
 */
public class Probal {

    public List<Data> probal_1;
    public List<Data> probal_2;
    public List<Data> probal_3;

    /**
     * Static nested, so a row can be created without an enclosing Probal instance. Every field is
     * a public String, so amounts, flags and dates arrive unparsed, and any arithmetic or
     * comparison on them must convert the text first.
     */
    public static class Data {
        @SerializedName("ACCHELDFORS")
        public String accheldfors;
        @SerializedName("ACCOPAYA")
        public String accopaya;
        /**
         * The Percent fields carry no annotation, so Gson fills them only from a key spelled
         * exactly like the field, such as accopayaPercent. If the payload lacks such a key, the
         * field stays null. Whether other code fills it after deserialization cannot be told from
         * this class.
         */
        public String accopayaPercent;
        @SerializedName("ACCORECE")
        public String accorece;
        public String accorecePercent;
        @SerializedName("ACCREXPE")
        public String accrexpe;
        @SerializedName("ACCSTACODE")
        public String accstacode;
        @SerializedName("ACCUDEPR")
        public String accudepr;
        @SerializedName("ACTITRADSECU")
        public String actitradsecu;
        @SerializedName("ACTIUNDESECU")
        public String actiundesecu;
        @SerializedName("ADVAPAYM")
        public String advapaym;
        public String advapaymPercent;
        @SerializedName("AVAISELLASSE")
        public String avaisellasse;
        public String avaisellassePercent;
        @SerializedName("BDSPAYA")
        public String bdspaya;
        public String bdspayaPercent;
        @SerializedName("BDSPAYAPERBOND")
        public String bdspayaperbond;
        @SerializedName("BDSPAYAPREST")
        public String bdspayaprest;
        @SerializedName("CAPISURP")
        public String capisurp;
        public String capisurpPercent;
        @SerializedName("CENBANKBORR")
        public String cenbankborr;
        @SerializedName("COMASSE")
        public String comasse;
        @SerializedName("COMPCODE")
        public String compcode;
        @SerializedName("CONSPROG")
        public String consprog;
        public String consprogPercent;
        @SerializedName("COPEPOUN")
        public String copepoun;
        @SerializedName("COPEWITHREINRECE")
        public String copewithreinrece;
        @SerializedName("COPEWORKERSAL")
        public String copeworkersal;
        public String copeworkersalPercent;
        @SerializedName("CUR")
        public String cur;
        @SerializedName("CURFDS")
        public String curfds;
        public String curfdsPercent;
        @SerializedName("CURTRANDIFF")
        public String curtrandiff;
        @SerializedName("DATASOURCE")
        public String datasource;
        @SerializedName("DECLAREDATE")
        public String declaredate;
        @SerializedName("DEFEINCOTAXLIAB")
        public String defeincotaxliab;
        public String defeincotaxliabPercent;
        @SerializedName("DEFEREVE")
        public String defereve;
        @SerializedName("DEFETAXASSET")
        public String defetaxasset;
        public String defetaxassetPercent;
        @SerializedName("DEPOSIT")
        public String deposit;
        @SerializedName("DERIFINAASSET")
        public String derifinaasset;
        @SerializedName("DERILIAB")
        public String deriliab;
        @SerializedName("DEVEEXPE")
        public String deveexpe;
        public String deveexpePercent;
        @SerializedName("DIVIDRECE")
        public String dividrece;
        public String dividrecePercent;
        @SerializedName("DIVIPAYA")
        public String divipaya;
        public String divipayaPercent;
        @SerializedName("DOMETICKSETT")
        public String dometicksett;
        @SerializedName("DUENONCLIAB")
        public String duenoncliab;
        public String duenoncliabPercent;
        /**
         * enddate is the only field the methods below read. They treat its first four characters
         * as the year and its last four as month and day, so a value like 20230930 fits both uses.
         */
        @SerializedName("ENDDATE")
        public String enddate;//财报日期
        @SerializedName("ENGIMATE")
        public String engimate;
        public String engimatePercent;
        @SerializedName("ENTRYDATE")
        public String entrydate;
        @SerializedName("ENTRYTIME")
        public String entrytime;
        @SerializedName("EQUIINVE")
        public String equiinve;
        public String equiinvePercent;
        @SerializedName("EXPECURRLIAB")
        public String expecurrliab;
        @SerializedName("EXPENONCLIAB")
        public String expenoncliab;
        @SerializedName("EXPINONCURRASSET")
        public String expinoncurrasset;
        public String expinoncurrassetPercent;
        @SerializedName("EXPOTAXREBARECE")
        public String expotaxrebarece;
        @SerializedName("FDSBORR")
        public String fdsborr;
        @SerializedName("FINSTATMENTCODE")
        public String finstatmentcode;
        @SerializedName("FIXEDASSECLEA")
        public String fixedasseclea;
        public String fixedassecleaPercent;
        @SerializedName("FIXEDASSEIMMO")
        public String fixedasseimmo;
        public String fixedasseimmoPercent;
        @SerializedName("FIXEDASSEIMPA")
        public String fixedasseimpa;
        @SerializedName("FIXEDASSENET")
        public String fixedassenet;
        @SerializedName("FIXEDASSENETW")
        public String fixedassenetw;
        @SerializedName("GENERISKRESE")
        public String generiskrese;
        @SerializedName("GOODWILL")
        public String goodwill;
        public String goodwillPercent;
        @SerializedName("HOLDINVEDUE")
        public String holdinvedue;
        public String holdinveduePercent;
        @SerializedName("HYDRASSET")
        public String hydrasset;
        public String hydrassetPercent;
        /**
         * id is an ordinary String like every other field here, so Gson applies no type conversion
         * even if the JSON holds a number in this position.
         */
        @SerializedName("ID")
        public String id;
        @SerializedName("INSUCONTRESE")
        public String insucontrese;
        @SerializedName("INTAASSET")
        public String intaasset;
        public String intaassetPercent;
        @SerializedName("INTEGRITY")
        public String integrity;
        @SerializedName("INTELPAY")
        public String intelpay;
        @SerializedName("INTELRECE")
        public String intelrece;
        @SerializedName("INTEPAYA")
        public String intepaya;
        public String intepayaPercent;
        @SerializedName("INTERECE")
        public String interece;
        public String interecePercent;
        @SerializedName("INTETICKSETT")
        public String inteticksett;
        @SerializedName("INVE")
        public String inve;
        public String invePercent;
        @SerializedName("INVEPROP")
        public String inveprop;
        public String invepropPercent;
        @SerializedName("ISACORRECT")
        public String isacorrect;
        @SerializedName("ISACTPUB")
        public String isactpub;
        @SerializedName("ISAUDIT")
        public String isaudit;
        @SerializedName("ISREALACCSTA")
        public String isrealaccsta;
        @SerializedName("ISVALID")
        public String isvalid;
        @SerializedName("LCOPEWORKERSAL")
        public String lcopeworkersal;
        @SerializedName("LENDANDLOAN")
        public String lendandloan;
        @SerializedName("LIABHELDFORS")
        public String liabheldfors;
        @SerializedName("LOGPREPEXPE")
        public String logprepexpe;
        public String logprepexpePercent;
        @SerializedName("LONGBORR")
        public String longborr;
        public String longborrPercent;
        @SerializedName("LONGDEFEINCO")
        public String longdefeinco;
        @SerializedName("LONGPAYA")
        public String longpaya;
        public String longpayaPercent;
        @SerializedName("LONGRECE")
        public String longrece;
        public String longrecePercent;
        @SerializedName("MARGRECE")
        public String margrece;
        @SerializedName("MARGREQU")
        public String margrequ;
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;
        public String minysharrighPercent;
        /**
         * Like the Percent fields, naps has no annotation and binds only to a JSON key written
         * exactly as naps.
         */
        public String naps;
        @SerializedName("NOTESPAYA")
        public String notespaya;
        public String notespayaPercent;
        @SerializedName("NOTESRECE")
        public String notesrece;
        public String notesrecePercent;
        @SerializedName("OCL")
        public String ocl;
        @SerializedName("OTHEQUIN")
        public String othequin;
        @SerializedName("OTHERCURRASSE")
        public String othercurrasse;
        public String othercurrassePercent;
        @SerializedName("OTHERCURRELIABI")
        public String othercurreliabi;
        public String othercurreliabiPercent;
        @SerializedName("OTHERFEEPAYA")
        public String otherfeepaya;
        public String otherfeepayaPercent;
        @SerializedName("OTHERLONGINVE")
        public String otherlonginve;
        @SerializedName("OTHERNONCASSE")
        public String othernoncasse;
        public String othernoncassePercent;
        @SerializedName("OTHERNONCLIABI")
        public String othernoncliabi;
        public String othernoncliabiPercent;
        @SerializedName("OTHERPAY")
        public String otherpay;
        @SerializedName("OTHERRECE")
        public String otherrece;
        public String otherrecePercent;
        @SerializedName("PAIDINCAPI")
        public String paidincapi;
        public String paidincapiPercent;
        @SerializedName("PARESHARRIGH")
        public String paresharrigh;
        public String paresharrighPercent;
        @SerializedName("PERBOND")
        public String perbond;
        @SerializedName("PLAC")
        public String plac;
        @SerializedName("PREMRECE")
        public String premrece;
        @SerializedName("PREP")
        public String prep;
        public String prepPercent;
        @SerializedName("PREPEXPE")
        public String prepexpe;
        @SerializedName("PREST")
        public String prest;
        @SerializedName("PRODASSE")
        public String prodasse;
        public String prodassePercent;
        @SerializedName("PUBLISHDATE")
        public String publishdate;
        @SerializedName("PURCRESAASSET")
        public String purcresaasset;
        @SerializedName("REINCONTRESE")
        public String reincontrese;
        @SerializedName("REINRECE")
        public String reinrece;
        /**
         * The Java name is camel-cased, but the annotation keeps the JSON key as REPORTTYPE.
         * Renaming the field in a refactor does not change what Gson reads or writes.
         */
        @SerializedName("REPORTTYPE")
        public String reportType;
        @SerializedName("REPORTDATETYPE")
        public String reportdatetype;
        @SerializedName("REPORTYEAR")
        public String reportyear;
        @SerializedName("RESE")
        public String rese;
        public String resePercent;
        @SerializedName("RIGHAGGR")
        public String righaggr;
        public String righaggrPercent;
        /**
         * roediluted is bound only by its own lower-case name, the same way as naps and the
         * Percent fields.
         */
        public String roediluted;
        @SerializedName("SELLREPASSE")
        public String sellrepasse;
        @SerializedName("SETTRESEDEPO")
        public String settresedepo;
        @SerializedName("SFORMATCURRASSE")
        public String sformatcurrasse;
        @SerializedName("SFORMATCURRELIABI")
        public String sformatcurreliabi;
        @SerializedName("SFORMATNONCASSE")
        public String sformatnoncasse;
        @SerializedName("SFORMATNONCLIAB")
        public String sformatnoncliab;
        @SerializedName("SFORMATPARESHARRIGH")
        public String sformatparesharrigh;
        @SerializedName("SFORMATRIGHAGGR")
        public String sformatrighaggr;
        @SerializedName("SFORMATTOTASSET")
        public String sformattotasset;
        @SerializedName("SFORMATTOTLIAB")
        public String sformattotliab;
        @SerializedName("SFORMATTOTLIABSHAREQUI")
        public String sformattotliabsharequi;
        @SerializedName("SHORTTERMBDSPAYA")
        public String shorttermbdspaya;
        @SerializedName("SHORTTERMBORR")
        public String shorttermborr;
        public String shorttermborrPercent;
        @SerializedName("SMERGERCURRASSE")
        public String smergercurrasse;
        @SerializedName("SMERGERCURRELIABI")
        public String smergercurreliabi;
        @SerializedName("SMERGERNONCASSE")
        public String smergernoncasse;
        @SerializedName("SMERGERNONCLIAB")
        public String smergernoncliab;
        @SerializedName("SMERGERPARESHARRIGH")
        public String smergerparesharrigh;
        @SerializedName("SMERGERRIGHAGGR")
        public String smergerrighaggr;
        @SerializedName("SMERGERTOTASSET")
        public String smergertotasset;
        @SerializedName("SMERGERTOTLIAB")
        public String smergertotliab;
        @SerializedName("SMERGERTOTLIABSHAREQUI")
        public String smergertotliabsharequi;
        @SerializedName("SPECPAYA")
        public String specpaya;
        public String specpayaPercent;
        @SerializedName("SPECRESE")
        public String specrese;
        /**
         * As with reportType, the camel-cased name is only the Java side; Gson reads and writes
         * STATISTICSTYPE.
         */
        @SerializedName("STATISTICSTYPE")
        public String statisticsType;
        @SerializedName("SUBSRECE")
        public String subsrece;
        @SerializedName("SUNEVENASSETLIABEUQI")
        public String sunevenassetliabeuqi;
        @SerializedName("SUNEVENCURRASSE")
        public String sunevencurrasse;
        @SerializedName("SUNEVENCURRELIABI")
        public String sunevencurreliabi;
        @SerializedName("SUNEVENNONCASSE")
        public String sunevennoncasse;
        @SerializedName("SUNEVENNONCLIAB")
        public String sunevennoncliab;
        @SerializedName("SUNEVENPARESHARRIGH")
        public String sunevenparesharrigh;
        @SerializedName("SUNEVENRIGHAGGR")
        public String sunevenrighaggr;
        @SerializedName("SUNEVENTOTASSET")
        public String suneventotasset;
        @SerializedName("SUNEVENTOTLIAB")
        public String suneventotliab;
        @SerializedName("SUNEVENTOTLIABSHAREQUI")
        public String suneventotliabsharequi;
        @SerializedName("TAXESPAYA")
        public String taxespaya;
        public String taxespayaPercent;
        @SerializedName("TMSTAMP")
        public String tmstamp;
        @SerializedName("TOPAYCASHDIVI")
        public String topaycashdivi;
        @SerializedName("TOTALCURRLIAB")
        public String totalcurrliab;
        public String totalcurrliabPercent;
        @SerializedName("TOTALNONCASSETS")
        public String totalnoncassets;
        public String totalnoncassetsPercent;
        @SerializedName("TOTALNONCLIAB")
        public String totalnoncliab;
        public String totalnoncliabPercent;
        @SerializedName("TOTASSET")
        public String totasset;
        public String totassetPercent;
        @SerializedName("TOTCURRASSET")
        public String totcurrasset;
        public String totcurrassetPercent;
        @SerializedName("TOTLIAB")
        public String totliab;
        public String totliabPercent;
        @SerializedName("TOTLIABSHAREQUI")
        public String totliabsharequi;
        public String totliabsharequiPercent;
        @SerializedName("TRADFINASSET")
        public String tradfinasset;
        public String tradfinassetPercent;
        @SerializedName("TRADFINLIAB")
        public String tradfinliab;
        public String tradfinliabPercent;
        @SerializedName("TRADSHARTRAD")
        public String tradshartrad;
        @SerializedName("TREASTK")
        public String treastk;
        public String treastkPercent;
        @SerializedName("UNDIPROF")
        public String undiprof;
        public String undiprofPercent;
        @SerializedName("UNREINVELOSS")
        public String unreinveloss;
        @SerializedName("UNSEG")
        public String unseg;
        @SerializedName("WARLIABRESE")
        public String warliabrese;

        /**
         * Chooses the period label from the last four characters of enddate. 0331 gives the
         * first-quarter label, 0630 the half-year label, 0930 the third-quarter label and 1231 the
         * annual label. The four endings all differ, so at most one check can succeed, and
         * reordering the branches does not change any result.
         */
        private String getSuffix() {
            if (isFirstQuarter()) {
                return "一季报";
            } else if (isMiddle()) {
                return "中报";
            } else if (isThirdQuarter()) {
                return "三季报";
            } else if (isYear()) {
                return "年报";
            } else {
                // Any other ending, including a null or empty enddate, gives an empty string
                // rather than null. The concatenation in getTransformTitle then yields only the
                // year and never the text null.
                return "";
            }
        }

        /**
         * Builds a display title from the year and the period label. For example, 20230630 gives
         * 2023 followed by the half-year label. 20231115 gives just 2023, because getSuffix finds
         * no matching ending and returns an empty string.
         */
        public String getTransformTitle() {
            // A null or empty enddate returns an empty title at once. This also keeps substring
            // from being called on a null reference.
            if (Strings.isNullOrEmpty(enddate)) {
                return "";
            }
            // substring(0, 4) needs at least four characters. A non-empty enddate shorter than
            // that throws StringIndexOutOfBoundsException, because only null and empty values are
            // caught above. The first four characters are used as they stand, so they are never
            // checked to be digits.
            return enddate.substring(0, 4) + getSuffix();
        }

        /**
         * The emptiness check runs first, so a null or empty enddate returns false instead of
         * throwing. Only the trailing four characters are compared. A dash-separated value such as
         * 2023-03-31 ends in 3-31 and so does not match, and no part of the year is checked.
         */
        public boolean isFirstQuarter() {
            return !Strings.isNullOrEmpty(enddate) && enddate.endsWith("0331");
        }

        /**
         * Same null-safe ending test as isFirstQuarter, true for values ending in 0630. Callers
         * can test the period with it without building a title.
         */
        public boolean isMiddle() {
            return !Strings.isNullOrEmpty(enddate) && enddate.endsWith("0630");
        }

        /**
         * Same ending test, true for values ending in 0930. A null or empty enddate gives false.
         */
        public boolean isThirdQuarter() {
            return !Strings.isNullOrEmpty(enddate) && enddate.endsWith("0930");
        }

        /**
         * Same ending test, true for values ending in 1231. Because it is the last branch in
         * getSuffix, a value that fails all four checks falls through to the empty label.
         */
        public boolean isYear() {
            return !Strings.isNullOrEmpty(enddate) && enddate.endsWith("1231");
        }
    }
}
