package com.lorneza;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Decimal arithmetic and formatting under StockFormatter; every rounding is half-up on the decimal
 * text of the value, so 1.005 rounds to 1.01 and not to the binary 1.00.
 */
public class NumberFormatter {

    private static BigDecimal decimal(double value) {
        return new BigDecimal(Double.toString(value));
    }

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return decimal(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * a / b rounded to scale decimals; a zero divisor gives 0.
     */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return decimal(a).divide(decimal(b), Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The change of v1 from v2 (涨跌点数), taken on the decimal values so float noise stays out.
     */
    public static double ratio(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    /**
     * Exactly dec decimals, e.g. (1.5, 2) gives "1.50"; a negative rounding to zero gives "0.00".
     */
    public static String formatDecimal(double value, int dec) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return decimal(value).setScale(Math.max(dec, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Like formatDecimal; with zeroIfNo a value that rounds to zero prints as a bare "0".
     */
    public static String formatFixed(double value, int dec, boolean zeroIfNo) {
        String result = formatDecimal(value, dec);
        if (zeroIfNo && round(value, dec) == 0) {
            return "0";
        }
        return result;
    }

    /**
     * Whole number with thousands separators, e.g. 1234567 gives "1,234,567".
     */
    public static String formatLong(long value) {
        return new DecimalFormat("#,##0").format(value);
    }
}
