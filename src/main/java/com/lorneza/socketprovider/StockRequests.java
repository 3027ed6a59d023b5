/*
 * Builds protobuf quotation requests and sends each one through a socket manager, returning the
 * Subscription handle for it. Per-stock requests go to the TD manager when stock.isTD() and to the
 * FD manager otherwise. Most of them set the market through marketKey, which may prefix it with
 * DELAY_, and turn a boolean into SubOn or SubNone. Sector lists, instrument lists and system
 * alarms always go to the FD manager. The subscribe* methods bundle several of these requests for
 * each stock into a SubscriptionGroup with null listeners, and differ only in whether pushes are
 * on and whether the delayed market is forced.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.FundFlow;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.SysAlarmParam;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.filter.StockFilter;

import java.util.List;

/*
 行情所有请求
*/
public class StockRequests {
    /**
     * 单个股票（不打开实时推送）
     */
    public static SubscriptionGroup subscribeStockSingle(Stock stocks) {
        // The group is created before validation so an invalid stock still yields a non-null,
        // empty group rather than null.
        SubscriptionGroup group = new SubscriptionGroup();
        // Validation reads the raw market and symbol fields, while the requests below use
        // getCode() and getMarket(); a stock failing here sends nothing at all.
        if (TextUtils.isEmpty(stocks.market) || TextUtils.isEmpty(stocks.symbol)) {
            LogUtil.error("FDZQ_SOCKET", "SocketApi-subscribeStockSingle error: market or symbol is null");
            return group;
        }
        // Every flag is false here, so each request is a one-shot snapshot with pushes off, and
        // marketKey decides from the monitor filter whether the delayed market is used.
        Subscription sub4 = StockRequests.requestInstrumentStatus(stocks, false, false, null);
        Subscription sub5 = StockRequests.requestStatistics(stocks, false, false, null);
        Subscription sub6 = StockRequests.requestDyna(stocks, false, false, null);
        group.add(sub4);
        group.add(sub5);
        group.add(sub6);

        // Only US-exchange stocks get the pre-market and post-market dyna requests; for every
        // other market the group holds three requests, plus the static one below.
        if (stocks.isUsExchange()) {
            Subscription sub9 = StockRequests.requestDynaPre(stocks, false, false, null);
            Subscription sub10 = StockRequests.requestDynaPost(stocks, false, false, null);
            group.add(sub9);
            group.add(sub10);
        }
        // Static data is requested only when the stock has no cached static block or its name is
        // empty, so a stock that already carries a name skips this round trip.
        if (stocks.astatic == null || TextUtils.isEmpty(stocks.astatic.name)) {
            Subscription sub11 = StockRequests.requestStatic(stocks, false, false, null);
            group.add(sub11);
        }
        return group;
    }

