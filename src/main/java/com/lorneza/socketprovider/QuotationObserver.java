package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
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

import java.util.List;

/**
 * Receives the quotations QuotationDispatcher decodes; every callback does nothing until a
 * subclass overrides it.
 */
public class QuotationObserver {
    /**
     * Request id this observer answers, set when it is registered for one request; 0 means it
     * takes every message.
     */
    private int reqId;

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getReqId() {
        return reqId;
    }

    /**
     * Observers registered for one request take only the messages with its id.
     */
    public boolean accepts(SocketRequest request, BaseProto.BaseMsg msg) {
        return reqId == 0 || msg == null || (int) msg.getHead().getReqID() == reqId;
    }

    /**
     * Called for the listener found by the response's request id; the dispatch action runs only when
     * this returns true.
     */
    public boolean processResponse(SocketRequest request, BaseProto.BaseMsg msg) {
        return accepts(request, msg);
    }

    public void onResponse(SocketRequest request, BaseProto.BaseMsg msg) {
    }

    public void onBasePrice(Stock stock, BasePrice price) {
    }

    public void onBroker(Stock stock, Broker broker) {
    }

    public void onSectors(Industry industry, List<SectorData> sectors) {
    }

    public void onDynaQuotation(Stock stock, DynaQuotation data) {
    }

    public void onPostData(Stock stock, DynaQuotation.PostData postData) {
    }

    public void onPreData(Stock stock, DynaQuotation.PreData preData) {
    }

    public void onFundFlow(Stock stock, FundFlow fundFlow) {
    }

    public void onInstruments(Industry industry, List<Instrument> instruments) {
    }

    public void onCount(Stock stock, int count) {
    }

    public void onPeriodQuotes(Stock stock, Service.PeriodType type, List<FdzqQuotation> quotations) {
    }

    public void onMmpData(Stock stock, Mmp mmp) {
    }

    public void onQuotations(Stock stock, List<FdzqQuotation> quotations) {
    }

    public void onMmpUpdate(Stock stock, Mmp mmp) {
    }

    public void onStaticInfo(Stock stock, Stock.Static staticData) {
    }

    public void onStatistics(Stock stock, Stock.Statistics statistics) {
    }

    public void onSysAlarms(SysAlarmParam param, List<SysAlarmData> dataList) {
    }

    public void onTicks(Stock stock, List<Tick> ticks) {
    }
}
