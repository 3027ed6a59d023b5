/*
 * Turns the quote, statistics and fundamental fields of a Stock into display strings and text
 * colors for a quote screen. Almost every formatter follows one pattern: it checks the stock and
 * the sub-object it reads for null, then formats the field through formatNumber, formatPercent,
 * formatAmount or formatVolumeCompact. When data is missing it falls back to a placeholder, which
 * is "--" or a zero digit string depending on a boolean flag. Price changes and their colors are
 * measured against getPreBaseline, and several methods take a mode (0, 1, 2) that swaps in
 * pre-market or post-market data measured against the regular last price. The color helpers come
 * in two kinds: getColorByValue and its callers resolve a color through the Context, while
 * getStatColor, the *Stat methods and getChangeColorByMode return the color resource id itself.
 * All members are static and the class keeps no mutable state.
 */
package com.lorneza;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;

import com.lorneza.data.Stock;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StockFormatter {
    /**
     * Tolerance for isNearZero: magnitudes up to 1e-6 count as zero, so float noise from
     * subtracting two prices neither picks a red or green color nor forces a minus sign in
     * formatPercent.
     */
    private static final float flag = 1.0E-6f;

    /**
     * 任一参数为0时返回0
     */
    public static float computeRatio(float v1, float v2) {
        // Returns 0 before NumberFormatter.ratio is called whenever either input is zero, so that
        // helper is never reached with a zero operand; the double it returns is narrowed to float.
        if (v1 == 0 || v2 == 0) {
            return 0;
        }
        return (float) NumberFormatter.ratio(v1, v2);
    }

    /**
     * 数值为0且alwaysDigit为false时显示--
     */
    public static String formatNumber(double value, boolean alwaysDigit, int dec) {
        // Always passes false for zeroIfNo.
        return formatNumberEx(value, alwaysDigit, dec, false);
    }

    /**
     * 格式化输出流程
     */
    public static String formatNumberEx(double value, boolean alwaysDigit, int dec, boolean zeroIfNo) {
        String result;
        // Only value == 0.0 together with alwaysDigit false yields "--". Any nonzero value, or
        // zero with alwaysDigit true, goes to NumberFormatter.formatFixed with dec and zeroIfNo
        // unchanged. formatNumber and formatAmountWithUnit both end up here.
        if (alwaysDigit || value != 0.0D) {
            result = NumberFormatter.formatFixed(value, dec, zeroIfNo);
        } else {
            result = "--";
        }
        return result;
    }

    /**
     * 格式化CIR金额
     */
    public static String formatCirValue(Stock stock, boolean isZeroStr) {
        String cirAmount = "--";

        // The failed null check, the catch block and a non-positive value all give the same
        // placeholder: "0.00" when isZeroStr is true, otherwise "--".
        if (stock != null && stock.dynaQuotation != null) {
            try {
                double v = stock.dynaQuotation.cirValue;

                // Zero and negative amounts count as missing. A positive value such as 123,456,789
                // goes to formatAmount, which divides it by 100,000,000 and adds 亿, formatting
                // 1.23456789 with two decimals.
                if (v <= 0)
                    return isZeroStr ? "0.00" : cirAmount;
                else
                    return formatAmount(v);
            } catch (Throwable t) {
                return isZeroStr ? "0.00" : cirAmount;
            }
        } else {
            return isZeroStr ? "0.00" : cirAmount;
        }
    }

    /**
     * 格式化CIR金额, 默认占位--
     */
    public static String formatCirValueDefault(Stock stock) {
        return formatCirValue(stock, false);
    }

    /**
     * Compares against the float constant flag after it is widened to double; getColorByValue and
     * formatPercent use this check.
     */
    private static boolean isNearZero(double value) {
        return (Math.abs(value) <= flag);
    }

    /**
     * np值, A股及ETF按手折算
     */
    public static String formatNetPosition(Stock stock, boolean isZeroStr) {
        // With no quotation, isZeroStr is passed to formatAmountOrDash as its alwaysDigit
        // argument: true yields "--", and false yields formatAmount(0), which returns "0".
        if (stock == null || stock.dynaQuotation == null) {
            return formatAmountOrDash(0, isZeroStr);
        }
        try {
            // For A shares and ETFs the raw value is divided by 100 and truncated to int before
            // display. Example: 1,234,500 becomes 12345, which is at least 10000 and goes through
            // formatAmountOrDash as 1.2345 with the 万 unit; 500,000 becomes 5000 and is printed as
            // the plain integer "5000".
            if(stock.isAStock() || stock.isETF()) {

                int netPos = (int) (stock.dynaQuotation.np / 100d);
                // Results under 10000, including zero and any negative result, are printed with
                // String.valueOf, so they never get a unit or a "--".
                if(netPos < 10000){
                    return String.valueOf(netPos);
                }else{
                    return formatAmountOrDash(netPos, true);
                }
            }else {
                // Other markets pass the raw double straight through; the true argument turns a
                // zero value into "--".
                return formatAmountOrDash(stock.dynaQuotation.np, true);
            }
        } catch (Throwable t) {
            // Any exception while reading the quote ends in formatAmountOrDash(0, false), which is
            // the digit string "0", not the dash.
            return formatAmountOrDash(0d, false);
        }
    }

    /**
     * value为0且alwaysDigit为true时返回--, 否则按金额格式化
     */
    public static String formatAmountOrDash(double value, boolean alwaysDigit) {
        String strValue;

        // Only this exact combination gives "--"; zero with false, and every nonzero value, go to
        // formatAmount.
        if (value == 0 && alwaysDigit) {
            strValue = "--";
        } else {
            strValue = StockFormatter.formatAmount(value);
        }
        return strValue;
    }

    /**
     * np颜色: 非0时为绿色
     */
    public static int getNetPositionColor(Context ctx, Stock stock) {
        // A missing stock or quotation counts as 0. Any nonzero value maps to sign -1, which
        // getColorResForSign turns into the green resource, and zero gives the black one; the
        // magnitude plays no part.
        double d = stock != null && stock.dynaQuotation != null ? stock.dynaQuotation.np : 0;
        return getColorForSign(ctx, d == 0 ? 0 : -1);
    }

    /**
     * 成交额, 默认--
     */
    public static String formatAmountDefault(Stock stock) {
        return formatAmountValue(stock, false);
    }

    /**
     * 成交额, useGeneral为true时占位0.00
     */
    public static String formatAmountValue(Stock stock, boolean useGeneral) {
        String value = null;
        // formatAmount always returns a string, so the null fallback below runs only when the
        // stock or its quotation is missing.
        if (stock != null && stock.dynaQuotation != null) {
            double v = stock.dynaQuotation.amount;
            value = StockFormatter.formatAmount(v);
        }

        if (value == null) {
            value = (useGeneral) ? "0.00" : "--";
        }
        return value;
    }

    /**
     * pes值
     */
    public static String formatPes(Stock stock, boolean alwaysDigit) {
        String value = null;
        // Inside this branch formatNumber gets alwaysDigit true and returns a string, so a zero
        // value shows digits; the caller's alwaysDigit only matters when the stock or quotation is
        // missing.
        if (stock != null && stock.dynaQuotation != null) {
            try {
                double v = stock.dynaQuotation.pes;
                value = formatNumber(v, true, 2);
            } catch (Throwable t) {
                // An exception while reading the value gives "--" whatever alwaysDigit says.
                return formatNumber(0, false, 2);
            }
        }
        if (value == null) {
            value = formatNumber(0, alwaysDigit, 2);
        }
        return value;
    }

    /**
     * pes值, 默认--
     */
    public static String formatPesDefault(Stock stock) {
        return formatPes(stock, false);
    }

    /**
     * P值
     */
    public static String formatPValue(Stock stock) {
        String value = null;
        // Zero counts as a real reading here: formatNumber gets alwaysDigit true and 0 decimals,
        // so "--" appears only when the stock or quotation is null. formatZValue and formatDValue
        // follow the same rule.
        if (stock != null && stock.dynaQuotation != null) {
            double v = stock.dynaQuotation.p;
            value = formatNumber(v, true, 0);
        }
        return value != null ? value : "--";
    }

    /**
     * Z值
     */
    public static String formatZValue(Stock stock) {
        String value = null;
        if (stock != null && stock.dynaQuotation != null) {
            double v = stock.dynaQuotation.z;
            value = formatNumber(v, true, 0);
        }
        return value != null ? value : "--";
    }

    /**
     * D值
     */
    public static String formatDValue(Stock stock) {
        String value = null;
        if (stock != null && stock.dynaQuotation != null) {
            double v = stock.dynaQuotation.d;
            value = formatNumber(v, true, 0);
        }
        return value != null ? value : "--";
    }


    /**
     * committee百分比, 默认--
     */
    public static String formatCommitteeDefault(Stock stock) {
        return formatCommittee(stock, false);
    }

    /**
     * committee百分比
     */
    public static String formatCommittee(Stock stock, boolean alwaysDigit) {
        String value = null;
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // The stored value is a fraction and is scaled to percent first, e.g. 0.1234
                // becomes 12.34 and displays as "12.34%"; positive values get no plus sign.
                value = formatPercent(stock.dynaQuotation.committee * 100, alwaysDigit, 2, false);
            } catch (Throwable t) {
                return "--";
            }

        }
        return value != null ? value : "--";
    }

    /**
     * Starts from the neutral color and replaces it only when the quotation can be read. The raw
     * fraction is passed without the ×100 that formatCommittee applies. getColorByValue uses only
     * the sign and the 1e-6 threshold, so any magnitude above 0.000001 gets red or green.
     */
    public static int getCommitteeColor(Context ctx, Stock stock) {
        int color = StockFormatter.getColorByValue(ctx, 0);

        if (stock != null && stock.dynaQuotation != null) {
            try {
                color = StockFormatter.getColorByValue(ctx, (float) stock.dynaQuotation.committee);
            } catch (Throwable t) {
                // 异常时保持默认颜色
            }
        }

        return color;
    }

    /**
     * 未平仓量
     *
     * @param alwaysDigit true时默认占位为0
     */
    public static String formatOpenInterest(Stock stock, boolean alwaysDigit) {
        // formatVolumeCompact returns "0" for a zero count, so alwaysDigit decides the text only
        // when the stock or quotation is null.
        if (stock != null && stock.dynaQuotation != null) {
            return formatVolumeCompact(stock.dynaQuotation.openInterest);
        } else {
            return alwaysDigit ? "0" : "--";
        }
    }

    /**
     * 未平仓量(默认--)
     */
    public static String formatOpenInterestDefault(Stock stock) {
        return formatOpenInterest(stock, false);
    }

    /**
     * 振幅
     */
    public static String formatAmplitude(Stock stock) {
        // Amplitude is (highest − lowest) × 100 / baseline. Example: high 11.0, low 10.0 and
        // baseline 10.0 give 10, shown as "10.00%". The baseline must be positive, which also
        // keeps the division away from zero.
        double value = getPreBaseline(stock);
        String s = null;
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null && !(value <= 0)) {
            try {
                s = formatPercent((stock.dynaQuotation.highestPrice - stock.dynaQuotation.lowestPrice) * 100
                        / value, true, 2, false);
            } catch (Throwable t) {
                return formatPercent(0, false, 2, false);
            }
        }
        if (s == null) {
            // Missing data ends here with alwaysDigit true, so the result is a zero percentage
            // with digits rather than "--"; only an exception inside the try produces "--".
            s = formatPercent(0, true, 2, false);
        }
        return s;
    }

    /**
     * 昨结算
     */
    public static String formatPreSettlement(Stock stock, boolean alwaysDigit) {
        // The placeholder uses three decimals. Once statistics exist, the real value is formatted
        // with the stock's own decimal count and alwaysDigit false, so a zero price shows "--"
        // even when the caller asked for digits. formatPreClose, formatOpenPrice, formatHighest,
        // formatLowestPrice, the limit-price formatters and both 52-week formatters use the same
        // pattern.
        String preSettlement = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.statistics != null) {
            double value = stock.statistics.preSettlementPrice;
            preSettlement = formatNumber(value, false, stock.getDecimalDigits());
        }

        return preSettlement;
    }

    /**
     * 昨结算,默认--
     */
    public static String formatPreSettlementDefault(Stock stock) {
        return formatPreSettlement(stock, false);
    }

    /**
     * 昨收盘
     */
    public static String formatPreClose(Stock stock, boolean alwaysDigit) {
        String preClose = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.statistics != null) {
            double value = stock.statistics.preClosePrice;
            preClose = formatNumber(value, false, stock.getDecimalDigits());
        }

        return preClose;
    }

    /**
     * 昨收盘(显示--)
     */
    public static String formatPreCloseDefault(Stock stock) {
        return formatPreClose(stock, false);
    }

    /**
     * 开盘
     */
    public static String formatOpenPrice(Stock stock, boolean alwaysDigit) {
        String openPrice = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.statistics != null) {
            double value = stock.statistics.openPrice;
            openPrice = formatNumber(value, false, stock.getDecimalDigits());
        }

        return openPrice;
    }

    /**
     * 最新价, mode 0:盘中 1:盘前 2:盘后
     */
    public static String formatLastPrice(Stock stock, boolean alwaysDigit, int mode) {
        // Mode picks the price: 0 the regular last price, 1 the pre-market price, 2 the
        // post-market price. Modes 1 and 2 fall back to the regular last price when their data
        // object is null, and so does any other mode value; only that fallback honours alwaysDigit
        // for a zero price.
        String value = formatNumber(0, alwaysDigit, 3);
        if (stock != null && stock.dynaQuotation != null) {
            if (mode == 0) {
                value = formatNumber(stock.dynaQuotation.lastPrice, false, stock.getDecimalDigits());
            } else if (mode == 1 && stock.dynaQuotation.preData != null) {
                value = formatNumber(stock.dynaQuotation.preData.lastPrice, false,
                        stock.getDecimalDigits());
            } else if (mode == 2 && stock.dynaQuotation.postData != null) {
                value = formatNumber(stock.dynaQuotation.postData.lastPrice, false,
                        stock.getDecimalDigits());
            } else {
                value = formatNumber(stock.dynaQuotation.lastPrice, alwaysDigit,
                        stock.getDecimalDigits());
            }
        }
        return value;
    }

    /**
     * 盘中最新价, 默认--
     */
    public static String formatLastPriceDefault(Stock stock) {
        return formatLastPrice(stock, false, 0);
    }

    /**
     * 盘中最新价涨跌颜色
     */
    public static int getLastDiffColor(Context ctx, Stock stock) {
        return getPriceDiffColor(ctx, stock, 0);
    }

    /**
     * 最新价涨跌颜色(支持三种PriceType切换)
     */
    public static int getPriceDiffColor(Context ctx, Stock stock, int mode) {
        // Computed before the null checks; getPreBaseline returns 0 for a null stock or
        // statistics, and the condition below then rejects it.
        double preBaseline = getPreBaseline(stock);
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || preBaseline <= 0) {
            return getColorByValue(ctx, 0);
        }

        // Mode 0 colors by last price minus baseline. Modes 1 and 2 color by the extended-hours
        // price minus the regular last price, not minus the baseline, yet they still need the
        // positive baseline checked above. A zero or missing price in the chosen mode falls
        // through to the neutral color.
        if (mode == 0 && stock.dynaQuotation.lastPrice > 0) {
            return getColorByValue(ctx, (float) (stock.dynaQuotation.lastPrice - preBaseline));
        } else if (mode == 1 && stock.dynaQuotation.preData != null
                && stock.dynaQuotation.preData.lastPrice > 0) {
            return getColorByValue(ctx,
                    (float) (stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice));
        } else if (mode == 2 && stock.dynaQuotation.postData != null
                && stock.dynaQuotation.postData.lastPrice > 0) {
            return getColorByValue(ctx, (float) (stock.dynaQuotation.postData.lastPrice
                    - stock.dynaQuotation.lastPrice));
        }

        return getColorByValue(ctx, 0);
    }

    /**
     * 最高价
     */
    public static String formatHighest(Stock stock, boolean alwaysDigit) {
        String highest = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.dynaQuotation != null) {
            double value = stock.dynaQuotation.highestPrice;
            highest = formatNumber(value, false, stock.getDecimalDigits());
        }

        return highest;
    }

    /**
     * 最高价,默认--
     */
    public static String formatHighestDefault(Stock stock) {
        return formatHighest(stock, false);
    }

    /**
     * 最高价颜色自适应
     */
    public static int getHighDiffColor(Context ctx, Stock stock) {
        double prebaseline = getPreBaseline(stock);

        // The highest price must be nonzero and the baseline positive; otherwise the neutral color
        // is returned.
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.dynaQuotation.highestPrice == 0 || prebaseline <= 0) {
            return getColorByValue(ctx, 0);
        }

        return getColorByValue(
                ctx, (float) (stock.dynaQuotation.highestPrice - getPreBaseline(stock)));
    }

    /**
     * 最高价颜色资源
     */
    public static int getHighDiffColorStat(Context ctx, Stock stock) {
        // Same checks as getHighDiffColor, but the result goes through getStatColor and is
        // therefore a color resource id, not a resolved color.
        double prebaseline = getPreBaseline(stock);

        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.dynaQuotation.highestPrice == 0 || prebaseline <= 0) {
            return getStatColor(ctx, 0);
        }

        return getStatColor(
                ctx, (float) (stock.dynaQuotation.highestPrice - getPreBaseline(stock)));
    }

    /**
     * 最低价
     */
    public static String formatLowestPrice(Stock stock, boolean alwaysDigit) {
        String lowest = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.dynaQuotation != null) {
            double value = stock.dynaQuotation.lowestPrice;
            lowest = formatNumber(value, false, stock.getDecimalDigits());
        }

        return lowest;
    }

    /**
     * 每手金额
     */
    public static String formatLotValue(Stock stock) {
        // The stock itself is dereferenced without a null check, so callers must pass a non-null
        // stock. Example: a last price of 12.5 and a trading unit of 100 give 1250, which
        // formatCompactValue prints as "1250.000".
        if (stock.dynaQuotation != null && stock.dynaQuotation.lastPrice > 0
                && stock.astatic != null) {
            int lotSize = stock.getTradingUnit();
            double value = stock.dynaQuotation.lastPrice * lotSize;
            return formatCompactValue(value);
        }
        return "--";
    }

    /**
     * 最低价,默认--
     */
    public static String formatLowestPriceDefault(Stock stock) {
        return formatLowestPrice(stock, false);
    }

    /**
     * 最低价颜色自适应
     */
    public static int getLowDiffColor(Context ctx, Stock stock) {
        double prebaseline = getPreBaseline(stock);
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.dynaQuotation.lowestPrice == 0 || prebaseline <= 0) {
            return getColorByValue(ctx, 0);
        }

        return getColorByValue(
                ctx, (float) (stock.dynaQuotation.lowestPrice - getPreBaseline(stock)));
    }

    /**
     * 最低价颜色资源
     */
    public static int getLowDiffColorStat(Context ctx, Stock stock) {
        double prebaseline = getPreBaseline(stock);
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.dynaQuotation.lowestPrice == 0 || prebaseline <= 0) {
            return getStatColor(ctx, 0);
        }

        return getStatColor(
                ctx, (float) (stock.dynaQuotation.lowestPrice - getPreBaseline(stock)));
    }

    /**
     * 开盘,默认--
     */
    public static String formatOpenPriceDefault(Stock stock) {
        return formatOpenPrice(stock, false);
    }

    /**
     * 开盘价颜色自适应
     */
    public static int getOpenDiffColor(Context ctx, Stock stock) {
        double prebaseline = getPreBaseline(stock);
        // Only statistics are needed here, because the open price is read from statistics rather
        // than from the quotation.
        if (stock == null || stock.statistics == null || prebaseline <= 0) {
            return getColorByValue(ctx, 0);
        }

        return getColorByValue(ctx, (float) (stock.statistics.openPrice - prebaseline));
    }

    /**
     * 开盘价颜色资源
     */
    public static int getOpenDiffColorStat(Context ctx, Stock stock) {
        // Resource-id counterpart of getOpenDiffColor, with the same checks.
        double prebaseline = getPreBaseline(stock);
        if (stock == null || stock.statistics == null || prebaseline <= 0) {
            return getStatColor(ctx, 0);
        }

        return getStatColor(ctx, (float) (stock.statistics.openPrice - prebaseline));
    }

    /**
     * 涨停
     */
    public static String formatUpperLimit(Stock stock, boolean alwaysDigit) {
        String upper = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.statistics != null) {
            double value = stock.statistics.upperLimitPrice;
            upper = formatNumber(value, false, stock.getDecimalDigits());
        }

        return upper;
    }

    /**
     * 涨跌额, mode 0:盘中 1:盘前 2:盘后
     */
    public static String formatPriceChange(Stock stock, boolean alwaysDigit, int mode){
        // Starts as a zero placeholder, and branches that find no usable price keep it or reset it
        // to the same text. Mode 0 needs a positive last price and shows last − baseline; modes 1
        // and 2 show the extended-hours price minus the regular last price. Example: baseline
        // 10.00 and last 10.25 with two decimal digits give "+0.25", with the plus because the
        // difference is positive and plusSign is true.
        String value = formatSignedPrice(0, alwaysDigit, 3, true);
        double preValue = getPreBaseline(stock);
        if (stock != null && stock.dynaQuotation != null) {
            // A missing statistics object or a non-positive baseline returns the placeholder
            // early, even for modes 1 and 2, whose difference does not use the baseline.
            if (stock.statistics == null || preValue <= 0) {
                return formatSignedPrice(0, alwaysDigit, 3, true);
            }
            if (mode == 0 && stock.dynaQuotation.lastPrice > 0) {
                value = formatSignedPrice(stock.dynaQuotation.lastPrice - preValue, true, stock.getDecimalDigits(), true);
            } else if (mode == 1 && stock.dynaQuotation.preData != null) {
                // With pre-market data present but no positive price, the initial placeholder is
                // kept instead of reaching the else branch; the post-market branch below works the
                // same way.
                if (stock.dynaQuotation.preData.lastPrice > 0) {
                    value = formatSignedPrice(stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice, true, stock.getDecimalDigits(), true);
                }
            } else if (mode == 2 && stock.dynaQuotation.postData != null) {
                if (stock.dynaQuotation.postData.lastPrice > 0) {
                    value = formatSignedPrice(stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice, true, stock.getDecimalDigits(), true);
                }
            } else {
                value = formatSignedPrice(0, alwaysDigit, 3, true);
            }
        }
        return value;
    }

    /**
     * 盘中涨跌额, 默认--
     */
    public static String formatPriceChangeDefault(Stock stock) {
        return formatPriceChange(stock, false, 0);
    }

    /**
     * 涨停,默认--
     */
    public static String formatUpperLimitDefault(Stock stock) {
        return formatUpperLimit(stock, false);
    }

    /**
     * 跌停
     */
    public static String formatLowerLimit(Stock stock, boolean alwaysDigit) {
        String lower = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.statistics != null) {
            double value = stock.statistics.lowerLimitPrice;
            lower = formatNumber(value, false, stock.getDecimalDigits());
        }

        return lower;
    }

    /**
     * 跌停,默认--
     */
    public static String formatLowerLimitDefault(Stock stock) {
        return formatLowerLimit(stock, false);
    }

    /**
     * 委比
     */
    public static String formatRatio(Stock stock) {
        String value = "--";
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // A NumberFormatException from Double.valueOf keeps the "--" set above; a zero
                // value shows digits because alwaysDigit is true.
                value = formatNumber(Double.valueOf(stock.dynaQuotation.ratio), true, 2);
            } catch (NumberFormatException e) {
                // 无法解析时显示--
            }
        }

        return value;
    }

    /**
     * 52周最高
     */
    public static String formatHigh52w(Stock stock, boolean alwaysDigit) {
        String low = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.dynaQuotation != null) {
            double value = stock.dynaQuotation.wk52High;
            low = formatNumber(value, false, stock.getDecimalDigits());
        }

        return low;
    }

    /**
     * 52周最高,默认--
     */
    public static String formatHigh52wDefault(Stock stock) {
        return formatHigh52w(stock, false);
    }

    /**
     * 52周最低
     */
    public static String formatLow52w(Stock stock, boolean alwaysDigit) {
        String low = formatNumber(0, alwaysDigit, 3);

        if (stock != null && stock.dynaQuotation != null) {
            double value = stock.dynaQuotation.wk52Low;
            low = formatNumber(value, false, stock.getDecimalDigits());
        }

        return low;
    }

    /**
     * 52周最低,默认--
     */
    public static String formatLow52wDefault(Stock stock) {
        return formatLow52w(stock, false);
    }

    /**
     * 成交量: mode为0时单位为股, 否则除以mode后单位为手
     */
    public static String formatVolumeByUnit(Stock stock, int mode, boolean alwaysDigit, boolean hasUnit) {
        if (stock == null || stock.dynaQuotation == null) {
            return alwaysDigit ? "0" : "--";
        }

        // Mode 0 shows the raw count with the 股 label; it is handled first, so zero is never used
        // as a divisor.
        if (mode == 0) {
            String label = hasUnit ? "股" : "";
            return formatVolumeCompact(stock.dynaQuotation.volume) + label;
        }

        String label = hasUnit ? "手" : "";
        // Any other mode divides the volume by that number. The volume field is integral, so this
        // is integer division: 12,350 with mode 100 gives 123, shown as "123" plus the 手 label
        // when hasUnit is true.
        return formatVolumeCompact(stock.dynaQuotation.volume / mode) + label;
    }

    /**
     * 成交量(股), 默认--
     */
    public static String formatVolumeDefault(Stock stock) {
        return formatVolumeByUnit(stock, 0 , false , true);
    }

    /**
     * NAV, 默认--
     */
    public static String formatNavDefault(Stock stock) {
        return formatNav(stock, false);
    }

    /**
     * NAV
     */
    public static String formatNav(Stock stock, boolean alwaysDigit) {
        // The stock must be non-null. Only NumberFormatException is caught here; any other
        // exception reaches the caller.
        try {
            // A nonzero quotation value is preferred and shown with digits. When it is zero and
            // fundamentals exist, the NAV string is parsed and the last price is divided by it.
            if (stock.dynaQuotation != null && stock.dynaQuotation.nav != 0) {
                return formatNumber(stock.dynaQuotation.nav, true, 2);
            } else if (stock.dynaQuotation != null && stock.fundamental != null) {
                // nav为0时由最新价与NAV计算得到
                double nav = Double.valueOf(stock.fundamental.NAV);
                return formatNumber(stock.dynaQuotation.lastPrice / nav, true, 2);
            }
            // Reached when the quotation or the fundamental data is missing; alwaysDigit decides
            // between zero digits and "--".
            return formatNumber(0, alwaysDigit, 2);
        } catch (NumberFormatException e) {
            // 无法解析时按0处理
        }

        // Reached only after a parse failure, and always gives "--".
        return formatNumber(0, false, 2);
    }

    /**
     * 交易状态
     */
    public static String formatStatus(Stock stock) {
        // The IPO status is checked first and wins over any trading status. It must parse as an
        // integer: Integer.valueOf throws NumberFormatException for other text, and nothing here
        // catches it. Values other than 1 and 2 fall through to the checks below.
        if (stock.stockDetail != null && stock.stockDetail.ipo != null
                && !TextUtils.isEmpty(stock.stockDetail.ipo.status)) {
            int ipoStatus = Integer.valueOf(stock.stockDetail.ipo.status);
            if (ipoStatus == 1) {
                return "新股认购进行中";
            }
            if (ipoStatus == 2) {
                return "新股认购已结束 待上市";
            }
        }
        // Any of the six listed string codes returns the suspended text before the numeric status
        // is examined.
        if (!TextUtils.isEmpty(stock.sinaStatus) && (stock.sinaStatus.equals("01") || stock.sinaStatus.equals("02")
                || stock.sinaStatus.equals("03") || stock.sinaStatus.equals("04") || stock.sinaStatus.equals("05")
                || stock.sinaStatus.equals("07"))) {
            return "停牌";
        }
        // Numeric values without a case, such as 0 or 11, give an empty string, so callers get ""
        // rather than "--" for an unknown state. Several values share a text; for example 7 and 10
        // both give 集合竞价中.
        switch (stock.status) {
            case 1:
            case 2:
                return "开市中";
            case 3:
                return "交易中";
            case 4:
                return "已收盘";
            case 5:
                return "午间休市";
            case 6:
                return "停牌中";
            case 7:
                return "集合竞价中";
            case 8:
                return "熔断中";
            case 9:
                return "日间竞价";
            case 10:
                return "集合竞价中";
            case 12:
            case 13:
            case 14:
                return "已收盘";
            case 15:
                return "报价";
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                return "停牌";
            default:
                return "";
        }
    }

    /**
     * 单手交易单位
     */
    public static String formatTradingUnit(Stock stock, boolean alwaysDigit) {
        // A null stock and a trading unit of zero or less share the placeholder. Otherwise the
        // unit is printed as an integer with the 股 suffix, e.g. 100 gives "100股".
        if (stock == null) {
            return alwaysDigit ? "0" : "--";
        }

        int unit = stock.getTradingUnit();

        if (unit <= 0) {
            return alwaysDigit ? "0" : "--";
        }

        return unit + "股";
    }

    /**
     * 单手交易单位,默认--
     */
    public static String formatTradingUnitDefault(Stock stock) {
        return formatTradingUnit(stock, false);
    }

    /**
     * wp值, A股及ETF按手折算
     */
    public static String formatWpVolume(Stock stock, boolean alwaysDigit) {
        // Same conversion as formatNetPosition. A shares and ETFs divide by 100 and truncate, and
        // results below 10000 print as plain integers; larger results and other markets go to
        // formatAmountOrDash with true, which turns zero into "--". Here alwaysDigit is used only
        // when the stock or quotation is null.
        String s = "";
        if (stock != null && stock.dynaQuotation != null) {
            try {
                if(stock.isAStock() || stock.isETF()){
                    int netPos = (int) (stock.dynaQuotation.wp / 100d);
                    if(netPos < 10000){
                        s = String.valueOf(netPos);
                    }else{
                        s = formatAmountOrDash(netPos, true);
                    }
                }else {
                    s = formatAmountOrDash(stock.dynaQuotation.wp, true);
                }
            } catch (Throwable t) {
                s = formatAmountOrDash(0d, false);
            }
        } else {
            s = formatAmountOrDash(0d, alwaysDigit);
        }
        return s;
    }

    /**
     * wp颜色: 非0时为红色
     */
    public static int getWpColor(Context ctx, Stock stock) {
        double d = stock != null && stock.dynaQuotation != null ? stock.dynaQuotation.wp : 0;
        // Mirror of getNetPositionColor with the opposite sign: any nonzero value gives the red
        // resource.
        return getColorForSign(ctx, d == 0 ? 0 : 1);
    }

    /**
     * 市值
     */
    public static String formatMarketValue(Stock stock, boolean alwaysDigit) {
        // Market value is shares outstanding × last price. The share count comes from the
        // quotation, or from the stock detail string when the quotation's count is not positive;
        // if the product is still not positive, the quotation's totValue is used. Example:
        // 1,000,000,000 shares at 12.5 give 12,500,000,000, which formatAmount shows as 125 with
        // two decimals and 亿.
        if (stock != null && stock.dynaQuotation != null) {
            try {
                double sharesOut = stock.dynaQuotation.sharesOut;
                if (sharesOut <= 0
                        && stock.stockDetail != null
                        && !TextUtils.isEmpty(stock.stockDetail.sharesOut)
                        ) {
                    sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                }
                double amount = sharesOut * stock.dynaQuotation.lastPrice;
                if(amount<= 0){
                    amount = stock.dynaQuotation.totValue;
                }
                if (amount <= 0) {
                    return alwaysDigit ? "0.00" : "--";
                }
                return formatAmount(amount);

            } catch (Throwable t) {
                // A parse failure of the detail string, or any other exception, ends in the same
                // placeholder as missing data.
                return alwaysDigit ? "0.00" : "--";
            }
        }
        return alwaysDigit ? "0.00" : "--";
    }

    /**
     * 市值,默认--
     */
    public static String formatMarketValueDefault(Stock stock) {
        return formatMarketValue(stock, false);
    }

    @ColorRes
    private static int getColorResForSign(int num) {
        // Maps only the sign to a resource: positive red, negative green, zero black. Every color
        // helper in this class ends here.
        if (num > 0) {
            return R.color.fd_module_price_red;
        } else if (num < 0) {
            return R.color.fd_module_price_green;
        } else {
            return R.color.fd_module_price_black;
        }
    }

    private static int getColorForSign(Context ctx, int num) {
        // Resolves the resource through the Context, so ctx must be non-null; the result is a
        // color value, not a resource id.
        return ctx.getResources().getColor(getColorResForSign(num));
    }

    /**
     * Differences within ±1e-6 are neutral. Others are scaled by 10e5f, which is 1,000,000, and
     * truncated to int only to pass a sign to getColorForSign. Java's float-to-int narrowing
     * saturates at the int limits, so very large differences keep their sign. Example: 0.01
     * becomes 10000 and picks red, and −0.5 becomes −500000 and picks green.
     */
    public static int getColorByValue(Context ctx, float diff) {
        if (isNearZero(diff)) {
            return getColorForSign(ctx, 0);
        }

        return getColorForSign(ctx, (int) (diff * 10e5f));
    }

    public static int getColorForDiff(Context ctx, float last, float lastClose) {
        int color = 0;

        // A last price of zero or less means no data and gives the neutral color, whatever
        // lastClose is.
        if (last <= 0) {
            color = getColorByValue(ctx, 0);
        } else {
            color = getColorByValue(ctx, last - lastClose);
        }

        return color;
    }

    /**
     * 返回颜色资源id
     */
    public static int getStatColor(Context ctx, float value) {
        // Scales by 10e2f, which is 1000, and truncates, so magnitudes under 0.001 map to the
        // black resource: 0.0005 gives 0, while 0.002 gives 2 and picks red. The returned int is a
        // color resource id that callers must resolve themselves, unlike the result of
        // getColorByValue.
        int valueWithMultifly = (int) (10e2f * value);

        return getColorResForSign(valueWithMultifly);
    }

    public static int getStatDiffColor(Context ctx, float last, float lastClose) {
        int color = 0;

        // Resource-id counterpart of getColorForDiff, with the same rule for a non-positive last
        // price.
        if (last <= 0) {
            color = getStatColor(ctx, 0);
        } else {
            color = getStatColor(ctx, last - lastClose);
        }

        return color;
    }

    /**
     * 每股净资产
     */
    public static String formatNetAssetsValue(Stock stock) {
        return stock != null && stock.fundamental != null ? stock.fundamental.NAV + "元" : "--";
    }

    /**
     * 每股股息
     */
    public static String formatDividend(Stock stock, boolean alwaysDigit) {
        // Once the string parses, the stock's own decimal count is used; the zero and failure
        // placeholders use three decimals. A parse failure always gives "--", whatever alwaysDigit
        // says. formatEps below follows the same steps.
        if (stock != null && stock.fundamental != null
                && !TextUtils.isEmpty(stock.fundamental.divPerShare)) {
            try {
                double dividend = Double.valueOf(stock.fundamental.divPerShare);
                return formatNumber(dividend, true, stock.getDecimalDigits());
            } catch (Throwable t) {
                return formatNumber(0, false, 3);
            }
        }
        String value = formatNumber(0, alwaysDigit, 3);
        return value;
    }

    /**
     * 每股股息,默认--
     */
    public static String formatDividendDefault(Stock stock) {
        return formatDividend(stock, false);
    }

    /**
     * 每股收益
     */
    public static String formatEps(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.fundamental != null
                && !TextUtils.isEmpty(stock.fundamental.EPS)) {
            try {
                double eps = Double.valueOf(stock.fundamental.EPS);
                return formatNumber(eps, true, stock.getDecimalDigits());
            } catch (Throwable t) {
                return formatNumber(0, false, 3);
            }
        }
        return formatNumber(0, alwaysDigit, 3);
    }

    /**
     * 每股收益,默认--
     */
    public static String formatEpsDefault(Stock stock) {
        return formatEps(stock, false);
    }

    /**
     * 每股净资产(元), 默认--; the unit follows a value only.
     */
    public static String formatNavWithUnit(Stock stock) {
        if (stock != null && stock.fundamental != null
                && !TextUtils.isEmpty(stock.fundamental.NAV)) {
            try {
                double nav = Double.valueOf(stock.fundamental.NAV);
                return formatNumber(nav, true, 2) + "元";
            } catch (NumberFormatException e) {
                // 无法解析时按无数据处理
            }
        }
        return formatNumber(0, false, 2);
    }

    /**
     * 股息率
     */
    public static String formatDividendYield(Stock stock, boolean alwaysDigit) {
        // Yield is dividend per share / last price × 100; e.g. 0.5 on a price of 10 gives 5, shown
        // as "5.00%". The last price must be positive, which keeps the division away from zero.
        if (stock != null && stock.dynaQuotation != null && !(stock.dynaQuotation.lastPrice <= 0)) {
            if (stock.fundamental != null && !TextUtils.isEmpty(stock.fundamental.divPerShare)) {
                try {
                    double dividend = Double.valueOf(stock.fundamental.divPerShare);
                    double lastPrice = stock.dynaQuotation.lastPrice;
                    double yield = dividend / lastPrice * 100;
                    return formatPercent(yield, true, 2, false);
                } catch (Throwable t) {
                    return formatPercent(0, false, 2, false);
                }
            }
        }
        return formatPercent(0, alwaysDigit, 2, false);
    }

    /**
     * 股息率,默认--
     */
    public static String formatDividendYieldDefault(Stock stock) {
        return formatDividendYield(stock, false);
    }

    /**
     * 换手率
     */
    public static String formatTurnoverRate(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // There are three cases. A shares and ETFs use the quotation's ready-made rate,
                // scaled from a fraction to percent. Hong Kong stocks divide volume by total float
                // shares, and other markets divide by shares outstanding. Each divisor comes from
                // the quotation first, and from the stock detail string when the quotation's value
                // is not positive.
                if (stock.isAStock() || stock.isETF()) {
                    return formatPercent(stock.dynaQuotation.turnoverRate * 100, alwaysDigit, 2, false);
                }
                if (stock.isHkExchange()) {
                    double sharesOutFloat = stock.dynaQuotation.sharesOutTotalFloat;
                    if (sharesOutFloat <= 0
                            && stock.stockDetail != null
                            && !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)) {
                        sharesOutFloat = Double.valueOf(stock.stockDetail.sharesOutTotalFloat);
                    }
                    // Example: a volume of 50,000 on 1,000,000 float shares gives 5, shown as
                    // "5.00%"; a volume of 2,000,000 on the same float gives 200, shown with no
                    // decimals. volume × 100 is computed as a long before it is divided by the
                    // double share count.
                    if (sharesOutFloat > 0) {
                        long volume = stock.dynaQuotation.volume;
                        // 100%及以上不保留小数
                        if (volume * 100 / sharesOutFloat >= 100) {
                            return formatPercent(volume * 100L / sharesOutFloat, true, 0, false);
                        }
                        return formatPercent(volume * 100L / sharesOutFloat, true, 2, false);
                    }
                } else {
                    // Other markets follow the same steps as the Hong Kong branch, using shares
                    // outstanding.
                    double sharesOut = stock.dynaQuotation.sharesOut;
                    if (sharesOut <= 0
                            && stock.stockDetail != null
                            && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                        sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                    }
                    if (sharesOut > 0) {
                        long volume = stock.dynaQuotation.volume;
                        // Same rule as the Hong Kong branch: a turnover of 100% or more is shown
                        // with no decimals.
                        if (volume * 100 / sharesOut >= 100) {
                            return formatPercent(volume * 100L / sharesOut, true, 0, false);
                        }
                        return formatPercent(volume * 100L / sharesOut, true, 2, false);
                    }
                }
                // Reached when no positive share count is found; it shows a zero percentage with
                // digits, not "--".
                return formatPercent(0, true, 2, false);
            } catch (Throwable t) {
                // Any exception, including a parse failure of a detail string, gives "--".
                return formatPercent(0, false, 2, false);
            }
        }
        return formatPercent(0, alwaysDigit, 2, false);
    }

    /**
     * 换手率,默认--
     */
    public static String formatTurnoverRateDefault(Stock stock) {
        return formatTurnoverRate(stock, false);
    }

    /**
     * 营业收入
     */
    public static String formatOperatingRevenue(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.fundamental != null) {
            try {
                // The revenue string is parsed and scaled by formatAmount into plain, 万, 亿 or 万亿
                // form; only NumberFormatException is caught, and it gives "--".
                return formatAmount(Double.valueOf(stock.fundamental.operatingRevenue));
            } catch (NumberFormatException e) {
                return formatNumber(0, false, 2);
            }
        }
        return formatNumber(0, alwaysDigit, 2);
    }

    /**
     * 营业收入,默认--
     */
    public static String formatOperatingRevenueDefault(Stock stock) {
        return formatOperatingRevenue(stock, false);
    }

    /**
     * 未分配利润
     */
    public static String formatRetainedProfits(Stock stock) {
        if (stock != null && stock.fundamental != null) {
            try {
                // Same parse and scaling as formatOperatingRevenue; both a parse failure and
                // missing data give "--".
                return formatAmount(Double.valueOf(stock.fundamental.retainedProfits));
            } catch (NumberFormatException e) {
                return "--";
            }
        }
        return "--";
    }

    /**
     * 市盈率, 非A股优先由总股本、最新价与净利润TTM计算
     */
    public static String formatPeRatio(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null && !(stock.dynaQuotation.lastPrice <= 0)) {
            try {
                // An empty totalShare string is not parsed and counts as 0, so the quotation's
                // peRatio can still be used.
                double totalShare = stock.fundamental != null
                        && !TextUtils.isEmpty(stock.fundamental.totalShare)
                        ? Double.valueOf(stock.fundamental.totalShare).doubleValue() : 0;
                double peRatio;
                // Outside A shares the ratio is recomputed as total shares × last price / trailing
                // net profit, e.g. 1,000,000,000 × 20 / 2,000,000,000 = 10, shown as "10.00". Both
                // strings must be non-empty and the parsed profit nonzero. Because the assignment
                // sits inside the condition, netProfTTM is parsed only after the emptiness checks
                // pass.
                if (!stock.isAStock()) {
                    double netProfit;
                    if (stock.fundamental != null && !TextUtils.isEmpty(stock.fundamental.totalShare)
                            && !TextUtils.isEmpty(stock.fundamental.netProfTTM)
                            && (netProfit = Double.valueOf(stock.fundamental.netProfTTM).doubleValue()) != 0) {
                        peRatio = totalShare * stock.dynaQuotation.lastPrice / netProfit;
                    } else {
                        peRatio = 0;
                    }
                    // A zero result, from missing inputs or a zero product, falls back to the
                    // quotation's own peRatio.
                    if (peRatio == 0 && stock.dynaQuotation != null) {
                        peRatio = stock.dynaQuotation.peRatio;
                    }
                } else {
                    peRatio = stock.dynaQuotation.peRatio;
                }
                // alwaysDigit is true here, so a zero ratio shows digits; the caller's flag
                // applies only when the quotation or a positive last price is missing.
                return formatNumber(peRatio, true, 2);
            } catch (Throwable t) {
                return formatNumber(0, false, 2);
            }
        }
        return formatNumber(0, alwaysDigit, 2);
    }

    /**
     * 市盈率,默认--
     */
    public static String formatPeRatioDefault(Stock stock) {
        return formatPeRatio(stock, false);
    }

    /**
     * 市盈率TTM
     */
    public static String formatTtm(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null) {
            // ttm is shown with digits even when it is zero; alwaysDigit matters only when there
            // is no quotation.
            return formatNumber(stock.dynaQuotation.ttm, true, 2);
        }
        return formatNumber(0, alwaysDigit, 2);
    }

    /**
     * 市盈率TTM,默认--
     */
    public static String formatTtmDefault(Stock stock) {
        return formatTtm(stock, false);
    }

    /**
     * 流通股本
     */
    public static String formatSharesOut(Stock stock, boolean alwaysDigit) {
        if (stock != null && (stock.dynaQuotation != null || stock.stockDetail != null)) {
            try {
                // Either source is enough: the quotation value is used when it is positive,
                // otherwise the stock detail string is parsed. Example: 250,000,000 shares is at
                // least 100,000,000, so it is shown as 2.5 with two decimals and 亿.
                // formatSharesOutFloat below works the same way with the float fields.
                double sharesOut = stock.dynaQuotation != null ? stock.dynaQuotation.sharesOut : 0;
                if (sharesOut <= 0
                        && stock.stockDetail != null
                        && !TextUtils.isEmpty(stock.stockDetail.sharesOut)
                        ) {
                    sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                }
                if (sharesOut <= 0) {
                    return alwaysDigit ? "0.00" : "--";
                }
                return formatVolumeCompact(sharesOut);
            } catch (Throwable t) {
                return alwaysDigit ? "0.00" : "--";
            }
        }

        return alwaysDigit ? "0.00" : "--";
    }

    /**
     * 流通股本,默认--
     */
    public static String formatSharesOutDefault(Stock stock) {
        return formatSharesOut(stock, false);
    }

    /**
     * 总流通股本
     */
    public static String formatSharesOutFloat(Stock stock, boolean alwaysDigit) {
        if (stock != null && (stock.dynaQuotation != null || stock.stockDetail != null)) {
            try {
                double sharesOutFloat = stock.dynaQuotation != null
                        ? stock.dynaQuotation.sharesOutTotalFloat : 0;

                if (sharesOutFloat <= 0
                        && stock.stockDetail != null
                        && !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)
                        ) {
                    sharesOutFloat = Double.valueOf(stock.stockDetail.sharesOutTotalFloat);
                }
                if (sharesOutFloat <= 0) {
                    return alwaysDigit ? "0.00" : "--";
                }
                return formatVolumeCompact(sharesOutFloat);
            } catch (Throwable t) {
                return alwaysDigit ? "0.00" : "--";
            }
        }

        return alwaysDigit ? "0.00" : "--";
    }

    /**
     * 总流通股本,默认--
     */
    public static String formatSharesOutFloatDefault(Stock stock) {
        return formatSharesOutFloat(stock, false);
    }

    /**
     * 百分比格式化, 负值保证带负号
     */
    public static String formatPercent(double value, boolean alwaysDigit, int dec, boolean plusSign) {
        // Checks run in this order: zero without alwaysDigit gives "--"; positive values get an
        // optional "+"; values within ±1e-6 are formatted as they are; the remaining negatives are
        // formatted and get a leading "-" if the formatted text lacks one.
        if (!alwaysDigit && value == 0) {
            return "--";
        }

        if (value > 0) {
            if (plusSign) {
                return "+" + NumberFormatter.formatDecimal(value, dec) + "%";
            }
            return NumberFormatter.formatDecimal(value, dec) + "%";
        }

        // Tiny values, including tiny negatives, skip the sign fix-up below, so no minus sign is
        // added in front of a near-zero result.
        if (isNearZero(value)) {
            return NumberFormatter.formatDecimal(value, dec) + "%";
        }

        String result = NumberFormatter.formatDecimal(value, dec) + "%";
        if (result.startsWith("-")) {
            return result;
        }
        return "-" + result;
    }

    /**
     * 百分比格式化, 正值带+号
     */
    public static String formatPercentDefault(double value, boolean alwaysDigit, int dec) {
        return formatPercent(value, alwaysDigit, dec, true);
    }

    /**
     * 盘中行情时间
     */
    public static String formatQuoteTime(Stock stock, String pattern) {
        return formatQuoteTimeAt(stock, pattern, 0);
    }

    /**
     * 行情时间, mode 0:盘中 1:盘前 2:盘后
     */
    public static String formatQuoteTimeAt(Stock stock, String pattern, int mode) {
        String dateStr = "--";
        if (stock == null || stock.dynaQuotation == null) {
            return dateStr;
        }

        long time = 0;
        // Mode 0 reads the regular quote time, and modes 1 and 2 the pre- and post-market times. A
        // missing data object or any other mode leaves time at 0, which returns "--".
        if (mode == 0) {
            time = stock.dynaQuotation.time;
        } else if (mode == 1 && stock.dynaQuotation.preData != null) {
            time = stock.dynaQuotation.preData.time;
        } else if (mode == 2 && stock.dynaQuotation.postData != null) {
            time = stock.dynaQuotation.postData.time;
        }

        if (time <= 0) {
            return dateStr;
        }

        // The stored time is taken as seconds and converted to milliseconds for Date. A new
        // SimpleDateFormat is built on each call from the caller's pattern, using the default time
        // zone and locale; an invalid pattern makes its constructor throw
        // IllegalArgumentException.
        time *= 1000;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(pattern);
        dateStr = sdf.format(new Date(time));

        return dateStr;
    }

    /**
     * 涨停数据
     */
    public static String formatLimitUp(Stock stock, boolean decimalIfZero) {
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // The flag is passed as alwaysDigit: true shows a zero limit with the stock's
                // decimal count, and false shows "--". Without a quotation the result is always
                // "--". formatLimitDown below works the same way.
                return formatNumber(stock.dynaQuotation.limitUp, decimalIfZero,
                        stock.getDecimalDigits());
            } catch (Throwable t) {
                return formatNumber(0d, decimalIfZero, stock.getDecimalDigits());
            }
        }

        return "--";
    }

    /**
     * 涨停数据, 默认--
     */
    public static String formatLimitUpDefault(Stock stock) {
        return formatLimitUp(stock, false);
    }

    /**
     * 跌停数据
     */
    public static String formatLimitDown(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null) {
            try {
                return formatNumber(stock.dynaQuotation.limitDown, alwaysDigit,
                        stock.getDecimalDigits());
            } catch (Throwable t) {
                return formatNumber(0d, alwaysDigit, stock.getDecimalDigits());
            }
        }

        return "--";
    }

    /**
     * 跌停数据, 默认--
     */
    public static String formatLimitDownDefault(Stock stock) {
        return formatLimitDown(stock, false);
    }

    /**
     * 3分钟涨跌
     */
    public static String format3MinUpdown(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null
                && stock.dynaQuotation.kindsUpdownInfo != null) {
            // The fraction is scaled to percent and signed, e.g. 0.0125 gives "+1.25%". When the
            // data is present, zero still shows digits.
            return formatPercent(stock.dynaQuotation.kindsUpdownInfo.ThreeMinsUpdown * 100, true, 2, true);
        } else {
            return formatPercent(0, alwaysDigit, 2, true);
        }
    }

    /**
     * 3分钟涨跌, 默认--
     */
    public static String format3MinUpdownDefault(Stock stock) {
        return format3MinUpdown(stock, false);
    }

    /**
     * 3分钟涨跌颜色
     */
    public static int get3MinUpdownColor(Context ctx, Stock stock) {
        if (stock != null && stock.dynaQuotation != null
                && stock.dynaQuotation.kindsUpdownInfo != null) {
            // The cast applies to the field before the ×100. Scaling changes only which tiny
            // values count as zero, not the sign.
            return getColorByValue(ctx,
                                   (float) stock.dynaQuotation.kindsUpdownInfo.ThreeMinsUpdown * 100);
        } else {
            // getColorForDiff(ctx, 0, 0) takes its non-positive-last branch and returns the
            // neutral color.
            return getColorForDiff(ctx, 0, 0);
        }
    }

    /**
     * 5日涨跌
     */
    public static String formatDay5Change(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null && stock.basePrice != null
                && !(stock.basePrice.priceDay5 <= 0)) {
            // Change is (last − price five days back) × 100 / that price; e.g. a last price of
            // 10.5 against 10.0 gives "+5.00%". A non-positive base price takes the placeholder,
            // which also keeps the division away from zero.
            return formatPercent(((stock.dynaQuotation.lastPrice - stock.basePrice.priceDay5) * 100/ Math.abs(stock.basePrice.priceDay5)), true, 2, true);
        } else {
            return formatPercent(0, alwaysDigit, 2, true);
        }
    }

    /**
     * 5日涨跌颜色
     */
    public static int getDay5Color(Context ctx, Stock stock) {
        if (stock != null && stock.dynaQuotation != null && stock.basePrice != null
                && !(stock.basePrice.priceDay5 <= 0)) {
            // Colors by the sign of the same difference; the ×100 does not change the sign.
            return getColorByValue(ctx,
                                   (float) (stock.dynaQuotation.lastPrice - stock.basePrice.priceDay5)
                                           * 100);
        } else {
            return getColorForDiff(ctx, 0, 0);
        }
    }

    /**
     * 年初至今
     */
    public static String formatYearChangePercent(Stock stock, boolean alwaysDigit) {
        // Dividing by the absolute value makes the sign of the result follow lastPrice − priceYear
        // even when priceYear is negative.
        if (stock != null && stock.dynaQuotation != null && stock.basePrice != null
                && stock.basePrice.priceYear != 0) {
            // A priceYear of 0 takes the placeholder branch instead of dividing by zero.
            return formatPercent(((stock.dynaQuotation.lastPrice - stock.basePrice.priceYear) * 100)
                    / Math.abs(stock.basePrice.priceYear), true, 2, true);
        } else {
            return formatPercent(0, alwaysDigit, 2, true);
        }
    }

    /**
     * 年初至今, 默认--
     */
    public static String formatYearChangePercentDefault(Stock stock) {
        return formatYearChangePercent(stock, false);
    }

    /**
     * 年初至今颜色
     */
    public static int getYearChangeColor(Context ctx, Stock stock) {
        if (stock != null && stock.dynaQuotation != null && stock.basePrice != null) {
            // Colors by the sign of lastPrice − priceYear, scaled by 100.
            return getColorByValue(ctx, (float) (stock.dynaQuotation.lastPrice - stock.basePrice.priceYear) * 100);
        } else {
            return getColorForDiff(ctx, 0, 0);
        }
    }

    /**
     * 报价次数
     */
    public static String formatTickCount(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null) {
            // A zero count shows "--" unless alwaysDigit is true; unlike most fields here, the
            // flag is honoured even when a quotation is present.
            return formatNumber(stock.dynaQuotation.tickCount, alwaysDigit, 0);
        }
        return alwaysDigit ? "0" : "--";
    }

    /**
     * 报价次数, 默认--
     */
    public static String formatTickCountDefault(Stock stock) {
        return formatTickCount(stock, false);
    }

    /**
     * 委差: 买盘量合计减卖盘量合计, A股及ETF按手计
     */
    public static String formatOrderImbalance(Stock stock) {
        String value = "--";
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // Each list is summed on its own into an int, with each element's long narrowed to
                // int. For A shares and ETFs, each sum is divided by 100 with integer division
                // before the subtraction. Example: buys of 500 and 1250 sum to 1750 and become 17,
                // sells of 300 become 3, and the result is "14". A null list counts as 0; a null
                // element throws and leaves "--".
                int bigNumber = 0;
                int smaillNumber = 0;
                if (stock.dynaQuotation.buyVolumeList != null) {
                    for (Long number : stock.dynaQuotation.buyVolumeList) {
                        int realValue = (int) number.longValue();
                        bigNumber = bigNumber + realValue;
                    }
                }
                if (stock.isAStock() || stock.isETF()) {
                    bigNumber = bigNumber / 100;
                }

                if (stock.dynaQuotation.sellVolumeList != null) {
                    for (Long number : stock.dynaQuotation.sellVolumeList) {
                        int realValue = (int) number.longValue();
                        smaillNumber = smaillNumber + realValue;
                    }
                }
                if (stock.isAStock() || stock.isETF()) {
                    smaillNumber = smaillNumber / 100;
                }
                int actualValue = bigNumber - smaillNumber;
                value = String.valueOf(actualValue);

                return value;
            } catch (Throwable t) {
                // 异常时显示--
            }
        }

        return value;
    }

    /**
     * 委差颜色
     */
    public static int getOrderImalanceColor(Context ctx, Stock stock) {
        int color = StockFormatter.getColorByValue(ctx, 0);

        if (stock != null && stock.dynaQuotation != null) {
            try {
                // Repeats the sum-and-subtract of formatOrderImbalance, so the two methods must
                // change together for the text and the color to agree. The int difference is
                // widened to float and colored by its sign.
                int bigNumber = 0;
                int smaillNumber = 0;
                if (stock.dynaQuotation.buyVolumeList != null) {
                    for (Long number : stock.dynaQuotation.buyVolumeList) {
                        int realValue = (int) number.longValue();
                        bigNumber = bigNumber + realValue;
                    }
                }
                if (stock.isAStock() || stock.isETF()) {
                    bigNumber = bigNumber / 100;
                }
                if (stock.dynaQuotation.sellVolumeList != null) {
                    for (Long number : stock.dynaQuotation.sellVolumeList) {
                        int realValue = (int) number.longValue();
                        smaillNumber = smaillNumber + realValue;
                    }
                }
                if (stock.isAStock() || stock.isETF()) {
                    smaillNumber = smaillNumber / 100;
                }
                int actualValue = bigNumber - smaillNumber;

                color = getColorByValue(ctx, actualValue);
            } catch (Throwable t) {
                color = StockFormatter.getColorByValue(ctx, 0);
            }
        }

        return color;
    }

    /**
     * 均价, 默认--
     */
    public static String formatAveragePrice(Stock stock) {
        return formatAveragePrice(stock, false);
    }

    /**
     * 均价(alwaysDigit)
     */
    public static String formatAveragePrice(Stock stock, boolean alwaysDigit) {
        String value = "--";
        if (stock != null && stock.dynaQuotation != null) {
            try {
                // A zero average shows "--" unless alwaysDigit is true; without a quotation the
                // result is always "--".
                return formatNumber(stock.dynaQuotation.averagePrice, alwaysDigit,
                        stock.getDecimalDigits());
            } catch (Throwable t) {
                return formatNumber(0d, alwaysDigit, stock.getDecimalDigits());
            }
        }

        return value;
    }

    /**
     * 均价颜色
     */
    public static int getAveragePriceColor(Context ctx, Stock stock) {
        int color = 0;
        double preBaseline = getPreBaseline(stock);
        // Needs a positive average and a positive baseline, then colors by average minus baseline.
        if (stock == null || stock.dynaQuotation == null || stock.dynaQuotation.averagePrice <= 0
                || preBaseline <= 0) {
            color = getColorByValue(ctx, 0);
        } else {
            color = getColorByValue(
                    ctx, (float) (stock.dynaQuotation.averagePrice - preBaseline));
        }

        return color;
    }

    /**
     * 板块最大涨幅最后成交价
     */
    public static String formatPlateMaxUpPrice(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null
                && stock.dynaQuotation.sectorSort != null) {
            try {
                double v = stock.dynaQuotation.sectorSort.plateMaxUpLastPrice;
                // Shown with the stock's decimal count, and with "+" when the value is positive.
                return formatSignedPrice(v, true, stock.getDecimalDigits(), true);
            } catch (Throwable t) {
                return formatSignedPrice(0, false, stock.getDecimalDigits(), true);
            }
        }
        return formatSignedPrice(0, alwaysDigit, 3, true);
    }

    /**
     * 板块最大涨幅百分比
     */
    public static String formatPlateMaxUpPercent(Stock stock, boolean alwaysDigit) {
        if (stock != null && stock.dynaQuotation != null
                && stock.dynaQuotation.sectorSort != null) {
            try {
                double v = stock.dynaQuotation.sectorSort.plateMaxUpValue;
                // plateMaxUpValue is treated as already being a percentage; no ×100 is applied
                // here.
                return formatPercent(v, true, 2, true);
            } catch (Throwable t) {
                return formatPercent(0, false, 2, true);
            }
        }
        return formatPercent(0, alwaysDigit, 2, true);
    }

    /**
     * 板块最大涨幅百分比,默认--
     */
    public static String formatPlateMaxUpValueDefault(Stock stock) {
        return formatPlateMaxUpPercent(stock, false);
    }

    /**
     * 板块最大涨幅颜色
     */
    public static int getPlateMaxUpColor(Context ctx, Stock stock) {
        int color = 0;
        if (stock == null || stock.dynaQuotation == null
                || stock.dynaQuotation.sectorSort == null) {
            color = getColorByValue(ctx, 0);
        } else {
            // The color comes from the plateMaxUp field, which is a different field from the two
            // the formatters read.
            color = getColorByValue(ctx,
                                    (float) stock.dynaQuotation.sectorSort.plateMaxUp);
        }

        return color;
    }

    /**
     * 紧凑数值: 十万以下原值, 百万以下以万为单位, 其余为空
     */
    public static String formatCompactValue(double value) {
        // Zero returns "0.0" before any formatting. Below 100,000 in magnitude the value is
        // printed with exactly three decimals. From 100,000 up to below 1,000,000 it is first
        // divided by 10,000, e.g. 250,000 gives "25.000万"; larger magnitudes leave the empty
        // result.
        if (value == 0) {
            return "0.0";
        }

        DecimalFormat df = new DecimalFormat("#.000");
        String result = "";

        if (Math.abs(value) < 100000) {
            result = df.format(value);
        } else if (Math.abs(value) < 1000000) {
            value /= 10000;
            result = df.format(value) + "万";
        }

        return result;
    }

    /**
     * 成交量等数量格式化, 为0时显示0
     */
    public static String formatVolumeCompact(double volume) {
        String result = "";

        // Magnitude buckets choose the decimals. Below 10,000: 2500 keeps none, 350 keeps one, 45
        // keeps two. From 10,000 up to below 100,000,000 the value is divided by 10,000 and shown
        // with 万: 12,345,678 gives 1234.5678 with no decimals, 3,456,789 gives 345.6789 with one,
        // and 45,000 gives 4.5 with two. From 100,000,000 up it is divided by 100,000,000 and
        // shown with 亿 and two decimals.
        if (volume == 0) {
            result = "0";
        } else if (volume < 10000) {
            if((int) (volume / 1000) != 0){    //千位及以上只保留整数
                result = formatNumber(volume, true, 0);
            }else if((int) (volume / 100) != 0){    //百位保留一位小数
                result = formatNumber(volume, true, 1);
            }else{                      //其余保留两位小数
                result = formatNumber(volume, true, 2);
            }
        } else if (volume < 100000000) {
            // The value is below 100,000,000 here, so it fits in an int; the integer divisions
            // only pick the bucket.
            int  moreVolume = (int) volume;
            if(moreVolume / 10000000 != 0){ //千万及以上只保留整数
                result = formatNumber(volume / 10000, true, 0) + "万";
            }else if(moreVolume / 1000000 != 0){
                result = formatNumber(volume / 10000, true, 1) + "万";
            }else{
                result = formatNumber(volume / 10000, true, 2) + "万";
            }
        } else {
            result = formatNumber(volume / 100000000, true, 2) + "亿";
        }

        return result;
    }

    /**
     * 金额格式化, 保留两位小数
     */
    public static String formatAmount(double value) {
        return formatAmountWithDigits(value, 2);
    }

    /**
     * 金额格式化, 指定小数位数
     */
    public static String formatAmountWithDigits(double value, int dec) {
        return formatAmountWithUnit(value, dec, false);
    }

    /**
     * 金额格式化, 按万/亿/万亿换算单位
     */
    public static String formatAmountWithUnit(double value, int dec, boolean zeroIfNo) {
        // Zero returns "0" without going through formatNumberEx. The thresholds compare the
        // magnitude, so negatives scale the same way: below 10,000 unscaled, below 100,000,000
        // divided by 10,000 with 万, below 1,000,000,000,000 divided by 100,000,000 with 亿, and
        // otherwise divided by 1,000,000,000,000 with 万亿. Example: 123,456 becomes 12.3456 with 万.
        // alwaysDigit is passed as true, so no "--" comes out.
        if (value == 0) {
            return "0";
        }

        if (Math.abs(value) < 10000) {
            return formatNumberEx(value, true, dec, zeroIfNo);
        }
        if (Math.abs(value) < 100000000) {
            return formatNumberEx(value / 10000, true, dec, zeroIfNo) + "万";
        }
        if (Math.abs(value) < 1000000000000.0) {
            return formatNumberEx(value / 100000000, true, dec, zeroIfNo) + "亿";
        }
        return formatNumberEx(value / 1000000000000.0, true, dec, zeroIfNo) + "万亿";
    }

    /**
     * 带符号价格, 正值可加+号
     */
    public static String formatSignedPrice(double value, boolean alwaysDigit, int digits,
            boolean plusSign) {
        // Zero with alwaysDigit false is the only "--" case. "+" is added only for strictly
        // positive values when plusSign is true, so zero prints without a sign.
        if (alwaysDigit || value != 0) {
            if (value > 0 && plusSign)
                return "+" + NumberFormatter.formatDecimal(value, digits);
            else
                return NumberFormatter.formatDecimal(value, digits);
        }
        return "--";
    }

    public static String formatDecimal2(double value, boolean useVier) {
        if (!useVier && value == 0) {
            return "--";
        }
        // "#.##" prints at most two decimals and drops trailing zeros, e.g. 3.10 gives "3.1" and
        // 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    public static String formatLongValue(long value) {
        return NumberFormatter.formatLong(value);
    }

    /**
     * 获取昨收&昨结算价
     */
    public static double getPreBaseline(Stock stock) {
        // isTD selects preSettlementPrice, otherwise preClosePrice. Missing data returns 0, and
        // callers treat a baseline of 0 or less as no baseline, falling back to placeholders or
        // the neutral color.
        if (stock != null && stock.statistics != null) {
            return stock.isTD() ?
                stock.statistics.preSettlementPrice : stock.statistics.preClosePrice;
        }

        return 0;
    }

    /**
     * 两价格的涨跌幅字符串, 任一价格不大于0时显示--
     */
    public static String formatPercentDiff(float value, float priceBaseline, int dec) {
        if (value <= 0 || priceBaseline <= 0) {
            return "--";
        }

        // Both prices go through NumberFormatter.round at three places first, and only a strictly
        // greater rounded value gets a "+". Example: 10.5 against 10.0 gives (0.5 / 10) × 100 = 5,
        // formatted with dec decimals and a leading "+".
        float valueFloat = (float) NumberFormatter.round(value, 3);
        float priceBaselieFloat = (float) NumberFormatter.round(priceBaseline, 3);
        String strValue = "";

        if (valueFloat > priceBaselieFloat) {
            strValue = "+"
                    + NumberFormatter.formatDecimal((valueFloat - priceBaselieFloat)
                            / priceBaselieFloat * 100, dec) + "%";
        } else {
            strValue = NumberFormatter.formatDecimal((valueFloat - priceBaselieFloat)
                    / priceBaselieFloat * 100, dec) + "%";
        }

        return strValue;
    }

    /**
     * 盘中涨跌幅数值
     */
    public static double getPercentChangeDefault(Stock stock) {
        return getPercentChange(stock, 0);
    }

    /**
     * 涨跌幅数值, mode 0:盘中 1:盘前 2:盘后
     */
    public static double getPercentChange(Stock stock, int mode) {
        double value = 0.0d;
        double priceBaseline = getPreBaseline(stock);

        // Mode 0 measures the last price against the baseline. Modes 1 and 2 measure the pre- or
        // post-market price against the regular last price, which becomes the baseline. Both
        // operands are rounded to the stock's decimal count first; any other case sets the
        // baseline to 0 and returns 0.
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null
                && !(priceBaseline <= 0)) {
            double lastPrice = 0.0d;

            try {
                if (mode == 0 && stock.dynaQuotation.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(priceBaseline, stock.getDecimalDigits());
                } else if (mode == 1 && stock.dynaQuotation.preData != null
                        && stock.dynaQuotation.preData.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.preData.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                } else if (mode == 2 && stock.dynaQuotation.postData != null
                        && stock.dynaQuotation.postData.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.postData.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                } else {
                    priceBaseline = 0;
                }

                // Also stops a division by zero when the regular last price, used as the baseline
                // in modes 1 and 2, is 0 after rounding.
                if (priceBaseline == 0) {
                    return 0;
                }

                // Example: a baseline of 10.00 and a last price of 10.50 give 50 / 10 = 5,
                // requested from NumberFormatter.divide at three places. Any exception leaves the
                // result at 0.
                value = NumberFormatter.divide((lastPrice - priceBaseline) * 100, priceBaseline, 3);
            } catch (Throwable t) {
                value = 0.0d;
            }
        }

        return value;
    }

    /**
     * 盘中涨跌幅, 默认--
     */
    public static String formatChangePercentDefault(Stock stock) {
        return formatChangePercent(stock, false, 0);
    }

    /**
     * 涨跌幅, mode 0:盘中 1:盘前 2:盘后
     */
    public static String formatChangePercent(Stock stock, boolean alwaysDigit, int mode) {
        double priceBaseline = getPreBaseline(stock);

        // Picks the price the same way as getPercentChange, but formats the result as a signed
        // two-decimal percentage instead of returning a number, dividing directly rather than
        // through NumberFormatter.divide. A missing usable price gives "--" whatever alwaysDigit
        // says; alwaysDigit applies only when the stock, quotation, statistics or a positive
        // baseline is missing.
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null
                && !(priceBaseline <= 0)) {
            double lastPrice = 0.0d;

            try {
                if (mode == 0 && stock.dynaQuotation.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(priceBaseline, stock.getDecimalDigits());
                } else if (mode == 1 && stock.dynaQuotation.preData != null
                        && stock.dynaQuotation.preData.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.preData.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                } else if (mode == 2 && stock.dynaQuotation.postData != null
                        && stock.dynaQuotation.postData.lastPrice > 0) {
                    lastPrice = NumberFormatter.round(stock.dynaQuotation.postData.lastPrice,
                            stock.getDecimalDigits());
                    priceBaseline = NumberFormatter.round(stock.dynaQuotation.lastPrice,
                            stock.getDecimalDigits());
                } else {
                    priceBaseline = 0;
                }

                if (priceBaseline == 0) {
                    return formatPercent(0, false, 2, true);
                }

                return formatPercent((lastPrice - priceBaseline) * 100 / priceBaseline, true, 2, true);
            } catch (Throwable t) {
                return formatPercent(0, false, 2, true);
            }
        }

        return formatPercent(0, alwaysDigit, 2, true);
    }

    /**
     * 盘中涨跌幅颜色资源
     */
    public static int getChangePercentColor(Context ctx, Stock stock) {
        return getChangeColorByMode(ctx, stock, 0);
    }

    /**
     * 涨跌幅颜色资源, mode 0:盘中 1:盘前 2:盘后
     */
    public static int getChangeColorByMode(Context ctx, Stock stock, int mode) {
        int color;
        double preBaseline = getPreBaseline(stock);

        // Same mode rules as getPriceDiffColor, but each branch goes through getStatColor. The
        // result is therefore a resource id, and differences under 0.001 in magnitude count as
        // neutral.
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || preBaseline <= 0) {
            color = getStatColor(ctx, 0);
        } else {
            if (mode == 0 && stock.dynaQuotation.lastPrice > 0) {
                color = getStatColor(
                        ctx, (float) (stock.dynaQuotation.lastPrice - preBaseline));
            } else if (mode == 1 && stock.dynaQuotation.preData != null
                    && stock.dynaQuotation.preData.lastPrice > 0) {
                color = getStatColor(ctx, (float) (
                                         stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice));
            } else if (mode == 2 && stock.dynaQuotation.postData != null
                    && stock.dynaQuotation.postData.lastPrice > 0) {
                color = getStatColor(ctx, (float) (stock.dynaQuotation.postData.lastPrice
                        - stock.dynaQuotation.lastPrice));
            } else {
                color = getStatColor(ctx, 0);
            }
        }

        return color;
    }
}
