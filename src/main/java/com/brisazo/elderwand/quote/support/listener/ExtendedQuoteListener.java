/*
 * Follows the same pattern as BasicQuoteListener: each callback calls the superclass, resolves the
 * Stock returned by QuoteManager.findStock, merges or assigns the payload, sometimes saves it with
 * DbHelper, and posts an event on the default EventBus. It also handles base prices (code 8), fund
 * flow, sector lists and system alarms. A status update is rewritten to 6 when the stock's
 * sinaStatus decodes to a suspension state. Static names are not applied to symbols starting with
 * "RH_".
 */
package com.brisazo.elderwand.quote.support.listener;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Sysalarm;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FundFlow;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.SysAlarmParam;
import com.lorneza.data.Tick;
import com.lorneza.db.DbHelper;
import com.lorneza.socketprovider.event.BrokerEvent;
import com.lorneza.socketprovider.event.MmpEvent;
import com.lorneza.socketprovider.event.SectorDataEvent;
import com.lorneza.socketprovider.event.StockEvent;
import com.lorneza.socketprovider.event.SysAlarmDataEvent;
import com.lorneza.socketprovider.SocketRequest;
import com.lorneza.socketprovider.QuotationObserver;
import com.brisazo.elderwand.quote.QuoteManager;
import com.belromex.sina.data.Quotation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行情订阅者：更新本地股票数据并通过 EventBus 分发行情事件
 */
public class ExtendedQuoteListener extends QuotationObserver {

  @Override
  public void onBasePrice(Stock stock, BasePrice basePrice) {
    super.onBasePrice(stock, basePrice);
    if (stock != null && basePrice != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      // The BasePrice argument is stored by reference, not merged with copy like the other
      // payloads; code 8 marks this change.
      mk.basePrice = basePrice;
      EventBus.getDefault().post(new StockEvent(mk, 8));
    }
  }

  @Override
  public void onBroker(Stock stock, Broker broker) {
    super.onBroker(stock, broker);
    if (stock != null && broker != null) {
      EventBus.getDefault().post(new BrokerEvent(stock.getMarketCode(), broker));
    }
  }

  @Override
  public void onSectors(Industry industry, List<SectorData> sectorDataList) {
    super.onSectors(industry, sectorDataList);
    // A null or empty sector list is ignored; otherwise the whole list is saved and then posted as
    // one SectorDataEvent.
    if (sectorDataList != null && !sectorDataList.isEmpty()) {
      DbHelper.getInstance().saveSectors(sectorDataList);
      EventBus.getDefault().post(new SectorDataEvent(sectorDataList));
    }
  }

