/*
 * Converts quote-service protobuf response messages into the app's own data objects, with one
 * static, stateless method per response type. Each method copies fields across and, in a few
 * places, derives values: per-minute volume and amount, previous close, average price, scaled
 * share counts and 1-based depth level names. The single-record conversions read only the first
 * entry and return null when the response holds none; all of them except base price and fund flow
 * write a log line first. List conversions return an empty list in that case, but the two system
 * alarm conversions return null. toDynaQuotation also takes a Stock, which decides share scaling
 * and whether sector fields are filled.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.quote.Baseprice;
import com.lorneza.app.stock.protobuf.quote.Brokerrow;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Fundflow;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.MinOuterClass;
import com.lorneza.app.stock.protobuf.quote.Sector;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.StaticOuterClass;
import com.lorneza.app.stock.protobuf.quote.StatisticsOuterClass;
import com.lorneza.app.stock.protobuf.quote.Sysalarm;
import com.lorneza.app.stock.protobuf.quote.TickOuterClass;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.FundFlow;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.KindsUpdownInfo;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorData;
import com.lorneza.data.SectorSort;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.Tick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static conversion methods and keeps no state, so any method can be called from any
 * thread without setup or ordering between calls.
 */
public class ResponseConverter {

    /**
     * Builds a Broker from the first broker row only; later rows are ignored, and an empty
     * response gives null after a log line.
     */
    public static Broker toBroker(Service.ResponseBrokerRow value) {
        if (value.getBrokerRowDataCount() > 0) {
            Brokerrow.BrokerRow brokerData = value.getBrokerRowData(0);
            Broker newData = new Broker();
            newData.id = brokerData.getID();
            newData.time = brokerData.getTime();
            newData.tradingDay = brokerData.getTradingDay();
            List<Broker.Data> buyDatas = new ArrayList<>();
            // Bid rows become buy entries and ask rows become sell entries, keeping their index
            // order from the message.
            for (int i = 0; i < brokerData.getBidRowIDCount(); i++) {
                Broker.Data data = new Broker.Data();
                data.isBuy = true;
                data.rowID = brokerData.getBidRowID(i);
                // The name list may be shorter than the ID list, so a row with no matching name
                // gets "" instead of an out-of-range read; for example, 3 IDs and 2 names leave
                // the third row nameless.
                data.rowName = brokerData.getBidRowNameCount() > i ? brokerData.getBidRowName(i) : "";
                buyDatas.add(data);
            }
            List<Broker.Data> sellDatas = new ArrayList<>();
            for (int i = 0; i < brokerData.getAskRowIDCount(); i++) {
                Broker.Data data = new Broker.Data();
                data.isBuy = false;
                data.rowID = brokerData.getAskRowID(i);
                data.rowName = brokerData.getAskRowNameCount() > i ? brokerData.getAskRowName(i) : "";
                sellDatas.add(data);
            }
            newData.buyDatas = buyDatas;
            newData.sellDatas = sellDatas;
            return newData;
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleBrokerResponse empty");
        }
        return null;
    }

    /**
     * Copies trading day, time and last price from the first dyna entry into a PostData; an empty
     * response returns null after a log line.
     */
    public static DynaQuotation.PostData toDynaPostData(Service.ResponseDyna value) {
        DynaQuotation.PostData data = null;
        if (value.getDynaDataCount() > 0) {
            data = new DynaQuotation.PostData();
            DynaOuterClass.Dyna dynaData = value.getDynaData(0);
            data.tradingDay = dynaData.getTradingDay();
            data.time = dynaData.getTime();
            data.lastPrice = dynaData.getLastPrice();
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleDynaPreStockResponse empty");
        }
        return data;
    }

    /**
     * Same three fields as toDynaPostData, but into a PreData; an empty response returns null.
     */
    public static DynaQuotation.PreData toDynaPreData(Service.ResponseDyna value) {
        DynaQuotation.PreData data = null;
        if (value.getDynaDataCount() > 0) {
            data = new DynaQuotation.PreData();
            DynaOuterClass.Dyna dynaData = value.getDynaData(0);
            data.tradingDay = dynaData.getTradingDay();
            data.time = dynaData.getTime();
            data.lastPrice = dynaData.getLastPrice();
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleDynaPreStockResponse empty");
        }
        return data;
    }

