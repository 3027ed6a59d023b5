/*
 * Formats quote numbers into display strings (unit-scaled volumes, signed values, amplitude and
 * percent change), maps a symbol prefix to a QuotationType, picks up/down/equal colours from
 * ChartTheme.defaultTheme, searches time-sorted QuoteData lists and parses strings without
 * throwing. The methods are static and keep no state; several delegate to formatWithUnit,
 * formatPercentChangeDigits or signColor, and number formatting goes through DecimalMath.format.
 */
package com.belromex.stock.chart.adjust;

import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.model.QuotationType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.List;

import org.joda.time.DateTime;

public class QuoteFormatUtil {

    /**
     * 分时成交量的转化.
     *
     * @param value      数值
     * @param round      四舍五入的位数
     * @param descrption 后缀
     */
    public static String formatWithUnit(double value, int round, String descrption) {
        // Values under 10000 are printed with no decimals and no unit; below 1e8 they are divided
        // by 10000 and tagged 万, above that divided by 1e8 and tagged 亿, using `round` digits.
        // Example: 123456 with round 2 passes 12.3456 to DecimalMath.format with 2 digits, then
        // appends 万 and the suffix.
        StringBuffer sb;
        if (value < 10000) {
            String s = DecimalMath.format(value, 0);   //如果有小数位另说 目前不要小数点
            sb = new StringBuffer(s);
        } else if (value < 100000000) {
            String s2 = DecimalMath.format(value / 10000, round);
            sb = new StringBuffer(s2);
            sb.append("万");
        } else {
            String s3 = DecimalMath.format(value / 100000000, round);
            sb = new StringBuffer(s3);
            sb.append("亿");
        }
        sb.append(descrption);
        return sb.toString();
    }


    /**
     * 成交量转化 如果附加手 后缀为手
     */
    public static String formatVolumeInHands(double volume, int precision, boolean appendHand) {
        // An empty suffix leaves formatWithUnit's output as just the number and its 万/亿 unit.
        String description = "";
        if (appendHand) {
            description = "手";
        }
        return formatWithUnit(volume, precision, description);
    }


    /**
     * 带符号格式化数值 +12 -12，trim为false且值为0时返回--
     */
    public static String formatSignedValue(double value, boolean trim, int precision) {
        // With trim true a zero is formatted normally; only strictly positive values get the '+'
        // prefix.
        if (!trim && value == 0) return "--";
        if (value > 0) {
            return "+" + DecimalMath.format(value, precision);
        } else {
            return DecimalMath.format(value, precision);
        }
    }


    /**
     * 格式化振幅
     */
    public static String formatAmplitude(QuoteData item, float prevClose) {
        return formatAmplitudeDigits(item, prevClose, 2);
    }


    /**
     * 格式化振幅
     */
    public static String formatAmplitudeDigits(QuoteData item, float prevClose, int digits) {
        // The bar's range as a percent of the previous close: high 10.5, low 9.8 and prevClose 10
        // give 7 before formatting, then '%' is appended.
        StringBuffer sb = new StringBuffer(DecimalMath.format((item.high - item.low) / prevClose * 100, digits));
        sb.append("%");
        return sb.toString();
    }


    /**
     * 报价类型判断
     */
    public static QuotationType parseQuotationType(String symbol) {
        // Lower-casing makes prefix matching case-insensitive, so symbol must be non-null. Checks
        // run in order, so a sector prefix wins over any later rule; anything unmatched is
        // INDIVIDUAL.
        String code = symbol.toLowerCase();
        if (code.startsWith("hksector") || code.startsWith("ussector") || code.startsWith("ahzsector")) {
            return QuotationType.PLATE;
        } else if (code.startsWith("shetf") || code.startsWith("szetf")) {
            return QuotationType.ETF;
        } else if (code.startsWith("sh000") || code.startsWith("sz399")
                || code.startsWith("hkindex") || code.startsWith("hkidx")
                || code.startsWith("usindex") || code.startsWith("usidx")) {
            return QuotationType.INDEX;
        } else {
            return QuotationType.INDIVIDUAL;
        }
    }


    /**
     * 比较价格颜色
     */
    public static int comparePriceColor(float priceNow, float priceBase) {
        return QuoteFormatUtil.signColor(priceNow - priceBase);
    }

