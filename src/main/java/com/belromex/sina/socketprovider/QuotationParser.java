/*
 * Parses quote-service text into data objects. The inputs are comma-separated key=value lines for
 * full and short quotes and for HK and US indexes; plain comma lists for up/down counts, buy/sell
 * figures and stock info; JSON arrays of rows for rankings; and a quoted semicolon-separated list.
 * Each public method stands alone and returns a new object, and none keeps state. Shared helpers
 * split a letters-then-digits key into market and code and turn blank or bad numbers into 0.
 * Missing fields mostly raise runtime exceptions to the caller, while JSON errors are printed and
 * become null or partly filled rows.
 */
package com.belromex.sina.socketprovider;

import android.text.TextUtils;

import com.belromex.sina.data.AmplitudeRank;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.IndexZdp;
import com.belromex.sina.data.LongQuotation;
import com.belromex.sina.data.NWPResult;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.data.QuotationInfo;
import com.belromex.sina.data.TurnoverRateRank;
import com.belromex.sina.data.USIndex;
import com.belromex.sina.data.UpDownRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;

public class QuotationParser {

    /**
     * parse the bs nwp result
     * @param str comma separated values
     * @return
     */
    public static NWPResult parseNWPResult(String str) {
        if (TextUtils.isEmpty(str)) return null;

        // Expects at least two fields, each divided by 100, so "1250,980" gives out 12.5 and in
        // 9.8; a missing or non-numeric field throws.
        String[] arr = str.split(",");
        NWPResult result = new NWPResult();
        result.out = Double.parseDouble(arr[0]) / 100;  // 卖出
        result.in = Double.parseDouble(arr[1]) / 100;   // 买入
        return result;
    }