    /**
     * Maps the first dyna entry into a full DynaQuotation, using staticData to choose share
     * scaling and whether sector fields are filled; staticData may be null, which skips both.
     * Returns null when the response is empty.
     */
    public static DynaQuotation toDynaQuotation(Service.ResponseDyna value, Stock staticData) {
        DynaQuotation data = null;
        if (value.getDynaDataCount() > 0) {
            DynaOuterClass.Dyna dynaData = value.getDynaData(0);
            data = new DynaQuotation();
            data.tradingDay = dynaData.getTradingDay();
            data.time = dynaData.getTime();
            data.highestPrice = dynaData.getHighestPrice();
            data.lastPrice = dynaData.getLastPrice();
            data.lowestPrice = dynaData.getLowestPrice();

            data.volume = dynaData.getVolume();
            data.amount = dynaData.getAmount();
            data.tickCount = dynaData.getTickCount();

            data.totValue = dynaData.getTotVal();
            data.cirValue = dynaData.getCirVal();
            data.nav = dynaData.getNAV();

            // These four depth lists are assigned straight from the message getters rather than
            // built into new lists.
            data.buyPriceList = dynaData.getBuyPriceList();
            data.buyVolumeList = dynaData.getBuyVolumeList();
            data.sellPriceList = dynaData.getSellPriceList();
            data.sellVolumeList = dynaData.getSellVolumeList();

            // A positive volume gives the average as amount over volume, for example 50000 over
            // 1000 gives 50; with zero or negative volume the server's own average price is used,
            // which also avoids dividing by zero.
            if (dynaData.getVolume() > 0) {
                data.avg = (dynaData.getAmount() / dynaData.getVolume());
            } else {
                data.avg = dynaData.getAveragePrice();
            }

            data.np = dynaData.getNP();
            data.wp = dynaData.getWP();

            data.wk52High = dynaData.getWk52High();
            data.wk52Low = dynaData.getWk52Low();

            data.peRatio = dynaData.getPERatio();
            data.pes = dynaData.getPES();
            data.ratio = dynaData.getRatio();

            data.openInterest = dynaData.getOpenInterest();
            data.turnoverRate = dynaData.getTurnoverRate();

            data.yearUpDown = dynaData.getYearUpDown();
            data.limitDown = dynaData.getLimitDown();
            data.limitUp = dynaData.getLimitUp();
            data.averagePrice = dynaData.getAveragePrice();
            data.committee = dynaData.getCommittee();
            data.ttm = dynaData.getTTM();

            dynaData.getNP();

            // share counts of HS exchange stocks are scaled by 10000
            if (staticData != null && staticData.isHsExchange()){
                // For example, a TotStock of 12.5 becomes 125000.0 shares; other exchanges, or a
                // null staticData, keep the raw value.
                data.sharesOut = dynaData.getTotStock() * 10000.0;
                data.sharesOutTotalFloat = dynaData.getCirStock() * 10000.0;
            } else {
                data.sharesOut = dynaData.getTotStock();
                data.sharesOutTotalFloat = dynaData.getCirStock();
            }

            // The z, d and p values and the sector sort block are only filled for plates or HS
            // indexes; for other stocks data.sectorSort stays at its default.
            if (staticData != null && (staticData.isPlate() || staticData.isHSIndex())) {
                data.z = dynaData.getZ();
                data.d = dynaData.getD();
                data.p = dynaData.getP();
                DynaOuterClass.SectorSort tempSectorSortData = dynaData.getSectorSortData();
                SectorSort sectorSort = new SectorSort();
                sectorSort.plateMaxDownInstru = tempSectorSortData.getMaxDownInstru();
                // The max-down and max-up values are multiplied by 100, so 0.0523 becomes 5.23;
                // the other sector sort fields are copied unchanged.
                sectorSort.plateMaxDownValue = tempSectorSortData.getMaxDownValue() * 100.0;
                sectorSort.plateMaxDownInstruName = tempSectorSortData.getMaxDownInstruName();
                sectorSort.plateMaxDownExchang = tempSectorSortData.getMaxDownExchang();
                sectorSort.plateMaxDown = tempSectorSortData.getMaxDown();
                sectorSort.plateMaxDownLastPrice = tempSectorSortData.getMaxDownLastPrice();
                sectorSort.plateMaxUpInstru = tempSectorSortData.getMaxUpInstru();
                sectorSort.plateMaxUpValue = tempSectorSortData.getMaxUpValue() * 100.0;
                sectorSort.plateMaxUpInstruName = tempSectorSortData.getMaxUpInstruName();
                sectorSort.plateMaxUpExchang = tempSectorSortData.getMaxUpExchang();
                sectorSort.plateMaxUp = tempSectorSortData.getMaxUp();
                sectorSort.plateMaxUpLastPrice = tempSectorSortData.getMaxUpLastPrice();
                sectorSort.plateHaltedNum = tempSectorSortData.getHaltedNum();
                sectorSort.upLimitNum = tempSectorSortData.getUpLimitNum();
                sectorSort.downLimitNum = tempSectorSortData.getDownLimitNum();
                sectorSort.dz = tempSectorSortData.getDZ();
                data.sectorSort = sectorSort;
            }
            // When this block is filled, all four up/down figures are copied into a new
            // KindsUpdownInfo held by the quotation.
            DynaOuterClass.KindsUpdownInfo kindsUpdownInfo = dynaData.getKindsUpdown();
            if (kindsUpdownInfo != null) {
                KindsUpdownInfo temp = new KindsUpdownInfo();
                temp.FirstDayRealUpdown = kindsUpdownInfo.getFirstDayRealUpdown();
                temp.FirstDayUpdown = kindsUpdownInfo.getFirstDayUpdown();
                temp.ThreeMinsUpdown = kindsUpdownInfo.getThreeMinsUpdown();
                temp.FiveMinsUpdown = kindsUpdownInfo.getFiveMinsUpdown();
                data.kindsUpdownInfo = temp;
            }
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleDynaResponse empty");
        }
        return data;
    }

