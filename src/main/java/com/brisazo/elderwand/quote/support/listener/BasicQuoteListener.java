/*
 * Receives quote callbacks from QuotationObserver and republishes them on the default EventBus.
 * Each override first calls the superclass. Then, if its arguments are non-null, it looks up the
 * matching Stock through QuoteManager.findStock, merges the payload into that object, saves some
 * parts through DbHelper, and posts a StockEvent whose int code tells which part changed. Broker
 * and order-book (Mmp) pushes skip the Stock and are posted as events keyed by market code.
 * Sector, response, instrument and tick callbacks only delegate to the superclass.
 */
package com.brisazo.elderwand.quote.support.listener;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Mmp;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.db.DbHelper;
import com.lorneza.socketprovider.event.BrokerEvent;
import com.lorneza.socketprovider.event.MmpEvent;
import com.lorneza.socketprovider.event.StockEvent;
import com.lorneza.socketprovider.SocketRequest;
import com.lorneza.socketprovider.QuotationObserver;
import com.brisazo.elderwand.quote.QuoteManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础quote订阅者
 */
public class BasicQuoteListener extends QuotationObserver {


  /**
   * 经纪队列
   *
   * @param stock 股票
   * @param broker 经纪详情
   */
  @Override
  public void onBroker(Stock stock, Broker broker) {
    super.onBroker(stock, broker);
    if (stock != null && broker != null) {
      // Broker data is not stored on the Stock; subscribers receive it keyed by the market code
      // string.
      EventBus.getDefault().post(new BrokerEvent(stock.getMarketCode(), broker));
    }
  }

  /**
   * 板块详情
   *
   * @param industry 板块
   * @param sectorDataList 板块各类详情
   */
  @Override
  public void onSectors(Industry industry, List<SectorData> sectorDataList) {
    // Only delegates; no sector data is saved or posted here.
    super.onSectors(industry, sectorDataList);
  }

  /**
   * 动态行情
   *
   * @param stock 股票
   * @param dynaQuotation 动态行情
   */
  @Override
  public void onDynaQuotation(Stock stock, DynaQuotation dynaQuotation) {
    super.onDynaQuotation(stock, dynaQuotation);
    if (stock != null && dynaQuotation != null) {
      // All writes and the posted event use the object findStock returns, not the callback
      // argument; it is dereferenced unchecked, so it must be non-null.
      Stock mk = QuoteManager.getInstance().findStock(stock);
      // copy is called on mk's own DynaQuotation rather than replacing the reference, so an empty
      // one is created the first time.
      if (mk.dynaQuotation == null) {
        mk.dynaQuotation = new DynaQuotation();
      }
      mk.dynaQuotation.copy(dynaQuotation);
      // Dynamic quotes are persisted here, whereas the pre- and post-market data below stay in
      // memory only.
      DbHelper.getInstance().saveDynaQuotation(mk);
      // Code 1 marks a dynamic quote change; the other callbacks use 2 pre-market, 3 post-market,
      // 4 static, 5 statistics and 7 status.
      EventBus.getDefault().post(new StockEvent(mk, 1));
    }
  }

  /**
   * 盘后数据
   *
   * @param stock 股票
   * @param postData 盘后数据
   */
  @Override
  public void onPostData(Stock stock, DynaQuotation.PostData postData) {
    super.onPostData(stock, postData);
    if (stock != null && postData != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.dynaQuotation == null) {
        mk.dynaQuotation = new DynaQuotation();
      }
      // The nested post-market object is created only after its parent exists, so both levels may
      // be missing on the first push.
      if (mk.dynaQuotation.postData == null) {
        mk.dynaQuotation.postData = new DynaQuotation.PostData();
      }
      mk.dynaQuotation.postData.copy(postData);
      EventBus.getDefault().post(new StockEvent(mk, 3));
    }
  }

  /**
   * 盘前数据
   *
   * @param stock 股票
   * @param preData 盘前数据
   */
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
      // Posted with code 2 and, like post-market data, not saved to the database.
      EventBus.getDefault().post(new StockEvent(mk, 2));
    }
  }

  /**
   * 获取socket数据
   *
   * @param socketRequest 请求
   * @param baseMsg 返回消息
   */
  @Override
  public void onResponse(SocketRequest socketRequest, BaseProto.BaseMsg baseMsg) {
    super.onResponse(socketRequest, baseMsg);
  }

  /**
   * 板块成分股列表
   *
   * @param instrument 板块
   * @param plateList 成分股列表
   */
  @Override
  public void onInstruments(Industry instrument, List<Instrument> plateList) {
    super.onInstruments(instrument, plateList);
  }

  /**
   * 股票状态
   *
   * @param stock 股票
   * @param state 状态
   */
  @Override
  public void onCount(Stock stock, int state) {
    super.onCount(stock, state);
    // A zero state is ignored and the previous status stays; for example, state 3 replaces it and
    // state 0 leaves it.
    if (stock != null && state != 0) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      mk.status = state;
      EventBus.getDefault().post(new StockEvent(mk, 7));
    }
  }

  /**
   * 最新成交
   *
   * @param stock 股票
   * @param tickList 最新成交
   */
  @Override
  public void onTicks(Stock stock, List<Tick> tickList) {
    super.onTicks(stock, tickList);
  }

  /**
   * 盘口数据
   *
   * @param stock 股票
   * @param mmp 盘口数据
   */
  @Override
  public void onMmpData(Stock stock, Mmp mmp) {
    super.onMmpData(stock, mmp);
    if (stock != null && mmp != null) {
      // Full order-book data and later updates post the same MmpEvent type, so subscribers cannot
      // tell them apart by type.
      EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
    }
  }

  /**
   * 盘口数据
   *
   * @param stock 股票
   * @param mmp 盘口数据
   */
  @Override
  public void onMmpUpdate(Stock stock, Mmp mmp) {
    super.onMmpUpdate(stock, mmp);
    if (stock != null && mmp != null) {
      EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), mmp));
    }
  }

  /**
   * 静态
   *
   * @param stock 股票
   * @param aStatic 静态
   */
  @Override
  public void onStaticInfo(Stock stock, Stock.Static aStatic) {
    super.onStaticInfo(stock, aStatic);
    if (stock != null && aStatic != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.astatic == null) {
        mk.astatic = new Stock.Static();
      }
      mk.astatic.copy(aStatic);
      // An empty name in the static record leaves the current name unchanged instead of blanking
      // it.
      if (!TextUtils.isEmpty(aStatic.name)) {
        mk.name = aStatic.name;
      }
      DbHelper.getInstance().saveStockInfo(mk);
      DbHelper.getInstance().saveStatic(mk);
      EventBus.getDefault().post(new StockEvent(mk, 4));
    }
  }

  /**
   * 统计
   *
   * @param stock 股票
   * @param statistics 统计
   */
  @Override
  public void onStatistics(Stock stock, Stock.Statistics statistics) {
    super.onStatistics(stock, statistics);
    if (stock != null && statistics != null) {
      Stock mk = QuoteManager.getInstance().findStock(stock);
      if (mk.statistics == null) {
        mk.statistics = new Stock.Statistics();
      }
      mk.statistics.copy(statistics);
      DbHelper.getInstance().saveStatistics(mk);
      // Statistics follow the same find, create, copy, save, post order as dynamic quotes, with
      // code 5.
      EventBus.getDefault().post(new StockEvent(mk, 5));
    }
  }
}