    /**
     * 通过指定时间查找存在key
     */
    @androidx.annotation.NonNull
    public static int binarySearchByTime(@androidx.annotation.NonNull List<QuoteData> items, @androidx.annotation.NonNull DateTime key, boolean approximate) {
        // Requires items sorted ascending by tradeDate. On a miss with approximate true it returns
        // the last probed index, not necessarily the nearest: times 1, 3, 5 with key 4 probe index
        // 1 then 2, so 2 is returned. An empty list gives -1 either way because mid starts at -1.
        int low = 0;  //最小下标
        int high = items.size() - 1; //最大下标
        int mid = -1;
        while (high >= low) {
            mid = (low + high) / 2; //得到中间下标
            QuoteData data = items.get(mid);
            if (data.tradeDate.getMillis() == key.getMillis()) {
                return mid;
            }
            if (data.tradeDate.getMillis() < key.getMillis()) {
                low = mid + 1;
            }
            if (data.tradeDate.getMillis() > key.getMillis()) {
                high = mid - 1;
            }
        }
        return approximate ? mid : -1; //未找到返回负1
    }


    /**
     * 增加安全比例算法 前收为0 或 收盘为 0 时返回0
     */
    public static float safeRatio(float nPrice, float nPrevClose) {
        // A zero on either side counts as missing data and returns 0 before DecimalMath.subtract2
        // is reached.
        if (nPrice == 0 || nPrevClose == 0) {
            return 0;
        }
        return (float) DecimalMath.subtract2(nPrice, nPrevClose);
    }


    /**
     * 收盘比前收 =(收盘-前收)/前收
     *
     * @param nPrice     收盘
     * @param nPrevClose 前收盘
     * @return -12.44%或者12.44%
     */
    public static String formatPercentChange(float nPrice, float nPrevClose) {
        return formatPercentChangeDigits(nPrice, nPrevClose, 2);
    }

    /**
     * 收盘比前收 =(收盘-前收)/前收
     *
     * @param nPrice     收盘
     * @param nPrevClose 前收盘
     * @param digits     保留小数位
     * @return -12.44%或者12.44%
     */
    public static String formatPercentChangeDigits(float nPrice, float nPrevClose, int digits) {
        // Zero price or previous close yields the fixed '0.00%' whatever digits is. Dividing by
        // the absolute previous close ties the sign to the price direction; 11 against 10 gives
        // 10, shown with '+' because the price rose.
        if (nPrice == 0 || nPrevClose == 0) {
            return "0.00%";
        }
        float value = (nPrice - nPrevClose) / Math.abs(nPrevClose) * 100;
        if (nPrice > nPrevClose) {
            return "+" + DecimalMath.format(value, digits) + "%";
        } else {
            return DecimalMath.format(value, digits) + "%";
        }
    }


    /**
     * 收盘涨幅百分比计算
     */
    public static String formatCloseChange(QuoteData data, float prevClose, int digits) {
        return formatPercentChangeDigits(data.close, prevClose, digits);
    }


    /**
     * 计算变动比例
     */
    public static String formatPercentChangeRaw(float nPrice, float nPrevClose, int digits) {
        // Same formula as formatPercentChangeDigits, but divides by the signed previous close and
        // never adds a '+' prefix.
        if (nPrice == 0 || nPrevClose == 0) {
            return "0.00%";
        }
        if (nPrice > nPrevClose) {
            return DecimalMath.format((nPrice - nPrevClose) / nPrevClose * 100, digits) + "%";
        } else {
            return DecimalMath.format((nPrice - nPrevClose) / nPrevClose * 100, digits) + "%";
        }
    }


    //转化为颜色
    public static int signColor(float value) {
        int color = 0;
        if (value < 0) {
            color = ChartTheme.defaultTheme.baseStyle.downColor;
        } else if (value > 0) {
            color = ChartTheme.defaultTheme.baseStyle.upColor;
        } else {
            color = ChartTheme.defaultTheme.baseStyle.equalColor;
        }
        return color;
    }


    /**
     * 安全解析 bool
     */
    public static boolean parseBooleanSafe(String bool) {
        try {
            // Boolean.parseBoolean does not throw; null or any text other than 'true' in any
            // letter case gives false.
            return Boolean.parseBoolean(bool);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 安全解析 double
     */
    public static double parseDoubleSafe(String num) {
        try {
            // Null or non-numeric input makes Double.parseDouble throw, which is logged and turned
            // into 0, so a real zero and a failed parse look the same to callers.
            return Double.parseDouble(num);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

}
