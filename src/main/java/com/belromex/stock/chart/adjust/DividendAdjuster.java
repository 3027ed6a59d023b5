/*
 * Adjusts a price across ex-date events: cash amounts, stock presents, supply issues and splits.
 * adjustForEvents groups events by ExDateTime through groupByExDate, which drops future-dated
 * ones. For each date it picks one helper by the exact set of EventType keys, and the price each
 * date returns is the input to the next date. Each helper parses string fields of EvDividend with
 * QuoteFormatUtil, applies one formula when direction is 0 and the inverse formula for any other
 * value, then logs the before and after prices. Every member is static, and the only shared state
 * is the log tag.
 */
package com.belromex.stock.chart.adjust;

import com.lorneza.data.Stock.EvDividend;
import com.lorneza.socketprovider.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * evenDividned adjust
 */
public class DividendAdjuster {

    /**
     * Tag given to every LogUtil.log call in this class.
     */
    private static String TAG = "ExDividendUtils";

    /**
     * 现金分红调整：向前减去每股派现，向后加上每股派现
     */
    public static double adjustByCash(final int direction, final EvDividend event, double srcPrice) {
        final double deltaPrice = QuoteFormatUtil.parseDoubleSafe(event.Amount);
        // Direction 0 subtracts the amount and any other value adds it. For example, with Amount
        // "0.5" and price 10, direction 0 gives 9.5 and direction 1 gives 10.5.
        final double adjustPrice = direction == 0 ? srcPrice - deltaPrice : srcPrice + deltaPrice;
        LogUtil.runIfEnabled(() -> LogUtil.log(TAG, srcPrice + "(" + event.EventType + ")==>" + adjustPrice));
        return adjustPrice;
    }