    /**
     * Returns the numeric value of the first entry's status enum. An empty response also returns
     * 0, so callers cannot tell that case apart from a status whose number is 0.
     */
    public static int toInstStatusType(Service.ResponseInstStatus value) {
        if (value.getInstStatusDataCount() > 0) {
            return value.getInstStatusData(0).getStatusType().getNumber();
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleInstStatusResponse empty");
        }
        return 0;
    }

    /**
     * Builds one Instrument per code in the instrument list, pairing each with the sort value at
     * the same index; the result is an empty list, never null, when there are no codes.
     */
    public static List<Instrument> toInstruments(Service.ResponseInstrumentList value) {
        List<Instrument> instruments = new ArrayList<>();
        for (int i = 0; i < value.getInstrumentDataList().size(); i++) {
            Instrument newData = new Instrument();
            newData.codeMarket = value.getInstrumentDataList().get(i);
            // The sort value list may be shorter than the code list; codes past its end keep the
            // default value instead of failing on an index read.
            if (value.getInstSortFieldValueData() != null && value.getInstSortFieldValueData().getValueCount() > i) {
                newData.value = value.getInstSortFieldValueData().getValue(i);
            }
            instruments.add(newData);
        }
        return instruments;
    }

    /**
     * Converts every K-line bar in order, filling each bar's preClose from the bar before it; an
     * empty response gives an empty list after a log line.
     */
    public static List<FdzqQuotation> toKlineQuotations(Service.ResponseKline value) {
        List<FdzqQuotation> datas = new ArrayList<>();
        if (value.getKlineDataCount() > 0) {
            List<KlineOuterClass.Kline> klineDataList = value.getKlineDataList();
            // NaN marks "no previous bar", so the first bar keeps its default preClose. For closes
            // 10.0 then 10.5, the second bar gets preClose 10.0.
            double lastClose = Double.NaN;
            for (KlineOuterClass.Kline kline : klineDataList) {
                FdzqQuotation newData = new FdzqQuotation();
                newData.time = kline.getTime();
                newData.open = kline.getOpen();
                newData.close = kline.getClose();
                newData.high = kline.getHigh();
                newData.low = kline.getLow();
                newData.volumn = kline.getVolume();
                newData.amount = kline.getAmount();
                if (!Double.isNaN(lastClose)) {
                    newData.preClose = lastClose;
                }
                // This runs after preClose is set, so each bar only sees the close of the bar
                // directly before it.
                lastClose = newData.close;
                datas.add(newData);
            }
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleKLineResponse empty");
        }
        return datas;
    }

