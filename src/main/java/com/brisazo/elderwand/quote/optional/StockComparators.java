/*
 * Comparators that order stock rows and quotation rows for the watchlist sorts. Each Stock
 * comparator puts rows without quote data (null dynaQuotation or statistics) last, then rows whose
 * last price is not positive, and only then compares by direction; the Quotation comparators skip
 * the data check. Normal returns 0 for every pair, so a stable sort keeps the input order.
 * DownHigh sorts ascending, and any other mode sorts descending.
 */
package com.brisazo.elderwand.quote.optional;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.SortDirection;
import com.belromex.sina.data.Quotation;

import java.util.Comparator;

public class StockComparators {

    /**
     * Top-flagged stocks come first; order within each group is left to the stability of the sort.
     */
    public static class TopComparator implements Comparator<Stock> {

        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (lhs.isTop && !rhs.isTop) {
                return -1;
            } else if (!lhs.isTop && rhs.isTop) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class PriceComparator implements Comparator<Stock> {
        private SortDirection mode = SortDirection.Normal;

        public PriceComparator(SortDirection mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (mode == SortDirection.Normal) {
                return 0;
            }
            // A missing quote part on both sides is a tie, and on one side sends that row after
            // the other. lastPrice is read only after these checks, so it is never read through a
            // null quote.
            if (((lhs.dynaQuotation == null || lhs.statistics == null)) && ((rhs.dynaQuotation == null || rhs.statistics == null))) {
                return 0;
            }

            if (((lhs.dynaQuotation == null || lhs.statistics == null)) && ((rhs.dynaQuotation != null && rhs.statistics != null))) {
                return 1;
            }

            if (((rhs.dynaQuotation == null || rhs.statistics == null)) && ((lhs.dynaQuotation != null && lhs.statistics != null))) {
                return -1;
            }
            double lhsPrice = lhs.dynaQuotation.lastPrice;
            double rhsPrice = rhs.dynaQuotation.lastPrice;

            // Non-positive prices sink to the end the same way, before any direction applies.
            if (lhsPrice <= 0.00d && rhsPrice <= 0.00d) {
                return 0;
            }

            if (lhsPrice <= 0.00d) {
                return 1;
            }

            if (rhsPrice <= 0.00d) {
                return -1;
            }

            // Example: prices 10.5 and 8.2 return 1 under DownHigh (8.2 first) and -1 otherwise
            // (10.5 first).
            if (mode == SortDirection.DownHigh) {

                if (lhsPrice > rhsPrice) {
                    return 1;
                } else if (lhsPrice == rhsPrice) {
                    return 0;
                } else {
                    return -1;
                }

            } else {
                if (lhsPrice > rhsPrice) {
                    return -1;
                } else if (lhsPrice == rhsPrice) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

    }

    public static class RiseComparator implements Comparator<Stock> {
        private SortDirection mode = SortDirection.Normal;

        public RiseComparator(SortDirection mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (mode == SortDirection.Normal) {
                return 0;
            }

            if (((lhs.dynaQuotation == null || lhs.statistics == null)) && ((rhs.dynaQuotation == null || rhs.statistics == null))) {
                return 0;
            }

            if (((lhs.dynaQuotation == null || lhs.statistics == null)) && ((rhs.dynaQuotation != null && rhs.statistics != null))) {
                return 1;
            }

            if (((rhs.dynaQuotation == null || rhs.statistics == null)) && ((lhs.dynaQuotation != null && lhs.statistics != null))) {
                return -1;
            }

            double lhsPrice = lhs.dynaQuotation.lastPrice;
            double rhsPrice = rhs.dynaQuotation.lastPrice;

            if (lhsPrice <= 0.00d && rhsPrice <= 0.00d) {
                return 0;
            }

            if (lhsPrice <= 0.00d) {
                return 1;
            }

            if (rhsPrice <= 0.00d) {
                return -1;
            }


            // Change is measured against the previous close: last 11 with close 10 is +10%, last 9
            // with close 10 is -10%, and HighDown puts the +10% row first. A close of 0 gives an
            // infinite or NaN ratio in double arithmetic rather than an exception.
            double lhsPreClose = lhs.statistics.preClosePrice;
            double rhsPreClose = rhs.statistics.preClosePrice;

            double lhsRatio = (lhsPrice - lhsPreClose) / lhsPreClose * 100;
            double rhsRatio = (rhsPrice - rhsPreClose) / rhsPreClose * 100;

            if (mode == SortDirection.DownHigh) {
                if (lhsRatio > rhsRatio) {
                    return 1;
                } else if (lhsRatio == rhsRatio) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (lhsRatio > rhsRatio) {
                    return -1;
                } else if (lhsRatio == rhsRatio) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    public static class StatusComparator implements Comparator<Stock> {

        /**
         * True for any status other than the six codes listed.
         */
        private static boolean isInvalidStatus(int status) {
            return status != 6 &&
                    status != 20 &&
                    status != 21 &&
                    status != 16 &&
                    status != 17 &&
                    status != 18;
        }

        /**
         * Stocks whose status is one of the listed codes sort after all others. Pairs in the same
         * group tie, so the earlier sort's order holds within each group.
         */
        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (!isInvalidStatus(lhs.status) && !isInvalidStatus(rhs.status)) {
                return 0;
            }
            if (!isInvalidStatus(lhs.status)) {
                return 1;
            }
            if (!isInvalidStatus(rhs.status)) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Same rules as PriceComparator, applied to the float now field, with no null-data check.
     */
    public static class QuotationPriceComparator implements Comparator<Quotation> {
        private SortDirection mode = SortDirection.Normal;

        public QuotationPriceComparator(SortDirection mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            if (mode == SortDirection.Normal) {
                return 0;
            }

            float lhsPrice = lhs.now;
            float rhsPrice = rhs.now;

            if (lhsPrice <= 0 && rhsPrice <= 0) {
                return 0;
            }
            if (lhsPrice <= 0) {
                return 1;
            }
            if (rhsPrice <= 0) {
                return -1;
            }

            if (mode == SortDirection.DownHigh) {
                if (lhsPrice > rhsPrice) {
                    return 1;
                } else if (lhsPrice == rhsPrice) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (lhsPrice > rhsPrice) {
                    return -1;
                } else if (lhsPrice == rhsPrice) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Gates on now being positive, like the price comparators, then orders by the stored
     * upDownPercent instead of deriving it from a previous close.
     */
    public static class QuotationRiseComparator implements Comparator<Quotation> {
        private SortDirection mode = SortDirection.Normal;

        public QuotationRiseComparator(SortDirection mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            if (mode == SortDirection.Normal) {
                return 0;
            }

            float lhsPrice = lhs.now;
            float rhsPrice = rhs.now;

            if (lhsPrice <= 0 && rhsPrice <= 0) {
                return 0;
            }
            if (lhsPrice <= 0) {
                return 1;
            }
            if (rhsPrice <= 0) {
                return -1;
            }

            if (mode == SortDirection.DownHigh) {
                if (lhs.upDownPercent > rhs.upDownPercent) {
                    return 1;
                } else if (lhs.upDownPercent == rhs.upDownPercent) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (lhs.upDownPercent > rhs.upDownPercent) {
                    return -1;
                } else if (lhs.upDownPercent == rhs.upDownPercent) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

}