    /**
     * 多个股票（stocks为多支股票，打开实时推送）
     */
    public static SubscriptionGroup subscribeStocks(List<Stock> stocks) {
        // An empty list yields an empty group; a null list throws on the loop.
        SubscriptionGroup group = new SubscriptionGroup();
        for (Stock stock : stocks) {
            // Invalid stocks are logged and skipped rather than aborting the loop, so the
            // remaining stocks still get their subscriptions.
            if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
                LogUtil.error("FDZQ_SOCKET", "SocketApi-subscribeStocks error: market or symbol is null");
                continue;
            }
            // The second argument of requestInstStatus is the delay flag, not the subscribe flag;
            // that method always asks for pushes, but requestInstrumentStatus turns them on only
            // for HS, US or TD stocks.
            Subscription sub4 = StockRequests.requestInstStatus(stock, false, null);
            Subscription sub5 = StockRequests.requestStatistics(stock, true, false, null);
            Subscription sub6 = StockRequests.requestDyna(stock, true, false, null);
            group.add(sub4);
            group.add(sub5);
            group.add(sub6);

            if (stock.isUsExchange()) {
                Subscription sub9 = StockRequests.requestDynaPre(stock, true, false, null);
                Subscription sub10 = StockRequests.requestDynaPost(stock, true, false, null);
                group.add(sub9);
                group.add(sub10);
            }
            // Static data is still fetched once with pushes off, even though the other requests in
            // this loop push.
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                Subscription sub11 = StockRequests.requestStatic(stock, false, false, null);
                group.add(sub11);
            }
        }
        return group;
    }

    /**
     * 多个股票（stocks为多支股票，不打开实时推送）
     */
    public static SubscriptionGroup subscribeStocksSingle(List<Stock> stocks) {
        // Same per-stock bundle as subscribeStocks, but every request is one-shot with pushes off.
        SubscriptionGroup group = new SubscriptionGroup();
        for (Stock stock : stocks) {
            if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
                LogUtil.error("FDZQ_SOCKET", "SocketApi-subscribeStocksSingle error: market or symbol is null");
                continue;
            }
            // Calls requestInstrumentStatus directly with sub false, so no stock's status is
            // pushed, whatever its market.
            Subscription sub4 = StockRequests.requestInstrumentStatus(stock, false, false, null);
            Subscription sub5 = StockRequests.requestStatistics(stock, false, false, null);
            Subscription sub6 = StockRequests.requestDyna(stock, false, false, null);
            group.add(sub4);
            group.add(sub5);
            group.add(sub6);

            if (stock.isUsExchange()) {
                Subscription sub9 = StockRequests.requestDynaPre(stock, false, false, null);
                Subscription sub10 = StockRequests.requestDynaPost(stock, false, false, null);
                group.add(sub9);
                group.add(sub10);
            }
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                Subscription sub11 = StockRequests.requestStatic(stock, false, false, null);
                group.add(sub11);
            }
        }
        return group;
    }

    /**
     * 多个股票（stocks为多支股票,开启延迟逻辑）
     */
    public static SubscriptionGroup subscribeStocksSingleDelay(List<Stock> stocks) {
        // Each stock gets the one-shot bundle with delay forced to true, so every market key
        // becomes "DELAY_" plus the stock's market and the monitor filter is never consulted.
        SubscriptionGroup group = new SubscriptionGroup();
        for (Stock stock : stocks) {
            if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
                LogUtil.error("FDZQ_SOCKET", "SocketApi-subscribeStocksSingleDelay error: market or symbol is null");
                continue;
            }
            // The third argument is the delay flag; passing true makes marketKey skip the filter
            // lookup entirely.
            Subscription sub4 = StockRequests.requestInstrumentStatus(stock, false, true, null);
            Subscription sub5 = StockRequests.requestStatistics(stock, false, true, null);
            Subscription sub6 = StockRequests.requestDyna(stock, false, true, null);
            group.add(sub4);
            group.add(sub5);
            group.add(sub6);

            if (stock.isUsExchange()) {
                Subscription sub9 = StockRequests.requestDynaPre(stock, false, true, null);
                Subscription sub10 = StockRequests.requestDynaPost(stock, false, true, null);
                group.add(sub9);
                group.add(sub10);
            }
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                // The static request also uses the delayed market here, unlike the other subscribe
                // methods, which pass delay false for static data.
                Subscription sub11 = StockRequests.requestStatic(stock, false, true, null);
                group.add(sub11);
            }
        }
        return group;
    }


    /**
     * delay为true时直接使用延迟行情市场，否则由过滤器判断是否使用延迟行情
     */
    private static String marketKey(Stock stock, boolean delay) {
        // A forced delay wins outright; for example a stock whose getMarket() is "HK" yields
        // "DELAY_HK" without touching any socket manager.
        if (delay) {
            return "DELAY_" + stock.getMarket();
        }
        StockFilter filter;
        // The filter is taken from the same manager the request will later be sent through, so TD
        // and FD stocks are checked against their own monitors.
        if (stock.isTD()) {
            filter = SocketManager.getTdInstance().getMonitor();
        } else {
            filter = SocketManager.getFdInstance().getMonitor();
        }
        // A missing monitor is treated as no match, so the plain market is used; only a non-null
        // filter that matches the stock switches to the DELAY_ market.
        if (filter != null && filter.matches(stock)) {
            return "DELAY_" + stock.getMarket();
        }
        return stock.getMarket();
    }

    /**
     * The request is one-shot with pushes off and has no subscribe parameter.
     */
    public static Subscription requestBasePrice(Stock stock, HandlerListener<BasePrice> listener) {
        Service.RequestBasePrice.Builder basePrice = Service.RequestBasePrice.newBuilder();
        basePrice.setSub(Service.SubType.SubNone);
        // Uses the raw market and symbol fields instead of marketKey and getCode(), so this
        // request never gets the DELAY_ prefix.
        basePrice.setMarket(stock.market);
        basePrice.setInstrument(stock.symbol);
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBasePrice, basePrice.build(), stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBasePrice, basePrice.build(), stock),
                    listener);
        }
    }

    /**
     * Broker row data is requested at one update per second when pushes are on; the market goes
     * through marketKey with delay false, so only the monitor filter can switch it to the delayed
     * market.
     */
    public static Subscription requestBrokerRow(Stock stock, boolean sub,
                                                HandlerListener<Broker> listener) {
        Service.RequestBrokerRow brokerRow = Service.RequestBrokerRow.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow, brokerRow, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow, brokerRow, stock),
                    listener);
        }
    }

    /**
     * The industry's symbol is sent as the sector type, and the request is one-shot.
     */
    public static Subscription requestSectorList(Industry industry, HandlerListener<List<SectorData>> listener) {
        Service.RequestCustomSectorList.Builder sectorList = Service.RequestCustomSectorList.newBuilder();
        sectorList.setSub(Service.SubType.SubNone);
        sectorList.setMarket(industry.getMarket());
        sectorList.setSectorType(industry.getSymbol());
        // Sector lists always go to the FD manager, with the industry passed along as the
        // request's context object instead of a stock.
        return SocketManager.getFdInstance().request(
                SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqCustomSectorList, sectorList.build(),
                        industry),
                listener);
    }

    /**
     * kline_type is passed to PeriodType.valueOf(int); a number outside the enum gives null, which
     * the protobuf builder's setter rejects, so callers must pass a defined period value.
     */
    public static Subscription requestKline(Stock stock, int kline_type, boolean sub,
                                            HandlerListener<List<FdzqQuotation>> listener) {
        Service.RequestKline kline = Service.RequestKline.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setPeriod(Service.PeriodType.valueOf(kline_type))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, kline, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, kline, stock),
                    listener);
        }
    }

    /**
     * The delay flag only changes the market key; the instrument code, push flag and one-second
     * frequency are the same whether it is set or not.
     */
    public static Subscription requestDyna(Stock stock, boolean sub, boolean delay,
                                           HandlerListener<DynaQuotation> listener) {
        Service.RequestDyna dyna = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, dyna, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, dyna, stock),
                    listener);
        }
    }

    /**
     * Builds the same RequestDyna message as requestDyna and requestDynaPre; only the message ID
     * sent with it tells the server this is post-market data, and the listener type differs to
     * match.
     */
    public static Subscription requestDynaPost(Stock stock, boolean sub, boolean delay,
                                               HandlerListener<DynaQuotation.PostData> listener) {
        Service.RequestDyna dyna = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost, dyna, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost, dyna, stock),
                    listener);
        }
    }

    /**
     * Identical message to requestDynaPost except for the pre-market message ID; the subscribe
     * methods send both only for US-exchange stocks.
     */
    public static Subscription requestDynaPre(Stock stock, boolean sub, boolean delay,
                                              HandlerListener<DynaQuotation.PreData> listener) {
        Service.RequestDyna dyna = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre, dyna, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre, dyna, stock),
                    listener);
        }
    }

    /**
     * Convenience overload that always turns pushes on.
     */
    public static Subscription requestFundFlow(Stock stock, HandlerListener<FundFlow> listener) {
        return requestFundFlow(stock, true, listener);
    }

    public static Subscription requestFundFlow(Stock stock, boolean sub,
                                               HandlerListener<FundFlow> listener) {
        // Fund flow reuses the RequestMin message type, and the message ID passed to createNext is
        // what selects fund flow instead of minute data.
        Service.RequestMin min = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqFundFlow, min, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqFundFlow, min, stock),
                    listener);
        }
    }

    /**
     * Always asks for pushes; whether they are actually turned on still depends on the market
     * check in requestInstrumentStatus.
     */
    public static Subscription requestInstStatus(Stock stock, boolean delay,
                                                 HandlerListener<Integer> listener) {
        return requestInstrumentStatus(stock, true, delay, listener);
    }

    public static Subscription requestInstrumentStatus(Stock stock, boolean sub, boolean delay,
                                                       HandlerListener<Integer> listener) {
        // Pushes are turned on only when sub is true and the stock is HS, US or TD; for example a
        // subscribed call for a stock that is none of these is sent as SubNone, a one-shot query.
        Service.RequestInstStatus instStatus = Service.RequestInstStatus.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub && (stock.isHsExchange() || stock.isUsExchange() || stock.isTD()) ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus, instStatus, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus, instStatus, stock),
                    listener);
        }
    }

    /**
     * begin_loc and end_loc are sent as the start and end IDs of the page of the list; the request
     * is always one-shot and always goes to the FD manager.
     */
    public static Subscription requestInstrumentList(Industry industry, long begin_loc, long end_loc,
                                                     HandlerListener<List<Instrument>> listener) {
        // Stays null unless a market rule below sets it, and a null or empty value leaves the
        // industry field unset in the request.
        String sortField = null;
        // Upper-casing makes the market comparisons case-insensitive; a null market from the
        // industry throws here before anything is sent.
        String ma = industry.getMarket().toUpperCase();
        if (ma.equals("HKSECTOR")) {
            sortField = industry.getSymbol();
        } else if (ma.equals("USSECTOR")) {
            sortField = industry.getSymbol();
        } else if (ma.equals("AHZSECTOR")) {
            sortField = industry.getSymbol();
        } else if (ma.equals("OWNSORTMARKET")) {
            sortField = industry.getSymbol();
        } else if (ma.startsWith("HK")) {
            sortField = industry.getSymbol();
        } else if (ma.equalsIgnoreCase("SHETF") || ma.equalsIgnoreCase("SZETF")) {
            sortField = null;
        } else if (ma.startsWith("SZ") || ma.startsWith("SH")) {
            sortField = "GT";
        }
        Service.RequestInstrumentList.Builder list = Service.RequestInstrumentList.newBuilder();
        list.setMarket(industry.getMarket());
        list.setSub(Service.SubType.SubNone);
        list.setStartID(begin_loc);
        list.setEndID(end_loc);
        // Sorting is set only when an up/down value is present; it must parse as an integer or
        // Integer.valueOf throws NumberFormatException before the request is built.
        if (!TextUtils.isEmpty(industry.getUpDown())) {
            if (TextUtils.isEmpty(industry.getSortField())) {
                // With no explicit sort field, the list is sorted on "UPDOWN"; the up/down value
                // becomes the order-by number in both branches.
                list.setSortField("UPDOWN").setOrderBy(Integer.valueOf(industry.getUpDown()));
            } else {
                list.setSortField(industry.getSortField()).setOrderBy(Integer.valueOf(industry.getUpDown()));
            }
        }
        // The industry field is set only when one of the market rules above produced a non-empty
        // value.
        if (!TextUtils.isEmpty(sortField)) {
            list.setIndustry(sortField);
        }
        return SocketManager.getFdInstance().request(
                SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentList, list.build(),
                        industry),
                listener);
    }

    /**
     * Requests level-2 depth, which requestMmpByMarket uses for stocks that are neither US nor HS;
     * it has the same Mmp listener type as requestMmp.
     */
    public static Subscription requestLevel2(Stock stock, boolean sub,
                                             HandlerListener<Mmp> listener) {
        Service.RequestLevel2 level2 = Service.RequestLevel2.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, level2, stock), listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, level2, stock), listener);
        }
    }

    /**
     * Sends a RequestMin message under the MMP message ID; the same message type also serves
     * minute data and fund flow.
     */
    public static Subscription requestMmp(Stock stock, boolean sub,
                                          HandlerListener<Mmp> listener) {
        Service.RequestMin min = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, min, stock), listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, min, stock), listener);
        }
    }

    /**
     * US and HS stocks get the MMP request and every other market gets level 2, so callers receive
     * Mmp updates either way.
     */
    public static Subscription requestMmpByMarket(Stock stock, boolean sub, HandlerListener<Mmp> listener) {
        if (stock.isUsExchange() || stock.isHsExchange()) {
            return StockRequests.requestMmp(stock, sub, listener);
        } else {
            return StockRequests.requestLevel2(stock, sub, listener);
        }
    }

    /**
     * Minute data shares its message type with requestMmp and requestFundFlow; only the
     * Msg_Quotation_ReqMin ID sets it apart.
     */
    public static Subscription requestMin(Stock stock, boolean sub,
                                          HandlerListener<List<FdzqQuotation>> listener) {
        Service.RequestMin min = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin, min, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin, min, stock),
                    listener);
        }
    }

    /**
     * Same as requestKline plus a begin time, which is passed through unchanged, so the caller
     * picks the time unit the server expects.
     */
    public static Subscription requestKlineFrom(Stock stock, int kline_type, long begintime,
                                                boolean sub, HandlerListener<List<FdzqQuotation>> listener) {
        Service.RequestKline kline = Service.RequestKline.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setPeriod(Service.PeriodType.valueOf(kline_type))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setBegintime(begintime)
                .setFrequency(Service.FrequencyType.OnceIn1Second).build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, kline, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, kline, stock),
                    listener);
        }
    }

    /**
     * Returns Stock.Static, the block whose name the subscribe methods check before calling here.
     */
    public static Subscription requestStatic(Stock stock, boolean sub, boolean delay,
                                             HandlerListener<Stock.Static> listener) {
        Service.RequestStatic req = Service.RequestStatic.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic, req, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic, req, stock),
                    listener);
        }
    }

    /**
     * Pushes and the delayed market are controlled separately; the subscribe methods turn pushes
     * on only in subscribeStocks and subscribeStock.
     */
    public static Subscription requestStatistics(Stock stock, boolean sub, boolean delay,
                                                 HandlerListener<Stock.Statistics> listener) {
        Service.RequestStatistics stat = Service.RequestStatistics.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, delay))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics, stat, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics, stat, stock),
                    listener);
        }
    }

    /**
     * Convenience overload that always turns pushes on.
     */
    public static Subscription requestSysAlarms(SysAlarmParam param, HandlerListener<List<SysAlarmData>> listener) {
        return requestSysAlarms(param, true, listener);
    }

    /**
     * Copies the alarm parameter's instrument, ID range and limit directly, without marketKey, and
     * always sends through the FD manager with the parameter object as context.
     */
    public static Subscription requestSysAlarms(SysAlarmParam param, boolean sub,
                                                HandlerListener<List<SysAlarmData>> listener) {
        Service.RequestSysAlarmX.Builder rsa = Service.RequestSysAlarmX.newBuilder();
        rsa.setInstrument(param.instrument);
        rsa.setEndID(param.endId);
        rsa.setStartID(param.startId);
        rsa.setLimits(param.limit);
        rsa.setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone);
        // The market is set only when present, so an empty market leaves the protobuf field at its
        // default instead of sending an empty string.
        if (!TextUtils.isEmpty(param.market)) {
            rsa.setMarket(param.market);
        }
        return SocketManager.getFdInstance().request(
                SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqSysAlarmX, rsa.build(), param),
                listener);
    }

    /**
     * Always asks for pushes, starting from the given tick ID.
     */
    public static Subscription requestTicks(Stock stock, long startId,
                                            HandlerListener<List<Tick>> listener) {
        return requestTickList(stock, true, startId, listener);
    }

    public static Subscription requestTickList(Stock stock, boolean sub, long startId,
                                               HandlerListener<List<Tick>> listener) {
        // Limits is fixed at 0 here, and only the start ID bounds the list; requestTickBefore uses
        // -100 instead.
        Service.RequestTick tick = Service.RequestTick.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone)
                .setStartID(startId)
                .setLimits(0)
                .setFrequency(Service.FrequencyType.OnceIn1Second)
                .build();
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, tick, stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, tick, stock),
                    listener);
        }
    }

    public static Subscription requestTickBefore(Stock stock, long endId,
                                                 HandlerListener<List<Tick>> listener) {
        // A limit of -100 asks for ticks before the reference point, unlike requestTickList, which
        // sends 0 and a start ID.
        Service.RequestTick.Builder tick = Service.RequestTick.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(marketKey(stock, false))
                .setFrequency(Service.FrequencyType.OnceIn1Second).setLimits(-100);
        // A positive endId fetches one page ending at that ID with pushes off; zero or a negative
        // value sends no end ID and turns pushes on, for example endId 0 subscribes to live ticks.
        if (endId > 0) {
            tick.setEndID(endId);
            tick.setSub(Service.SubType.SubNone);
        } else {
            tick.setSub(Service.SubType.SubOn);
        }
        if (stock.isTD()) {
            return SocketManager.getTdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, tick.build(), stock),
                    listener);
        } else {
            return SocketManager.getFdInstance().request(
                    SocketRequest.createNext(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, tick.build(), stock),
                    listener);
        }
    }

    /**
     * 单个股票（打开实时推送）
     */
    public static SubscriptionGroup subscribeStock(Stock stock) {
        // Same bundle as one stock in subscribeStocks: status, statistics and dyna with pushes on
        // (status only for HS, US or TD), plus pre and post dyna for US stocks.
        SubscriptionGroup group = new SubscriptionGroup();
        if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
            LogUtil.error("FDZQ_SOCKET", "SocketApi-subscribeStock error: market or symbol is null");
            return group;
        }
        // false here is the delay flag; requestInstStatus itself always asks for pushes.
        Subscription instStatus = StockRequests.requestInstStatus(stock, false, null);
        Subscription statistics = StockRequests.requestStatistics(stock, true, false, null);
        Subscription dyna = StockRequests.requestDyna(stock, true, false, null);
        group.add(instStatus);
        group.add(statistics);
        group.add(dyna);
        if (stock.isUsExchange()) {
            Subscription preDyna = StockRequests.requestDynaPre(stock, true, false, null);
            Subscription postDyna = StockRequests.requestDynaPost(stock, true, false, null);
            group.add(preDyna);
            group.add(postDyna);
        }
        // The static request stays one-shot, and it is skipped when a name is already cached on
        // the stock.
        if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
            Subscription nameSubscription = StockRequests.requestStatic(stock, false, false, null);
            group.add(nameSubscription);
        }
        return group;
    }
}