    /**
     * Converts minute data whose amount and volume are running totals within a trading day into
     * entries that hold both the totals and per-minute values; an empty response gives an empty
     * list after a log line.
     */
    public static List<FdzqQuotation> toMinQuotations(Service.ResponseMin value) {
        List<FdzqQuotation> minQuotations = new ArrayList<>();
        // The formatter is created per call; SimpleDateFormat is not thread-safe, so it should not
        // become a shared static.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        if (value.getMinDataCount() > 0) {
            // Zero means no trading day has been seen yet, so the first minute always takes the
            // branch that starts a new day.
            long tradingDay = 0L;
            for (int i = 0; i < value.getMinDataCount(); i++) {
                MinOuterClass.Min min = value.getMinData(i);
                FdzqQuotation newData = new FdzqQuotation();
                newData.time = min.getTime();
                newData.close = min.getPrice();
                newData.totalAmount = min.getAmount();
                newData.totalVolumn = min.getVolume();
                // The trading day is read as seconds since the epoch, turned into milliseconds for
                // Date, and formatted as yyyyMMdd in the JVM's default time zone.
                newData.tradeDate = dateFormat.format(new Date(min.getTradingDay() * 1000L));
                // Average price is the running amount over the running volume; only a NaN result,
                // as from 0/0, falls back to the minute's close price.
                double avg = newData.totalAmount / newData.totalVolumn;
                if (Double.isNaN(avg)) {
                    newData.avg = newData.close;
                } else {
                    newData.avg = avg;
                }
                newData.high = min.getHigh();
                newData.low = min.getLow();
                // within the same trading day, totals are cumulative: derive per-minute values
                if (tradingDay != 0 && min.getTradingDay() == tradingDay) {
                    // Every loop pass appends one entry, and tradingDay is non-zero only after a
                    // first pass, so index i - 1 always exists here. For example, totals of 1200
                    // then 1500 give a per-minute volume of 300.
                    newData.volumn = min.getVolume() - minQuotations.get(i - 1).totalVolumn;
                    newData.amount = min.getAmount() - minQuotations.get(i - 1).totalAmount;
                    // The previous minute's close becomes this minute's preClose only within the
                    // same day; the first minute of each day keeps the default.
                    newData.preClose = minQuotations.get(i - 1).close;
                } else {
                    newData.volumn = min.getVolume();
                    newData.amount = min.getAmount();
                    // A change of trading day resets the baseline, so the first minute of each day
                    // keeps its running totals as its per-minute values.
                    tradingDay = min.getTradingDay();
                }
                minQuotations.add(newData);
            }
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleMinResponse empty");
        }
        return minQuotations;
    }

    /**
     * Builds a depth snapshot from the first level-2 entry; an empty response returns null after a
     * log line.
     */
    public static Mmp toLevel2Mmp(Service.ResponseLevel2 value) {
        if (value.getLevel2DataCount() > 0) {
            Mmp newData = new Mmp();
            Level2OuterClass.Level2 level2Data = value.getLevel2Data(0);
            newData.time = level2Data.getTime();

            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < level2Data.getBuyPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = true;
                // Levels are named by 1-based position, so the best bid is "1", the next "2", and
                // so on.
                data.name = String.valueOf(i + 1);
                data.price = level2Data.getBuyPrice(i);
                // A missing volume for a price level becomes 0 rather than an index error, for
                // example when there are 10 prices but only 8 volumes.
                data.volume = level2Data.getBuyVolumeCount() > i ? level2Data.getBuyVolume(i) : 0L;
                buyDatas.add(data);
            }

            List<Mmp.Data> sellDatas = new ArrayList<>();
            // Sell levels are numbered from 1 on their own, so the best ask is also named "1";
            // isBuy is what separates the two sides.
            for (int i = 0; i < level2Data.getSellPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = false;
                data.name = String.valueOf(i  + 1);
                data.price = level2Data.getSellPrice(i);
                data.volume = level2Data.getSellVolumeCount() > i ? level2Data.getSellVolume(i) : 0L;
                sellDatas.add(data);
            }
            newData.buyDatas = buyDatas;
            newData.sellDatas = sellDatas;
            return newData;
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleMmpLevel2Response empty");
        }
        return null;
    }

    /**
     * Same depth mapping as toLevel2Mmp, but read from the first Mmp entry of an Mmp response; an
     * empty response returns null.
     */
    public static Mmp toMmp(Service.ResponseMmp value) {
        if (value.getMmpDataCount() > 0) {
            Mmp newData = new Mmp();
            DynaOuterClass.Mmp mmp = value.getMmpData(0);
            newData.time = mmp.getTime();

            List<Mmp.Data> buyDatas = new ArrayList<>();
            for (int i = 0; i < mmp.getBuyPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = true;
                data.name = String.valueOf(i + 1);
                data.price = mmp.getBuyPrice(i);
                // Buy levels without a matching volume default to 0, and names are 1-based
                // positions.
                data.volume = mmp.getBuyVolumeCount() > i ? mmp.getBuyVolume(i) : 0L;
                buyDatas.add(data);
            }

            List<Mmp.Data> sellDatas = new ArrayList<>();
            for (int i = 0; i < mmp.getSellPriceCount(); i++) {
                Mmp.Data data = new Mmp.Data();
                data.isBuy = false;
                data.name = String.valueOf(i  + 1);
                data.price = mmp.getSellPrice(i);
                // Sell levels are handled like buy levels: 1-based names, and 0 when the volume
                // list is shorter than the price list.
                data.volume = mmp.getSellVolumeCount() > i ? mmp.getSellVolume(i) : 0L;
                sellDatas.add(data);
            }
            newData.buyDatas = buyDatas;
            newData.sellDatas = sellDatas;
            return newData;
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleMmpResponse empty");
        }
        return null;
    }

    /**
     * Maps the first static record into a Stock.Static; an empty response returns null after a log
     * line.
     */
    public static Stock.Static toStaticStock(Service.ResponseStatic value) {
        Stock.Static staticData = null;
        if (value.getStaticDataCount() > 0) {
            staticData = new Stock.Static();
            StaticOuterClass.Static tempData = value.getStaticData(0);
            staticData.name = tempData.getInstrumentName();
            staticData.exchange = tempData.getExchangeID();
            staticData.exchangeName = tempData.getExchangeName();
            staticData.decimalBitNum = tempData.getPriceDecimalBitNum();
            staticData.tradingUnit = tempData.getTradingUnit();
            // Taking min and max of the pair keeps minTradingUnit no larger than maxTradingUnit
            // even if the server sends them reversed; for example, min 1000 and max 100 are stored
            // as 100 and 1000.
            staticData.minTradingUnit = Math.min(tempData.getMinTradingUnit(), tempData.getMaxTradingUnit());
            staticData.maxTradingUnit = Math.max(tempData.getMinTradingUnit(), tempData.getMaxTradingUnit());
            // The cast to int drops any fractional part of the timezone value.
            staticData.timezone = (int) tempData.getTradetime().getTimezone();
            staticData.isCrdBuyUnderlying = tempData.getIsCrdBuyUnderlying();
            staticData.isCrdSellUnderlying = tempData.getIsCrdSellUnderlying();
            List<Long> durationList = tempData.getTradetime().getDurationList();
            if (durationList != null && !durationList.isEmpty()) {
                // The durations are copied into a new ArrayList so the stored list can be changed
                // without touching the protobuf message's list, which cannot be modified; an empty
                // list leaves duration at its default.
                staticData.duration = new ArrayList<>(durationList);
            }
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleStaticResponse empty");
        }
        return staticData;
    }

    /**
     * Copies the first statistics record field by field; an empty response returns null after a
     * log line.
     */
    public static Stock.Statistics toStatistics(Service.ResponseStatistics value) {
        Stock.Statistics statistics = null;
        if (value.getStatisticsDataCount() > 0) {
            statistics = new Stock.Statistics();
            StatisticsOuterClass.Statistics tempStatistics = value.getStatisticsData(0);
            statistics.tradingDay = tempStatistics.getTradingDay();
            statistics.preTradingDay = tempStatistics.getPreTradingDay();
            statistics.preSettlementPrice = tempStatistics.getPreSettlementPrice();
            statistics.preClosePrice = tempStatistics.getPreClosePrice();
            statistics.preOpenInterest = tempStatistics.getPreOpenInterest();
            statistics.preDelta = tempStatistics.getPreDelta();
            statistics.openPrice = tempStatistics.getOpenPrice();
            statistics.closePrice = tempStatistics.getClosePrice();
            statistics.upperLimitPrice = tempStatistics.getUpperLimitPrice();
            statistics.lowerLimitPrice = tempStatistics.getLowerLimitPrice();
            statistics.settlementPrice = tempStatistics.getSettlementPrice();
            // prePrice is filled from the same PreClosePrice field as preClosePrice, so the two
            // always hold the same value.
            statistics.prePrice = tempStatistics.getPreClosePrice();
            statistics.splitDate = tempStatistics.getSplitDate();
            statistics.splitFrom =  tempStatistics.getSplitFrom();
            statistics.splitTo = tempStatistics.getSplitTo();
            statistics.splitDirection = tempStatistics.getSplitDirection();
            statistics.exDividendsDate = tempStatistics.getExDividendsDate();
            statistics.exDividendsValue = tempStatistics.getExDividendsValue();
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleStatisticsResponse empty");
        }
        return statistics;
    }

    /**
     * Converts every tick in message order; an empty response gives an empty list after a log
     * line, not null.
     */
    public static List<Tick> toTicks(Service.ResponseTick value) {
        List<Tick> datas = new ArrayList<>();
        if (value.getTickDataCount() > 0) {
            List<TickOuterClass.Tick> tickDataList = value.getTickDataList();
            for (TickOuterClass.Tick tick : tickDataList) {
                Tick newData = new Tick();
                newData.id = tick.getID();
                newData.time = tick.getTime();
                newData.price = tick.getPrice();
                newData.volume = tick.getVolume();
                newData.property = tick.getProperty();
                datas.add(newData);
            }
        } else {
            LogUtil.log("FDZQ_SOCKET", "handleTickResponse empty");
        }
        return datas;
    }

    /**
     * Reads the first base price record into a BasePrice; an empty response returns null without
     * logging.
     */
    public static BasePrice toBasePrice(Service.ResponseBasePrice value) {
        BasePrice basePrice = null;
        if (value.getBasePriceDataCount() > 0) {
            basePrice = new BasePrice();
            Baseprice.BasePrice tempBasePrice = value.getBasePriceDataList().get(0);
            basePrice.exchangeId = tempBasePrice.getExchangeID();
            basePrice.instrumentId = tempBasePrice.getInstrumentID();
            basePrice.priceDay3 = tempBasePrice.getPriceDay3();
            basePrice.priceDay5 = tempBasePrice.getPriceDay5();
            basePrice.priceDay6 = tempBasePrice.getPriceDay6();
            basePrice.priceDay10 = tempBasePrice.getPriceDay10();
            basePrice.priceDay20 = tempBasePrice.getPriceDay20();
            basePrice.priceDay60 = tempBasePrice.getPriceDay60();
            basePrice.priceDay120 = tempBasePrice.getPriceDay120();
            basePrice.priceYear = tempBasePrice.getPriceYear();
        }
        return basePrice;
    }

    /**
     * Turns each custom sector entry into a SectorData and stamps all of them with the same
     * market, type and exchange taken from industry. industry is read inside the loop, so it must
     * be non-null whenever the response has sectors.
     */
    public static List<SectorData> toSectorDataList(Service.ResponseCustomSectorList value, Industry industry) {
        List<SectorData> sectorDataList = new ArrayList<>();
        if (value.getSectorDataCount() > 0) {
            List<Sector.CustomSectorListMem> sectorList = value.getSectorDataList();
            for (Sector.CustomSectorListMem item : sectorList) {
                SectorData data = new SectorData();
                data.symbol = item.getSectorCode();
                data.name = item.getSectorName();
                data.market = industry.getMarket();
                data.type = industry.getSymbol();
                data.exchange = industry.getExchange();
                sectorDataList.add(data);
            }
        }
        return sectorDataList;
    }

    /**
     * Copies the four main fund-flow figures from the first record; an empty response returns null
     * without logging.
     */
    public static FundFlow toFundFlow(Service.ResponseFundFlow value) {
        FundFlow fundFlow = null;
        if (value.getFundFlowDataCount() > 0) {
            fundFlow = new FundFlow();
            Fundflow.FundFlow tempFundFlow = value.getFundFlowDataList().get(0);
            fundFlow.flowMainIn = tempFundFlow.getFlowMainIn();
            fundFlow.flowMainNetIn = tempFundFlow.getFlowMainNetIn();
            fundFlow.flowMainOut = tempFundFlow.getFlowMainOut();
            fundFlow.threeFlowMainNetIn = tempFundFlow.getThreeFlowMainNetIn();
        }
        return fundFlow;
    }

    /**
     * Converts every system alarm in order. Unlike the other list conversions, an empty response
     * returns null, so callers must check for null rather than for an empty list.
     */
    public static List<SysAlarmData> toSysAlarmList(Service.ResponseSysAlarm value) {
        List<SysAlarmData> sysAlarmList = null;
        if (value.getSysAlarmDataCount() > 0) {
            sysAlarmList = new ArrayList<>();
            List<Sysalarm.SysAlarm> dataList = value.getSysAlarmDataList();
            for (Sysalarm.SysAlarm item : dataList) {
                SysAlarmData data = new SysAlarmData();
                data.id = item.getID();
                data.alarmTime = item.getAlarmTime();
                data.quoteTime = item.getQuoteTime();
                data.tradingDay = item.getTradingDay();
                data.exchangeID = item.getExchangeID();
                data.instrumentID = item.getInstrumentID();
                data.instrumentName = item.getInstrumentName();
                data.ruleId = item.getRuleId();
                // The rule type enum is stored as its decimal number in a string, so a rule type
                // numbered 3 becomes "3".
                data.ruleType = item.getRuleType().getNumber() + "";
                data.ruleSubType = item.getRuleSubType();
                data.ruleSubTypeName = item.getRuleSubTypeName();
                data.displayKey = item.getDisplayKey();
                data.alarmContent = item.getAlarmContent();
                data.lastPrice = item.getLastPrice();
                data.lastUpDown = item.getLastUpDown();
                data.uid = item.getUID();
                data.org = item.getOrg();
                data.sectorName = item.getSectorName();
                data.sectorUpDown = item.getSectorUpDown();
                data.indiMaxDownName = item.getIndiMaxDownName();
                data.indiMaxDown = item.getIndiMaxDown();
                data.indiMaxUpName = item.getIndiMaxUpName();
                data.indiMaxUp = item.getIndiMaxUp();
                sysAlarmList.add(data);
            }
        }
        return sysAlarmList;
    }

    /**
     * Same field mapping as toSysAlarmList, applied to the X response; it also returns null, not
     * an empty list, when the response holds no alarms.
     */
    public static List<SysAlarmData> toSysAlarmListX(Service.ResponseSysAlarmX value) {
        List<SysAlarmData> sysAlarmList = null;
        if (value.getSysAlarmDataCount() > 0) {
            sysAlarmList = new ArrayList<>();
            List<Sysalarm.SysAlarm> dataList = value.getSysAlarmDataList();
            for (Sysalarm.SysAlarm item : dataList) {
                SysAlarmData data = new SysAlarmData();
                data.id = item.getID();
                data.alarmTime = item.getAlarmTime();
                data.quoteTime = item.getQuoteTime();
                data.tradingDay = item.getTradingDay();
                data.exchangeID = item.getExchangeID();
                data.instrumentID = item.getInstrumentID();
                data.instrumentName = item.getInstrumentName();
                data.ruleId = item.getRuleId();
                // As in toSysAlarmList, the rule type is kept as the enum's number written as a
                // string.
                data.ruleType = item.getRuleType().getNumber() + "";
                data.ruleSubType = item.getRuleSubType();
                data.ruleSubTypeName = item.getRuleSubTypeName();
                data.displayKey = item.getDisplayKey();
                data.alarmContent = item.getAlarmContent();
                data.lastPrice = item.getLastPrice();
                data.lastUpDown = item.getLastUpDown();
                data.uid = item.getUID();
                data.org = item.getOrg();
                data.sectorName = item.getSectorName();
                data.sectorUpDown = item.getSectorUpDown();
                data.indiMaxDownName = item.getIndiMaxDownName();
                data.indiMaxDown = item.getIndiMaxDown();
                data.indiMaxUpName = item.getIndiMaxUpName();
                data.indiMaxUp = item.getIndiMaxUp();
                sysAlarmList.add(data);
            }
        }
        return sysAlarmList;
    }
}