  @Override
  public void onDynaQuotation(Stock stock, DynaQuotation dynaQuotation) {
    super.onDynaQuotation(stock, dynaQuotation);
    if (stock != null && dynaQuotation != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.dynaQuotation == null) {
        mk.dynaQuotation = new DynaQuotation();
      }
      // Merged into mk's own DynaQuotation, which is created on first use, then saved and posted
      // with code 1; the pre- and post-market data below are posted with 2 and 3 but not saved.
      mk.dynaQuotation.copy(dynaQuotation);
      DbHelper.getInstance().saveDynaQuotation(mk);
      EventBus.getDefault().post(new StockEvent(mk, 1));
    }
  }

  @Override
  public void onPostData(Stock stock, DynaQuotation.PostData postData) {
    super.onPostData(stock, postData);
    if (stock != null && postData != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.dynaQuotation == null) {
        mk.dynaQuotation = new DynaQuotation();
      }
      if (mk.dynaQuotation.postData == null) {
        mk.dynaQuotation.postData = new DynaQuotation.PostData();
      }
      mk.dynaQuotation.postData.copy(postData);
      EventBus.getDefault().post(new StockEvent(mk, 3));
    }
  }

  @Override
  public void onPreData(Stock stock, DynaQuotation.PreData preData) {
    super.onPreData(stock, preData);
    if (stock != null && preData != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.dynaQuotation == null) {
        mk.dynaQuotation = new DynaQuotation();
      }
      if (mk.dynaQuotation.preData == null) {
        mk.dynaQuotation.preData = new DynaQuotation.PreData();
      }
      mk.dynaQuotation.preData.copy(preData);
      EventBus.getDefault().post(new StockEvent(mk, 2));
    }
  }

  @Override
  public void onResponse(SocketRequest socketRequest, BaseProto.BaseMsg baseMsg) {
    super.onResponse(socketRequest, baseMsg);
  }

  @Override
  public void onFundFlow(Stock stock, FundFlow fundFlow) {
    super.onFundFlow(stock, fundFlow);
    if (stock != null && fundFlow != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      // Fund flow is stored by reference and posted with code 7, the same code onCount uses for
      // status, so subscribers to code 7 see both kinds of change.
      mk.fundFlow = fundFlow;
      EventBus.getDefault().post(new StockEvent(mk, 7));
    }
  }

  @Override
  public void onInstruments(Industry industry, List<Instrument> list) {
    super.onInstruments(industry, list);
  }

  @Override
  public void onCount(Stock stock, int state) {
    super.onCount(stock, state);
    if (stock != null && state != 0) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      mk.status = state;
      // With an empty sinaStatus the pushed state is kept as it is; otherwise the status is
      // decoded through Quotation.STATE.fromValue.
      if (!TextUtils.isEmpty(mk.sinaStatus)) {
        Quotation.STATE sinaState = Quotation.STATE.fromValue(mk.sinaStatus);
        // Example: state 2 with a sinaStatus that decodes to SUSPENSION_1D stores 6; if sinaStatus
        // decodes to anything outside the six listed values, 2 is stored.
        if (sinaState == Quotation.STATE.STOP || sinaState == Quotation.STATE.SUSPENSION_1D
            || sinaState == Quotation.STATE.SUSPENSION_1H
            || sinaState == Quotation.STATE.SUSPENSION_HALF_DAY
            || sinaState == Quotation.STATE.SUSPENSION_ND
            || sinaState == Quotation.STATE.PLATE_SUSPENSION) {
          // 停牌类状态统一记为 6
          mk.status = 6;
        }
      }
      EventBus.getDefault().post(new StockEvent(mk, 7));
    }
  }

  @Override
  public void onMmpData(Stock stock, Mmp mmp) {
    super.onMmpData(stock, mmp);
    if (stock != null && mmp != null) {
      EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
    }
  }

  @Override
  public void onMmpUpdate(Stock stock, Mmp mmp) {
    super.onMmpUpdate(stock, mmp);
    if (stock != null && mmp != null) {
      // Snapshot and incremental order-book pushes post the same MmpEvent type keyed by market
      // code.
      EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
    }
  }

  @Override
  public void onStaticInfo(Stock stock, Stock.Static aStatic) {
    super.onStaticInfo(stock, aStatic);
    if (stock != null && aStatic != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.astatic == null) {
        mk.astatic = new Stock.Static();
      }
      mk.astatic.copy(aStatic);
      // Symbols starting with RH_ keep their current name; because of short-circuiting, mk.symbol
      // is read only when the new name is non-empty, and it must then be non-null.
      if (!TextUtils.isEmpty(aStatic.name) && !mk.symbol.startsWith("RH_")) {
        mk.name = aStatic.name;
      }
      DbHelper.getInstance().saveStockInfo(mk);
      DbHelper.getInstance().saveStatic(mk);
      EventBus.getDefault().post(new StockEvent(mk, 4));
    }
  }

  @Override
  public void onStatistics(Stock stock, Stock.Statistics statistics) {
    super.onStatistics(stock, statistics);
    if (stock != null && statistics != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.statistics == null) {
        mk.statistics = new Stock.Statistics();
      }
      // Statistics follow the create, copy, save, post order used for dynamic quotes, with code 5.
      mk.statistics.copy(statistics);
      DbHelper.getInstance().saveStatistics(mk);
      EventBus.getDefault().post(new StockEvent(mk, 5));
    }
  }

  @Override
  public void onSysAlarms(SysAlarmParam param, List<SysAlarmData> sysAlarmDataList) {
    super.onSysAlarms(param, sysAlarmDataList);
    // Only alarms of rule type FullMarketBlock5 are handled; other rule types get only the
    // superclass call. param is dereferenced unchecked and must be non-null, while the list is
    // passed on without a null check.
    if (param.ruleType == Sysalarm.EnumRuleType.FullMarketBlock5) {
      // QuoteManager is updated before the event is posted, so its alarm state already reflects
      // this list when subscribers are notified.
      QuoteManager.getInstance().updateAlarms(sysAlarmDataList);
      EventBus.getDefault().post(new SysAlarmDataEvent(sysAlarmDataList));
    }
  }

  @Override
  public void onTicks(Stock stock, List<Tick> list) {
    // Ticks, instrument lists and raw responses are only passed to the superclass.
    super.onTicks(stock, list);
  }
}