    /**
     * 解析振幅排行
     * @param csv
     * @return
     */
    public static List<AmplitudeRank> parseAmplitudeRanks(String csv) {
        JSONArray jarr;
        try {
            // The input must be a JSON array whose elements are all arrays. Any JSON error,
            // including a single non-array element, ends the whole parse and yields null, while
            // rows whose first field has no market/code are dropped.
            jarr = new JSONArray(csv);
            List<AmplitudeRank> result = new ArrayList<AmplitudeRank>();
            for (int i = 0; i < jarr.length(); i++) {
                AmplitudeRank r = parseAmplitudeRank(jarr.getJSONArray(i));
                if (r != null)
                    result.add(r);
            }
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析振幅排行
     * @param array
     * @return
     */
    private static AmplitudeRank parseAmplitudeRank(JSONArray array) {
        if (array == null) return null;

        AmplitudeRank rank = new AmplitudeRank();
        try {
            // If any field is missing or of the wrong type, the exception is printed and the row
            // is still returned with whatever was read before it.
            String[] arr = splitMarketAndCode(array.getString(0));
            if (arr == null) return null;
            rank.market = arr[0];
            rank.code = arr[1];
            rank.name = array.getString(1);
            rank.amplitude = array.getDouble(2);
            rank.price = array.getDouble(3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rank;
    }


    /**
     * 解析详细的报价
     *
     * @param str
     * @return
     */
    public static LongQuotation parseLongQuotation(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        LongQuotation quotation = new LongQuotation();
        // The part before the first '=' is the key and the rest is the values, so the string must
        // contain '='. The key only has to include a letters-then-digits run: "var
        // hq_str_sz002628" yields market "sz" and code "002628".
        int equalIndex = str.indexOf('=');
        String param = str.substring(0, equalIndex);
        String data = str.substring(equalIndex + 1);
        String[] arr = splitMarketAndCode(param);
        if (arr == null) return null;
        quotation.market = arr[0];
        quotation.code = arr[1];
        // String.split drops trailing empty fields, so the value list must still reach index 32;
        // numeric fields are parsed strictly and throw on blank text.
        String[] d_arr = data.trim().split(",");
        quotation.name = d_arr[0];// 股票名称
		quotation.open = Float.valueOf(d_arr[1]);// 今日开盘价
		quotation.close = Float.valueOf(d_arr[2]);// 昨日收盘价
		quotation.now = Float.valueOf(d_arr[3]);// 当前价格
		quotation.high = Float.valueOf(d_arr[4]);// 今日最高
		quotation.low = Float.valueOf(d_arr[5]);// 今日最低
		quotation.buy = Float.valueOf(d_arr[6]);// 买一
		quotation.sell = Float.valueOf(d_arr[7]);// 卖一
        quotation.volumn = Float.valueOf(d_arr[8]);// 成交（手）
        quotation.money = Float.valueOf(d_arr[9]);// 成交金额

        // 涨跌
        if (quotation.close != 0 && quotation.now != 0) {
            quotation.upDown = (quotation.now - quotation.close);
            quotation.upDownPercent = (quotation.now - quotation.close) * 100 / quotation.close;
        }

        // Order-book volumes go through Integer.valueOf, so a decimal such as "100.0" throws,
        // while the prices accept decimals.
        quotation.buyVolumn1 = Integer.valueOf(d_arr[10]);// 买一声数（股）
        quotation.buyPrice1 = Float.valueOf(d_arr[11]);// 买一报价
        quotation.buyVolumn2 = Integer.valueOf(d_arr[12]);// 买二声数（股）
        quotation.buyPrice2 = Float.valueOf(d_arr[13]);// 买二报价
        quotation.buyVolumn3 = Integer.valueOf(d_arr[14]);// 买三声数（股）
        quotation.buyPrice3 = Float.valueOf(d_arr[15]);// 买三报价
        quotation.buyVolumn4 = Integer.valueOf(d_arr[16]);// 买四声数（股）
        quotation.buyPrice4 = Float.valueOf(d_arr[17]);// 买四报价
        quotation.buyVolumn5 = Integer.valueOf(d_arr[18]);// 买五声数（股）
        quotation.buyPrice5 = Float.valueOf(d_arr[19]);// 买五报价
        quotation.sellVolumn1 = Integer.valueOf(d_arr[20]);// 卖一声数（股）
        quotation.sellPrice1 = Float.valueOf(d_arr[21]);// 卖一报价
        quotation.sellVolumn2 = Integer.valueOf(d_arr[22]);// 卖二声数（股）
        quotation.sellPrice2 = Float.valueOf(d_arr[23]);// 卖二报价
        quotation.sellVolumn3 = Integer.valueOf(d_arr[24]);// 卖三声数（股）
        quotation.sellPrice3 = Float.valueOf(d_arr[25]);// 卖三报价
        quotation.sellVolumn4 = Integer.valueOf(d_arr[26]);// 卖四声数（股）
        quotation.sellPrice4 = Float.valueOf(d_arr[27]);// 卖四报价
        quotation.sellVolumn5 = Integer.valueOf(d_arr[28]);// 卖五声数（股）
        quotation.sellPrice5 = Float.valueOf(d_arr[29]);// 卖五报价
        quotation.date = d_arr[30];// 日期
        quotation.time = d_arr[31];// 时间
        quotation.state = Quotation.STATE.fromValue(d_arr[32]);// 股票状态

        return quotation;
    }


    /**
     * 解析快速的报价
     *
     * @param str
     * @return
     */
    public static Quotation parseQuotation(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Quotation quotation = new Quotation();
        // Uses the same key=value split as parseLongQuotation, but reads only six values and takes
        // the change and percent straight from the input instead of computing them.
        int equalIndex = str.indexOf('=');
        String param = str.substring(0, equalIndex);
        String data = str.substring(equalIndex + 1);
        String[] arr = splitMarketAndCode(param);
        if (arr == null) return null;
        quotation.market = arr[0];
        quotation.code = arr[1];
        String[] d_arr = data.trim().split(",");
        quotation.name = d_arr[0];// 股票名称
		quotation.now = Float.valueOf(d_arr[1]);// 当前价格
        quotation.upDown = Double.valueOf(d_arr[2]);// 涨跌
        quotation.upDownPercent = Double.valueOf(d_arr[3]);// 涨跌%
        quotation.volumn = Float.valueOf(d_arr[4]);// 成交（手）
        quotation.money = Float.valueOf(d_arr[5]);// 成交金额
        return quotation;
    }



    /**
     * 解析换手率排行
     * @param array
     * @return
     */
    public static TurnoverRateRank parseTurnoverRateRank(JSONArray array) {
        if (array == null) return null;

        TurnoverRateRank rank = new TurnoverRateRank();
        try {
            // Price comes before turnover here, then the change type and percent, an order unlike
            // the up/down ranking; a JSON error still returns the row with the fields read so far.
            String[] arr = splitMarketAndCode(array.getString(0));
            if (arr == null) return null;
            rank.market = arr[0];
            rank.code = arr[1];
            rank.name = array.getString(1);
            rank.price = array.getDouble(2);
            rank.turnoverRatio = array.getDouble(3);
            rank.upDownType = array.getInt(4);
            rank.upDownPercent = array.getDouble(5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rank;
    }

    /**
     * 解析换手率排行
     * @param csv
     * @return
     */
    public static List<TurnoverRateRank> parseTurnoverRateRanks(String csv) {
        JSONArray jarr;
        try {
            // Uses the same list handling as parseAmplitudeRanks: any JSON error returns null, and
            // rows without a market/code are skipped.
            jarr = new JSONArray(csv);
            List<TurnoverRateRank> result = new ArrayList<TurnoverRateRank>();
            for (int i = 0; i < jarr.length(); i++) {
                TurnoverRateRank r = parseTurnoverRateRank(jarr.getJSONArray(i));
                if (r != null)
                    result.add(r);
            }
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析涨跌排行
     * @param array
     * @return
     */
    public static UpDownRank parseUpDownRank(JSONArray array) {
        if (array == null) return null;

        UpDownRank rank = new UpDownRank();
        try {
            // Percent comes before the change type, followed by turnover, P/E and P/B; a JSON
            // error leaves the remaining fields at their defaults but still returns the row.
            String[] arr = splitMarketAndCode(array.getString(0));
            if (arr == null) return null;
            rank.market = arr[0];
            rank.code = arr[1];
            rank.name = array.getString(1);
            rank.price = array.getDouble(2);
            rank.upDownPercent = array.getDouble(3);
            rank.upDownType = array.getInt(4);
            rank.turnoverRatio = array.getDouble(5);
            rank.peRatio = array.getDouble(6);
            rank.pbRatio = array.getDouble(7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rank;
    }

    /**
     * 解析涨跌排行
     * @param csv
     * @return
     */
    public static List<UpDownRank> parseUpDownRanks(String csv) {
        JSONArray jarr;
        try {
            jarr = new JSONArray(csv);
            List<UpDownRank> result = new ArrayList<UpDownRank>();
            for (int i = 0; i < jarr.length(); i++) {
                UpDownRank r = parseUpDownRank(jarr.getJSONArray(i));
                if (r != null)
                    result.add(r);
            }
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析指数zdp
     *
     * @param str
     * @return
     */
    public static IndexZdp parseIndexZdp(String str) {
        if (TextUtils.isEmpty(str)) return null;

        IndexZdp indexZdp = new IndexZdp();
        // Only the first three fields are read, as up, down and flat counts; Long.valueOf throws
        // on blank or decimal text.
        String[] arr = str.trim().split(",");
        indexZdp.zhangCount = Long.valueOf(arr[0]);// 涨
        indexZdp.dieCount = Long.valueOf(arr[1]);// 跌
        indexZdp.pingCount = Long.valueOf(arr[2]);// 平
        return indexZdp;
    }


    /**
     * 解析基本信息
     *
     * @param str
     * @return
     */
    public static QuotationInfo parseQuotationInfo(String str) {
        if (TextUtils.isEmpty(str)) return null;

        QuotationInfo quotationInfo = new QuotationInfo();
        // Needs at least 19 fields. type, letter and moneyUnit are kept as raw text, while numeric
        // fields go through the lenient parsers, so a blank or bad number becomes 0 instead of
        // throwing.
        String[] arr = str.trim().split(",");
        quotationInfo.type = arr[0];     // 数据类型
        quotationInfo.letter = arr[1];   // 拼音
        quotationInfo.nearYearProfit = parseDoubleSafely(arr[2]);        // 最近年收益
        quotationInfo.nearQuarterProfit = parseDoubleSafely(arr[3]);    // 最近季收益
        quotationInfo.todayYearProfit = parseDoubleSafely(arr[4]);   // 今年以来
        quotationInfo.perShareMoney = parseDoubleSafely(arr[5]);     // 每股金额
        quotationInfo.perDayVolume = parseDoubleSafely(arr[6]);      // 每日的成交量
        quotationInfo.totalMoney = parseDoubleSafely(arr[7]);    // 总股本
        quotationInfo.flowMoney = parseDoubleSafely(arr[8]);     // 流通
        quotationInfo.flowAMoney = parseDoubleSafely(arr[9]);    // 流通A股
        quotationInfo.flowBMoney = parseDoubleSafely(arr[10]);   // 流通B股
        quotationInfo.moneyUnit = arr[11]; // 单位金额
        quotationInfo.yearTotalProfit = parseDoubleSafely(arr[12]);  // 年总收益
        quotationInfo.q4ProfitSum = parseDoubleSafely(arr[13]);      // 季净资产总额
        quotationInfo.firstSellMoney = parseDoubleSafely(arr[14]);    // 首次发行时的价格（卖出）
        quotationInfo.status = parseIntSafely(arr[15]);       // 今日的状态（1为正常）
        quotationInfo.nearShareProfitPercent = parseDoubleSafely(arr[16]);      // 最近分派股利占比
        quotationInfo.nearIncome = parseDoubleSafely(arr[17]);   // 最近收入（百万元）
        quotationInfo.nearProfit = parseDoubleSafely(arr[18]);       // 最近利润
        return quotationInfo;
    }

    /**
     * 解析列表
     *
     * @param str
     * @return {@link Quotation}列表
     */
    public static List<Quotation> parseQuotationList(String str) {
        // Takes the text after the first double quote and drops the last three characters. With no
        // quote, indexOf gives -1 and the cut starts at 0; input shorter than three characters
        // throws.
        String input = str.substring(str.indexOf("\"") + 1, str.length() - 3);
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String[] arr = input.split(";");

        List<Quotation> results = new ArrayList<Quotation>();
        for (String string : arr) {
            Quotation quotation = new Quotation();
            // Each ';' row needs at least five comma fields. Field 3 holds a two-letter market
            // joined to the code, so "sz002628" gives market "sz" and code "002628", and field 4
            // is the name; only these three fields are set.
            String[] data = string.split(",");
            quotation.name = data[4];// 名称
            quotation.market = data[3].substring(0, 2);// 市场名称
            quotation.code = data[3].substring(2, data[3].length());// 代码
            results.add(quotation);
        }

        return results;
    }


    /**
     * 解析港股指数
     *
     * @param str
     * @return {@link HKIndex}
     */
    public static HKIndex parseHKIndex(String str) {
        if (TextUtils.isEmpty(str)) return null;

        // Only the text after '=' is used. The code comes from field 0, not from the key; open,
        // previous close, high, low, price, change and percent sit in fields 2 to 8, with amount
        // in 11 and volume in 12.
        int equalIndex = str.indexOf('=');
        String data = str.substring(equalIndex + 1);
        String[] d_arr = data.trim().split(",");
        HKIndex quotation = new HKIndex();
        quotation.code = d_arr[0];
        quotation.name = d_arr[1];
        quotation.price = parseDoubleSafely(d_arr[6]);      // 当前价格
        quotation.upDropPercent = parseDoubleSafely(d_arr[8]);      // 涨跌幅（百分比）
        quotation.upDrop = parseDoubleSafely(d_arr[7]);          // 涨跌点数
        quotation.preClose = parseDoubleSafely(d_arr[3]);           // 昨收价
        quotation.open = parseDoubleSafely(d_arr[2]);               // 开盘价
        quotation.high = parseDoubleSafely(d_arr[4]);               // 最高价
        quotation.low = parseDoubleSafely(d_arr[5]);                // 最低价
        quotation.volume = parseDoubleSafely(d_arr[12]);            // 成交量
        quotation.cje = parseDoubleSafely(d_arr[11]);               // 成交金额
        // Date and time come from fields 17 and 18 joined by a space; text that does not match the
        // pattern throws IllegalArgumentException, which is not caught here.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
        quotation.date = fmt.parseDateTime(d_arr[17] + " " + d_arr[18]);  // 日期

        return quotation;
    }


    /**
     * 解析美股
     * @param str
     * @return
     */
    public static USIndex parseUSIndex(String str) {
        if (TextUtils.isEmpty(str)) return null;

        int equalIndex = str.indexOf('=');
        String param = str.substring(0, equalIndex);
        String data = str.substring(equalIndex + 1);
        String[] d_arr = data.trim().split(",");
        USIndex quotation = new USIndex();
        // The code is the key with every "usr_" occurrence removed; any other text in the key
        // stays in the code.
        quotation.code = param.replace("usr_", "");
        quotation.name = d_arr[0];
        quotation.price = parseDoubleSafely(d_arr[1]);              // 最新价
        quotation.upDropPercent = parseDoubleSafely(d_arr[2]);      // 涨跌幅百分比
        quotation.upDrop = parseDoubleSafely(d_arr[4]);             // 涨跌点数
        // The previous close is derived rather than read: price minus the change in field 4, e.g.
        // 100.5 − 1.5 = 99.0. Field 2 supplies only the percent.
        quotation.preClose = quotation.price - parseDoubleSafely(d_arr[4]);   // 昨收价
        quotation.open = parseDoubleSafely(d_arr[5]);               // 开盘价
        quotation.high = parseDoubleSafely(d_arr[6]);               // 最高价
        quotation.low = parseDoubleSafely(d_arr[7]);                // 最低价
        quotation.volume = parseDoubleSafely(d_arr[10]);            // 成交量
        try {    // 日期
            // The year is taken from field 3 and joined with the time text in field 25. If that
            // fails, field 3 is parsed as a full date in Beijing time and shown in US Eastern time.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy MMM dd hh:mma z").withLocale(Locale.ENGLISH);
            // The English locale lets month names and AM/PM parse whatever the device locale is; a
            // field 3 shorter than four characters throws in substring and also lands in the
            // catch.
            quotation.date = fmt.parseDateTime(d_arr[3].substring(0, 4) + " " + d_arr[25]);
        } catch (Exception e) { // 如果出现异常
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            // This fallback parse is not guarded, so a field 3 that is not in yyyy-MM-dd HH:mm:ss
            // form throws to the caller.
            quotation.date = fmt.withZone(DateTimeZone.forID("Asia/Shanghai")).parseDateTime(d_arr[3]).withZone(DateTimeZone.forID("America/New_York"));
        }

        return quotation;
    }


    /**
     * Null, empty and unparsable text all give 0, so a real zero cannot be told apart from a
     * missing value.
     */
    private static double parseDoubleSafely(String str) {
        try {
            return str != null && !str.isEmpty() ? Double.valueOf(str) : 0;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Accepts only whole numbers; "1.0" or blank text gives 0.
     */
    private static int parseIntSafely(String str) {
        try {
            return str != null && !str.isEmpty() ? Integer.valueOf(str) : 0;
        } catch (Exception e) {
        }
        return 0;
    }


    public static String[] splitMarketAndCode(String str) {
        // Returns the first run of letters followed directly by digits anywhere in the text, or
        // null if there is none: "ab12cd34" gives ["ab", "12"]. The pattern is compiled on each
        // call.
        Matcher m = Pattern.compile("([a-zA-Z]+)(\\d+)").matcher(str);
        if (!m.find()) {
            return null;
        }
        return new String[]{m.group(1), m.group(2)};
    }

}