    /**
     * Starts from srcPrice and feeds each date group's result into the next group, so the order of
     * dates in the list sets the order of the adjustments. A group whose key set matches no
     * branch, such as a Split together with another type, leaves the price unchanged. If every
     * event is future-dated, the grouping is empty and srcPrice comes back as it was.
     */
    public static double adjustForEvents(final int direction, final List<EvDividend> dividendMap, double srcPrice) {
        double adjustPrice = srcPrice;
        if (dividendMap == null || dividendMap.isEmpty()) {
            return adjustPrice;
        }
        final List<EvDividend> dividendsSet = new ArrayList<>(dividendMap);
        if (!dividendsSet.isEmpty()) {
            // 方向为0或1时不做调整
            if (direction == 1 || direction == 0) {
                return adjustPrice;
            }
            // Control reaches this line only when direction is neither 0 nor 1, so every helper
            // below takes its second, non-zero formula.
            final Map<String, HashMap<String, EvDividend>> specEvenDividned = groupByExDate(dividendsSet);
            for (Map.Entry<String, HashMap<String, EvDividend>> entry : specEvenDividned.entrySet()) {
                final HashMap<String, EvDividend> values = entry.getValue();
                // Each branch checks the group size as well as the keys. A group holding an extra
                // event type therefore never falls into a smaller case.
                if (values.size() == 1 && values.containsKey("NormEnvidiends")) {// 现金分红
                    final EvDividend normEvenDividned = values.get("NormEnvidiends");
                    adjustPrice = adjustByCash(direction, normEvenDividned, adjustPrice);
				} else if (values.size() == 1 && values.containsKey("SpecEnvidiends")) {
					// 特别分红
					final EvDividend specEvenDividned1 = values.get("SpecEnvidiends");
					adjustPrice = adjustByCash(direction, specEvenDividned1, adjustPrice);
				} else if (values.size() == 2 && values.containsKey("NormEnvidiends") && values.containsKey("SpecEnvidiends")) {
					// 组合现金分红
					final EvDividend normEvenDividned = values.get("NormEnvidiends");
					adjustPrice = adjustByCash( direction, normEvenDividned, adjustPrice);
					final EvDividend specEvenDividned1 = values.get("SpecEnvidiends");
					adjustPrice = adjustByCash(direction, specEvenDividned1, adjustPrice);
                } else if (values.size() == 1 && values.containsKey("PresentStock")) {
                    final EvDividend presentStock = values.get("PresentStock");
                    adjustPrice = adjustByPresent(direction, presentStock, adjustPrice);
                } else if (values.size() == 2 && values.containsKey("PresentStock") && values.containsKey("NormEnvidiends")) {
                    final EvDividend presentStock = values.get("PresentStock");
                    final EvDividend normEvenDividned = values.get("NormEnvidiends");
                    // Null stands for the missing special dividend, which adjustByPresentAndCash
                    // counts as a zero amount.
                    adjustPrice = adjustByPresentAndCash(direction, presentStock, normEvenDividned, null, adjustPrice);

                } else if (values.size() == 2 && values.containsKey("PresentStock") && values.containsKey("SpecEnvidiends")) {
					final EvDividend presentStock = values.get("PresentStock");
					final EvDividend specEvenDividend = values.get("SpecEnvidiends");
					adjustPrice = adjustByPresentAndCash(direction, presentStock, null, specEvenDividend, adjustPrice);

				} else if (values.size() == 3 && values.containsKey("PresentStock") && values.containsKey("NormEnvidiends") && values.containsKey("SpecEnvidiends")) {
					final EvDividend presentStock = values.get("PresentStock");
					final EvDividend normEvenDividned = values.get("NormEnvidiends");
					final EvDividend specEvenDividend = values.get("SpecEnvidiends");
					adjustPrice = adjustByPresentAndCash(direction, presentStock, normEvenDividned, specEvenDividend, adjustPrice);

				} else if (values.size() == 1 && values.containsKey("SupplyStock")) {
                    final EvDividend supplyStock = values.get("SupplyStock");
                    adjustPrice = adjustBySupply(direction, supplyStock, adjustPrice);
                } else if (values.size() == 2 && values.containsKey("SupplyStock") && values.containsKey("PresentStock")) {
                    final EvDividend supplyStock = values.get("SupplyStock");
                    final EvDividend presentStock = values.get("PresentStock");
                    // SupplyStock paired with PresentStock uses the Alt formula, which scales b/a
                    // by f. Pairing it with SupplyPresent instead uses the formula that scales b/a
                    // by g.
                    adjustPrice = adjustBySupplyAndPresentAlt(direction, supplyStock, presentStock, adjustPrice);

                } else if (values.size() == 2 && values.containsKey("SupplyStock") && values.containsKey("SupplyPresent")) {
                    final EvDividend supplyStock = values.get("SupplyStock");
                    final EvDividend suppleyPresent = values.get("SupplyPresent");
                    adjustPrice = adjustBySupplyAndPresent(direction, supplyStock, suppleyPresent, adjustPrice);

                } else if (values.size() == 1 && values.containsKey("Split")) {
                    final EvDividend fractionStock = values.get("Split");
                    adjustPrice = adjustBySplit(direction, fractionStock, adjustPrice);

                }
            }
        }
        return adjustPrice;
    }

    /**
     * @param direction 0为向前调整， 1为向后调整
     * @param event     送股事件
     * @param srcPrice  原始价格
     * @return 向式 0 为 = 原始价格*送股值/(送股值+送股基数) 向后 执行 原始价格 + ( 原始价格*送股基数/送股值 )
     */
    public static double adjustByPresent(final int direction, final EvDividend event, double srcPrice) {
        // a is PresentFrom and b is PresentTo. For example, a=10, b=5 and price 15 give 15*10/15 =
        // 10 for direction 0, and 15*15/10 = 22.5 otherwise. These two results are inverses of
        // each other.
        final double a = QuoteFormatUtil.parseDoubleSafe(event.PresentFrom);
        final double b = QuoteFormatUtil.parseDoubleSafe(event.PresentTo);
        final double adjustPrice = direction == 0 ? srcPrice * a / (a + b) : srcPrice *(a+b)/a;
        LogUtil.runIfEnabled(() -> LogUtil.log(TAG, srcPrice + "(" + event.EventType + ")==>" + adjustPrice));
        return adjustPrice;
    }


