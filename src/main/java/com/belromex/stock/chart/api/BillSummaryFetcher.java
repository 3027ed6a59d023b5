/*
 * Fetches bill records for a symbol and reduces them to a summary. The server gets a volume floor
 * derived from the previous close, and the client keeps only trades worth over 1,000,000. It then
 * totals volume per side and builds a newest-first list. The output is always a fresh SinaResult
 * whose inner data is non-null, even on failure.
 */
package com.belromex.stock.chart.api;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;
import com.belromex.stock.chart.model.Bill;
import com.belromex.stock.chart.model.BillResult;
import com.belromex.stock.chart.model.SinaResult;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class BillSummaryFetcher {

    public static io.reactivex.Flowable<SinaResult<BillResult>> getBillSummary(String symbol, double prevClose) {
        long volume;
        // A zero or negative close sends volume 0 rather than dividing by it; for example,
        // prevClose 12.5 gives 1000000 / 12.5 = 80000 shares, truncated toward zero.
        if (prevClose <= 0) {
            volume = 0;
        } else {
            // 假定 100万的临界点
            volume = (long) (1000 * 1000 / prevClose);
        }

        return ApiClient.getSinaMoneyApi().getBillList(symbol, volume).map(new Function<SinaResult<List<Bill>>, SinaResult<BillResult>>() {
            @Override
            public SinaResult<BillResult> apply(SinaResult<List<Bill>> result) {

                SinaResult<BillResult> out = new SinaResult<>();
                SinaResult.Result<BillResult> newResult = new SinaResult.Result<>();
                BillResult billResult = new BillResult();

                // Copies the status only when the inner result is present.
                if (result.result != null) {
                    newResult.status = result.result.status;
                }
                newResult.data = billResult;

                // On failure or empty data the summary stays as newly constructed and list is
                // never set.
                if (result.isSuccess() && result.result != null && result.result.data != null && !result.result.data.isEmpty()) {
                    // Collections2.filter returns a lazy view, so the predicate runs again on each
                    // pass over bills. The test is strictly greater: 80000 shares at 12.5 equals
                    // 1,000,000 and is dropped.
                    Collection<Bill> bills = Collections2.filter(result.result.data, new Predicate<Bill>() {
                        @Override
                        public boolean apply(Bill input) {
                            return input.volume * input.price > 1000 * 1000;
                        }
                    });

                    long buyVolume = 0;
                    long sellVolume = 0;
                    long neutralVolume = 0;
                    // Any type other than BUY or SELL, null included, counts as neutral.
                    for (Bill bill : bills) {
                        if (bill.type == Bill.Type.BUY) {
                            buyVolume += bill.volume;
                        } else if (bill.type == Bill.Type.SELL) {
                            sellVolume += bill.volume;
                        } else {
                            neutralVolume += bill.volume;
                        }
                    }

                    billResult.buyVolume = buyVolume;
                    billResult.sellVolume = sellVolume;
                    billResult.neutralVolume = neutralVolume;

                    Ordering<Bill> ordering = Ordering.from(new Comparator<Bill>() {
                        @Override
                        public int compare(Bill o1, Bill o2) {
                            // Newest first; equal times compare as equal.
                            return o2.getDateTime().compareTo(o1.getDateTime());
                        }
                    });

                    // sortedCopy is stable, so bills with equal times keep their filtered order.
                    billResult.list = ordering.sortedCopy(bills);
                }

                out.result = newResult;
                return out;
            }
        });
    }

}
