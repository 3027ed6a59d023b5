/*
 * Formats quote numbers for display and picks price colors. Amounts and volumes are scaled into
 * plain, 万 (divided by 10,000) or 亿 (divided by 100,000,000) units and rounded half up through
 * DoubleUtils.formatDecimal. Zero or non-positive values become "--" or "0", depending on the
 * method. Percent methods append "%" and may prefix positives with "+". Color methods map a sign
 * to one of three color resources, either as the resolved color or as the resource id.
 */
package com.belromex.sina.utils;

import android.content.Context;

import com.belromex.sina.data.Quotation;

public class QuotationFormatter {
    public static String formatAmount(double amount, int precision) {
        String result = null;

        // Zero and negative amounts both give "--"; for example 123456789 at precision 2 becomes
        // 1.23456789 and prints "1.23亿".
        if (amount <= 0) {
            result = "--";
        } else if (amount < 10000) {
            result = DoubleUtils.formatDecimal(amount, precision);
        } else if (amount < 100000000) {
            result = DoubleUtils.formatDecimal(amount / 10000, precision);
            result = new StringBuffer(result).append("万").toString();
        } else {
            result = DoubleUtils.formatDecimal(amount / 100000000, precision);
            result = new StringBuffer(result).append("亿").toString();
        }

        return result;
    }

    /**
     * 数值格式化
     *
     * @param needNoFormat 数值为零时是否需要不格式化
     * @param precision    价格需要保留几位小数，如10.00中的2，100.000中的3
     */
    public static String formatValue(double value, boolean needNoFormat, int precision) {
        String result = null;
        // With needNoFormat true, zero prints as a number, e.g. "0.00" at precision 2.
        if (!needNoFormat && value == 0) {
            result = "--";
        } else {
            result = DoubleUtils.formatDecimal(value, precision);
        }
        return result;
    }

    /**
     * 成交量格式化
     */
    public static String formatVolume(double volume) {
        String result = null;
        // Unlike formatAmount, negatives are not shown as "--": they fall into the first branch
        // and print with two decimals, e.g. -5 gives "-5.00".
        if (volume == 0) {
            result = "0";
        } else if (volume < 10000) {
            result = formatValue(volume, false, 2);
        } else if (volume < 100000000) {
            result = formatValue(volume / 10000, false, 2) + "万";
        } else {
            result = formatValue(volume / 100000000, false, 2) + "亿";
        }

        return result;
    }

    public static String formatLongVolume(long volume) {
        String result = null;
        if (volume == 0) {
            result = "0";
        } else if (volume < 10000) {
            // Counts under 10,000 print as whole numbers; dividing by 10000.0 keeps the fraction,
            // e.g. 123456 gives 12.3456 and prints "12.35万".
            result = String.valueOf(volume);
        } else if (volume < 100000000) {
            result = formatValue(volume / 10000.0, false, 2) + "万";
        } else {
            result = formatValue(volume / 100000000.0, false, 2) + "亿";
        }
        return result;
    }


    /**
     * 百分比格式化
     *
     * @param needNoFormat 数值为零时是否需要不格式化
     * @param precision    价格需要保留几位小数，如10.00中的2，100.000中的3
     */
    public static String formatPercent(double percent, boolean needNoFormat, int precision) {
        return formatSignedPercent(percent, needNoFormat, precision, true);
    }

    /**
     * 百分比格式化
     *
     * @param needNoFormat 数值为零时是否需要不格式化
     * @param precision    价格需要保留几位小数，如10.00中的2，100.000中的3
     */
    public static String formatSignedPercent(double percent, boolean needNoFormat, int precision, boolean colorOn) {
        String result = null;
        if (!needNoFormat && percent == 0) {
            result = "--";
        } else {
            // Only positive values get an explicit "+", and only when colorOn is true; negatives
            // keep the "-" from formatting.
            if (percent > 0 && colorOn) {
                result = "+" + DoubleUtils.formatDecimal(percent, precision) + "%";
            } else {
                result = DoubleUtils.formatDecimal(percent, precision) + "%";
            }
        }
        return result;
    }


    public static double calculateValue(double value, double count, double rate) {
        double result = 0;
        if (count == 0) {
            result = 0;
        } else {

            // A zero count returns 0 instead of dividing by zero; e.g. value 20000, rate 1, count
            // 2 gives 20000 / 20000 = 1.
            result = value * rate / (count * 10000);
        }
        return result;
    }

    /**
     * 获取涨跌的颜色
     */
    public static int getPriceColor(Context context, float upDown) {
        // Positive gives red, negative gives green and zero gives black; this returns the resolved
        // color, while getPriceColorRes returns the resource id.
        if (upDown > 0) {
            return context.getResources().getColor(R.color.quotation_module_price_red);
        } else if (upDown < 0) {
            return context.getResources().getColor(R.color.quotation_module_price_green);
        } else {
            return context.getResources().getColor(R.color.quotation_module_price_black);
        }
    }

    public static int getPriceColorRes(Context context, float upDown) {
        if (upDown > 0) {
            return R.color.quotation_module_price_red;
        } else if (upDown < 0) {
            return R.color.quotation_module_price_green;
        } else {
            return R.color.quotation_module_price_black;
        }
    }

    public static int getQuotationColor(Context context, Quotation quotation) {
        // A null quote or a zero current price gets the neutral color whatever upDown holds.
        if (quotation == null || quotation.now == 0.0f) {
            return getPriceColorRes(context, 0);
        }

        return getPriceColorRes(context, (float) quotation.upDown);
    }

    /**
     * 格式化涨跌百分比
     */
    public static String formatUpDownPercent(Quotation quotation) {
        // A null quote or a non-positive current price prints "--".
        if (quotation == null || quotation.now <= 0) {
            return "--";
        }

        String percent;

        // compare treats values within 1e-6 of zero as zero, so 0.0000005 gets no "+", while 1.234
        // prints "+1.23%".
        if (DoubleUtils.compare(quotation.upDownPercent, 0) == 1) {
            percent = "+" + DoubleUtils.formatDecimal(quotation.upDownPercent, 2);
        } else {
            percent = DoubleUtils.formatDecimal(quotation.upDownPercent, 2);
        }
        percent += "%";

        return percent;
    }

}