    /**
	 * @param direction      0为向前调整， 1为向后调整
	 * @param presentStock   送股
	 * @param normEvenDividned  现金分红
	 * @param specEvenDividend 特别分红
	 * @param srcPrice       原始价格
	 * @return 向前 执行： (原始价格-amount)*a/（a+b） 向后 执行 （原始价格*（a+b））/a+amount
	 */
    public static double adjustByPresentAndCash(final int direction,
            final EvDividend presentStock,  final EvDividend normEvenDividned,final EvDividend specEvenDividend, double srcPrice) {
        final double a = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentFrom);
        final double b = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentTo);
        // A null event contributes 0, so callers can pass only the cash events they have.
        final double normEvenDividnedAmt = normEvenDividned != null ? QuoteFormatUtil.parseDoubleSafe(normEvenDividned.Amount) : 0;
		final double specEvenDividendAmt = specEvenDividend != null ? QuoteFormatUtil.parseDoubleSafe(specEvenDividend.Amount) : 0;

        // Direction 0 removes the cash first and then scales by a/(a+b). The other direction
        // scales first and then adds the cash back, so it undoes direction 0. For example, p=21, a
        // cash amount of 1 and a=b=10 give (21-1)*10/20 = 10, and the reverse gives 10*20/10+1 =
        // 21.
        final double adjustPrice = direction == 0 ? (srcPrice - normEvenDividnedAmt- specEvenDividendAmt) * a / (a + b) : (srcPrice * (a + b) / a) + normEvenDividnedAmt+ specEvenDividendAmt;
        LogUtil.runIfEnabled(() -> {
			// The log line joins the source price with the EventType of each event that took part.
			StringBuilder sb =new StringBuilder(srcPrice+"("+presentStock.EventType);
			if (normEvenDividned!=null) {
				sb.append(normEvenDividned.EventType);
			}
			if (specEvenDividend !=null) {
				sb.append(specEvenDividend.EventType);
			}
			LogUtil.log(TAG, sb.append(")==>"+adjustPrice).toString());
		});

        return adjustPrice;
    }

    /**
     * @param direction      0为向前调整， 1为向后调整
     * @param fractionDividend  拆股
     * @param srcPrice       原始价格
     * @return 向前 执行：原始价格*拆股值/拆股基数 向后 执行 原始价格*拆股基数/拆股值
     */
    public static double adjustBySplit(final int direction, final EvDividend fractionDividend, double srcPrice) {
        // A null Ratio returns srcPrice unchanged and writes no log line.
        final String ratio = fractionDividend.Ratio;
        double adjustPrice = srcPrice;
        if (ratio != null) {
            // The ratio must split on "-" into exactly two parts, with the second part non-zero;
            // any other form leaves the price unchanged. For example, "1-2" gives a factor of 0.5,
            // so direction 0 halves the price and the other direction doubles it.
            final String[] split = ratio.split("-");
            if (split.length == 2) {
                final double a = QuoteFormatUtil.parseDoubleSafe(split[0]);
                final double b = QuoteFormatUtil.parseDoubleSafe(split[1]);
                if (b != 0) {
                    final double factor = a / b;
                    adjustPrice = direction == 0 ? srcPrice * factor : srcPrice / factor;
                }
            }
            // The lambda can capture only effectively final locals, and adjustPrice is reassigned
            // above, so its value is copied here.
            final double finalAdjustPrice = adjustPrice;
            LogUtil.runIfEnabled(() -> LogUtil.log(TAG, srcPrice + "(" + fractionDividend.EventType + ")==>" + finalAdjustPrice));
        }
        return adjustPrice;
    }

    /**
     * @param direction     0为向前调整， 1为向后调整
     * @param supplyStock   供股事件
     * @param presentStock  送股事件
     * @param srcPrice      原始价格  p
     * @return 向前 执行：p = (p*f +v*g)/(f+g+g*present.to/present.from) 向后 执行p = (p*(f+g+present.to*g/present.from)-v*g)/f
     */
    public static double adjustBySupplyAndPresent(final int direction, final EvDividend supplyStock,
            final EvDividend presentStock, double srcPrice) {
        // f is SupplyFrom, g is SupplyTo and v is SupplyValue.
        final double f = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyFrom);
        final double g = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyTo);
        final double v = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyValue);
        // g补股数 , v补股所需资金,a送股量（股）,b送股基数
        final double a = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentFrom);
        final double b = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentTo);
		// The backward form solves the forward form for p, so applying one after the other gives
		// back the price. For example, f=10, g=2, v=4, a=10, b=5 and p=20 give a denominator of
		// 10+2+2*5/10 = 13, so 208/13 = 16.
		final double adjustPrice = direction == 0 ? (srcPrice * f + v * g) / (f + g+g*b/a ) : (srcPrice * (f + g + (g * b / a)) - v * g) / f;
        LogUtil.runIfEnabled(() -> {
            StringBuilder sb =new StringBuilder(srcPrice+"("+supplyStock.EventType);

            sb.append(presentStock.EventType);
            LogUtil.log(TAG, sb.append(")==>"+adjustPrice).toString());
        });
        return adjustPrice;
    }
    

    /**
     * @param direction     0为向前调整， 1为向后调整
     * @param supplyStock   供股事件
     * @param presentStock  送股事件
     * @param srcPrice      原始价格  p
     * @return 向前 执行：p = (p*f +v*g)/(f+g+f*present.to/present.from) 向后 执行p = (p*(f+g+present.to*f/present.from)-v*g)/f
     */
    public static double adjustBySupplyAndPresentAlt(final int direction, final EvDividend supplyStock,
            final EvDividend presentStock, double srcPrice) {
        final double f = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyFrom);
        final double g = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyTo);
        final double v = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyValue);
        // g补股数 , v补股所需资金,a送股量（股）,b送股基数
        final double a = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentFrom);
        final double b = QuoteFormatUtil.parseDoubleSafe(presentStock.PresentTo);
		// This differs from adjustBySupplyAndPresent only in using f*b/a in place of g*b/a. With
		// f=10, g=2, v=4, a=10, b=5 and p=20, the denominator is 10+2+5 = 17 and the result is
		// 208/17, about 12.235.
		final double adjustPrice = direction == 0 ? (srcPrice * f + v * g) / (f + g+f*b/a ) : (srcPrice * (f + g + (f * b / a)) - v * g) / f;
        LogUtil.runIfEnabled(() -> {
            StringBuilder sb =new StringBuilder(srcPrice+"("+supplyStock.EventType);

            sb.append(presentStock.EventType);
            LogUtil.log(TAG, sb.append(")==>"+adjustPrice).toString());
        });
        return adjustPrice;
    }


    /**
     * @param direction     0为向前调整， 1为向后调整
     * @param supplyStock   供股事件
     * @param srcPrice      原始价格  p
     * @return 调整后的价格
     */
    public static double adjustBySupply(final int direction, final EvDividend supplyStock, double srcPrice) {
        final double f = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyFrom);
        final double g = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyTo);
        final double v = QuoteFormatUtil.parseDoubleSafe(supplyStock.SupplyValue);
        // Direction 0 averages the price with the supply value, weighted by the share counts f and
        // g. For example, f=10, g=3, v=5 and p=12 give (120+15)/13 ≈ 10.385. The other direction
        // turns 135/13 back into (135-15)/10 = 12.
        final double adjustPrice = direction == 0 ? (srcPrice * f + v * g) / (f + g)
                : (srcPrice * (f + g) - v * g) / f;
        LogUtil.runIfEnabled(() -> LogUtil.log(TAG, srcPrice + "(" + supplyStock.EventType + ")==>" + adjustPrice));
        return adjustPrice;
    }



    /**
     * 按除权日期分类
     */
    public static Map<String, HashMap<String, EvDividend>> groupByExDate(List<EvDividend> list) {
        // LinkedHashMap keeps dates in the order each date first appears in the list.
        // adjustForEvents applies the adjustments in that order.
        final Map<String, HashMap<String, EvDividend>> mapAll = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            final EvDividend evenDividned = list.get(i);
            // Events flagged as future dates are skipped, so they never affect an adjustment.
            final boolean isFuture = QuoteFormatUtil.parseBooleanSafe(evenDividned.IsFutureDate);
            if (isFuture) { //默认不算入未来除权
                continue;
            }
            HashMap<String, EvDividend> map = null;
            if (!mapAll.containsKey(evenDividned.ExDateTime)) {
                map = new HashMap<>();
                mapAll.put(evenDividned.ExDateTime, map);
            } else {
                map = mapAll.get(evenDividned.ExDateTime);
            }
            // Within one date, events are keyed by EventType. A later event of the same type on
            // the same date replaces the earlier one.
            map.put(evenDividned.EventType, evenDividned);
        }
        return mapAll;
    }

}
