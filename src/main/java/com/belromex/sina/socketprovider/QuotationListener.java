/*
 * Turns raw quote-socket messages into typed callbacks. handleMessage splits a message into lines
 * and reads each line's key up to the first '='. It asks accept whether to handle the line, then
 * picks a parser by the key's exact name, prefix or suffix and passes the result to the matching
 * on* method. Every callback is empty by default, so subclasses override only the ones they need
 * and may override accept to filter keys. Any key not matched by an earlier branch is parsed as a
 * long quotation.
 */
package com.belromex.sina.socketprovider;

import com.belromex.sina.data.AmplitudeRank;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.IndexZdp;
import com.belromex.sina.data.LongQuotation;
import com.belromex.sina.data.MarketStatus;
import com.belromex.sina.data.MinLine;
import com.belromex.sina.data.NWPResult;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.data.QuotationInfo;
import com.belromex.sina.data.TurnoverRateRank;
import com.belromex.sina.data.USIndex;
import com.belromex.sina.data.UpDownRank;

import java.util.List;

public abstract class QuotationListener {

    /**
     * Each message may carry several "key=value" lines; each line is routed by its key, and one
     * bad line is logged and skipped while the remaining lines of that message are still handled.
     */
    final void handleMessage(SocketMessage message) {
        try {
            // Null content throws here and is caught by the outer handler, so nothing from that
            // message is dispatched.
            String[] parts = message.content.split("\n");

            for (String part : parts) {
                try {
                int index = part.indexOf('=');
                // A line without '=' gives index -1 and substring throws, which skips only this
                // line.
                String key = part.substring(0, index);

                // Keys are tested top to bottom and the first match wins; for example a key that
                // starts with "s_" and also ends with "_i" reaches onQuotation, not
                // onQuotationInfo.
                if (accept(message, key)) {
                    if ("new_all_changepercent_down".equals(key)) { // 下跌榜
                        onChangePercentDown(QuotationParser.parseUpDownRanks(part.substring(index + 1)));

                    } else if ("new_all_changepercent_up".equals(key)) { // 上升榜
                        onChangePercentUp(QuotationParser.parseUpDownRanks(part.substring(index + 1)));

                    } else if ("stock_all_range_d_15".equals(key)) { // 振幅榜
                        onRangeRank(QuotationParser.parseAmplitudeRanks(part.substring(index + 1)));

                    } else if ("new_all_turnoverrate".equals(key)) { // 换手率榜
                        onTurnoverRateRank(QuotationParser.parseTurnoverRateRanks(part.substring(index + 1)));

                    } else if (key.startsWith("s_")) {
                        // The "s_", "usr_", "rt_hk" and fallback parsers receive the whole line,
                        // key included; the other branches pass only the text after '='.
                        onQuotation(QuotationParser.parseQuotation(part));

                    } else if ("tzymsg_status".equals(key)) {
                        // A value that is not an integer throws NumberFormatException, which skips
                        // only this line.
                        int value = Integer.valueOf(part.substring(index + 1));
                        onMarketStatus(MarketStatus.fromValue(value));

                    }else if (key.endsWith("_i")) {
                        QuotationInfo info = QuotationParser.parseQuotationInfo(part.substring(index + 1));
                        if (info != null) {
                            // The parsed info gets its market and code from the key minus its
                            // two-character "_i" suffix; a null parse result is dropped.
                            String[] infoSymbol = QuotationParser.splitMarketAndCode(key.substring(0, key.length() - 2));
                            info.market = infoSymbol[0];
                            info.code = infoSymbol[1];

                            onQuotationInfo(info);
                        }

                    } else if (key.startsWith("ml_")) {
                        MinLine minLine = MinLineDecoder.parseMinLine(part.substring(index + 1));
                        if (minLine != null) {
                            // For example "ml_sh600000" leaves "sh600000" once the three-character
                            // prefix is cut.
                            String[] minSymbol = QuotationParser.splitMarketAndCode(key.substring(3));
                            minLine.market = minSymbol[0];
                            minLine.code = minSymbol[1];

                            onMinLine(minLine);
                        }

                    } else if (key.endsWith("_zdp")) {
                        IndexZdp indexZdp = QuotationParser.parseIndexZdp(part.substring(index + 1));
                        if (indexZdp != null) {
                            // Cuts the four-character "_zdp" suffix and keeps the rest as one
                            // market code, without splitting it.
                            indexZdp.marketCode = key.substring(0, key.length() - 4);

                            onIndexZdp(indexZdp);
                        }

                    } else if (key.startsWith("dpmf_")) {
                        NWPResult nwpResult = QuotationParser.parseNWPResult(part.substring(part.indexOf("=") + 1));
                        if (nwpResult != null) {
                            // Everything after the five-character "dpmf_" prefix becomes the
                            // market code.
                            nwpResult.marketCode = key.substring(5, key.length());
                            onNwpResult(nwpResult);
                        }

                    } else if (key.startsWith("usr_")) {
                        USIndex us = QuotationParser.parseUSIndex(part);
                        if (us != null) {
                            onUsIndex(us);
                        }

                    } else if (key.startsWith("rt_hk")) {
                        HKIndex hk = QuotationParser.parseHKIndex(part);
                        if (hk != null) {
                            onHkIndex(hk);
                        }

                    } else {
                        // Unlike the info, min-line, zdp, NWP, US and HK branches, the rank,
                        // quotation and long-quotation callbacks get the parser's result without a
                        // null check.
                        onLongQuotation(QuotationParser.parseLongQuotation(part));
                    }
                }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Callbacks run inside handleMessage's per-line try, so an exception thrown from an override
     * is logged and the next line is still handled.
     */
    protected void onRangeRank(List<AmplitudeRank> ranks) {
    }

    protected void onChangePercentDown(List<UpDownRank> ranks) {
    }

    protected void onHkIndex(HKIndex hkIndex) {
    }

    protected void onIndexZdp(IndexZdp indexZdp) {
    }

    protected void onMarketStatus(MarketStatus marketStatus) {
    }

    protected void onMinLine(MinLine minLine) {
    }

    protected void onNwpResult(NWPResult nwpResult) {
    }

    protected void onQuotationInfo(QuotationInfo quotationInfo) {
    }

    protected void onLongQuotation(LongQuotation longQuotation) {
    }

    protected void onQuotation(Quotation quotation) {
    }

    protected void onTurnoverRateRank(List<TurnoverRateRank> ranks) {
    }

    protected void onUsIndex(USIndex usIndex) {
    }

    protected void onChangePercentUp(List<UpDownRank> ranks) {
    }

    /**
     * Called once per line before routing; returning false drops that line.
     */
    protected boolean accept(SocketMessage message, String key) {
        return true;
    }
}
